/*
 * Looks up a seller by id and wraps the possibly null result in a RequestState.
 */
package unnamed

import com.ixlarix.android.sdk.seller.Seller

interface SellerRepository {
    suspend fun getSeller(sellerId: Long): RequestState<Seller?>
}
