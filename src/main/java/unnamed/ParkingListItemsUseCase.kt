package unnamed

import io.reactivex.Observable

/** The rows of the parking list: headed sections of tickets and bookings. */
interface ParkingListItemsUseCase {
    fun observeListItems(): Observable<List<ParkingListItem>>
}
