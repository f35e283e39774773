package unnamed

import com.ixlarix.android.sdk.campaign.CampaignService

/**
 * Marketing campaigns that the app was opened from.
 */
interface CampaignRepository {
    /** Registers [campaign] (a link's utm_campaign) with the server. */
    suspend fun trackCampaign(campaign: String)
}

class CampaignRepositoryImpl(private val campaignService: CampaignService) : CampaignRepository {
    override suspend fun trackCampaign(campaign: String) {
        campaignService.register(campaign)
    }
}
