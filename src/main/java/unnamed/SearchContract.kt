/*
 * Declares the search screen's operations: attaching a view, observing state, filtering, querying,
 * submitting, cancelling and starting.
 */
package unnamed

interface SearchContract {
    fun setView(view: ParkingMainView)
    fun observeState(): StateStream<Destination>
    fun setFilter(filter: NotificationAnalyticsEvent)
    fun clearResults()
    fun updateQuery(text: String)
    fun submitSearch()
    fun cancelSearch()
    fun start()
}
