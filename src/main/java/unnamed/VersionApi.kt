/*
 * Retrofit endpoint that fetches a versions JSON file as a VersionCheck.
 */
package unnamed

import driverapp.eldezo.com.internalapi.model.versions.VersionCheck
import io.reactivex.Observable
import retrofit2.http.GET

interface VersionApi {

    @GET("cdn.mobile.example/android/versions.json")
    fun fetchVersions(): Observable<VersionCheck>
}
