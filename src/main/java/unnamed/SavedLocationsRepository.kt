/*
 * Contract for observing saved ids and for saving or removing SharedParkingPassEntity records as
 * Rx streams.
 */
package unnamed

import io.reactivex.Completable
import io.reactivex.Observable

interface SavedLocationsRepository {

    fun observeSavedIds(): Observable<List<Long>>

    fun save(entity: SharedParkingPassEntity): Completable

    fun remove(entity: SharedParkingPassEntity): Completable
}
