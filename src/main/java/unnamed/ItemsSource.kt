/*
 * Exposes an RxJava Observable stream of mixed booking and ticket lists.
 */
package unnamed

import io.reactivex.Observable

interface ItemsSource {
    val items: Observable<List<BookingOrTicket>>
}
