/*
 * Declares the campaign HTTP endpoints for Retrofit. A GET returns a CampaignCoupon and a POST
 * registers. Both send the campaign as the utm_campaign query parameter.
 */
package com.ixlarix.android.sdk.campaign.internal

import com.ixlarix.android.sdk.NetworkResponse
import com.ixlarix.android.sdk.campaign.CampaignCoupon
import com.ixlarix.android.sdk.common.ApiError
import com.ixlarix.android.sdk.common.EmptyResponse
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface InternalCampaignService {

    /**
     * Retrofit adds utm_campaign to the query string that is fixed in this path.
     */
    @POST("internal/v1/campaigns/register/?fields=:default,coupon:coupon_codes")
    suspend fun register(@Query("utm_campaign") utmCampaign: String?): NetworkResponse<EmptyResponse, ApiError>

    @GET("internal/v1/campaigns/coupon/?fields=:default,coupon:coupon_codes")
    suspend fun loadCoupon(@Query("utm_campaign") utmCampaign: String?): NetworkResponse<CampaignCoupon, ApiError>

}
