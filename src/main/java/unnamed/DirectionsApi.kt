/*
 * Retrofit endpoint for Mapbox walking directions, with the coordinates as a path segment and the
 * access token as a query parameter.
 */
package unnamed

import driverapp.eldezo.com.internalapi.model.mapbox.Directions
import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface DirectionsApi {

    @GET("directions/v5/mapbox/walking/{coordinates}")
    fun getDirections(
        @Path("coordinates") coordinates: String,
        @Query("access_token") accessToken: String
    ): Observable<Directions>
}
