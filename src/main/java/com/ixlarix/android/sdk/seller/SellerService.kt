/*
 * Exposes seller lookup to SDK callers by forwarding the seller id to the Retrofit-backed
 * InternalSellerService and returning its response unchanged.
 */
package com.ixlarix.android.sdk.seller

import com.ixlarix.android.sdk.NetworkResponse
import com.ixlarix.android.sdk.common.ApiError
import com.ixlarix.android.sdk.seller.internal.InternalSellerService

class SellerService(
    private val internalSellerService: InternalSellerService
) {
    suspend fun getSeller(sellerId: Long): NetworkResponse<Seller, ApiError> {
        return internalSellerService.getSeller(sellerId)
    }
}
