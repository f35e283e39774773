/*
 * Offers the campaign calls by passing each suspend function straight to InternalCampaignService.
 * Each call returns a NetworkResponse that holds either the body or an ApiError.
 */
package com.ixlarix.android.sdk.campaign

import com.ixlarix.android.sdk.NetworkResponse
import com.ixlarix.android.sdk.campaign.internal.InternalCampaignService
import com.ixlarix.android.sdk.common.ApiError
import com.ixlarix.android.sdk.common.EmptyResponse

class CampaignService(
    private val internalCampaignService: InternalCampaignService
) {

    suspend fun loadCoupon(utmCampaign: String): NetworkResponse<CampaignCoupon, ApiError> {
        return internalCampaignService.loadCoupon(utmCampaign)
    }

    suspend fun register(utmCampaign: String): NetworkResponse<EmptyResponse, ApiError> {
        return internalCampaignService.register(utmCampaign)
    }

}
