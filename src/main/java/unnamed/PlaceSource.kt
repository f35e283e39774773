/*
 * Streams validated-ticket entries for a distance and accepts a chosen entry back.
 */
package unnamed

import io.reactivex.Observable

interface PlaceSource {
    fun fetchItems(distance: Long): Observable<List<ValidatedTicketEntity>>
    fun select(model: ValidatedTicketEntity)
}
