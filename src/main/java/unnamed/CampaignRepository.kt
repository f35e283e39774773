package unnamed

import com.ixlarix.android.sdk.campaign.CampaignService
import com.ixlarix.android.sdk.common.EmptyResponse

/**
 * Marketing campaigns that the app was opened from.
 */
interface CampaignRepository {
    /** Registers [campaign] (a link's utm_campaign) with the server. */
    suspend fun trackCampaign(campaign: String)

    /** After a sign-in: registers the last tracked campaign for the signed-in user (none: success). */
    suspend fun register(): RequestState<EmptyResponse> = RequestState.success(EmptyResponse())
}

class CampaignRepositoryImpl(private val campaignService: CampaignService) : CampaignRepository {
    private var campaign: String? = null

    override suspend fun trackCampaign(campaign: String) {
        this.campaign = campaign
        campaignService.register(campaign)
    }

    override suspend fun register(): RequestState<EmptyResponse> =
        campaign?.let { campaignService.register(it).toRequestState() } ?: RequestState.success(EmptyResponse())
}
