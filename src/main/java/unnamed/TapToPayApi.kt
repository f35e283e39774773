package unnamed

import driverapp.eldezo.com.internalapi.model.taptopay.TapToPayInfo
import retrofit2.http.GET
import retrofit2.http.Path

/** The tap-to-pay service (R.string.tap_to_pay_host): the quote and access code behind a location's tap-to-pay tag. */
interface TapToPayApi {
    @GET("locations/{locationId}")
    suspend fun getTapToPayInfo(@Path("locationId") locationId: String): TapToPayInfo
}
