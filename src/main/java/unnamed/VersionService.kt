package unnamed

import driverapp.eldezo.com.internalapi.model.versions.Version
import io.reactivex.Observable
import io.reactivex.Single

/**
 * fetchOnce emits a single result; observeVersion streams request states over time.
 */
interface VersionService {
    fun fetchOnce(): Single<AppVersionState>
    fun observeVersion(): Observable<RequestState<Version>>
}
