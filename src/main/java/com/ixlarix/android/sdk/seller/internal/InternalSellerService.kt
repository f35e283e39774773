/*
 * Declares a Retrofit suspend endpoint fetching one seller by GET v4/sellers/{id}, with the id
 * substituted into the path.
 */
package com.ixlarix.android.sdk.seller.internal

import com.ixlarix.android.sdk.NetworkResponse
import com.ixlarix.android.sdk.common.ApiError
import com.ixlarix.android.sdk.seller.Seller
import retrofit2.http.GET
import retrofit2.http.Path

interface InternalSellerService {

    @GET("v4/sellers/{id}")
    suspend fun getSeller(@Path("id") sellerId: Long): NetworkResponse<Seller, ApiError>

}
