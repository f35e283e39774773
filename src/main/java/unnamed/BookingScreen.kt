/*
 * Lists the calls that a booking map screen presenter handles, typed against MapView. It covers
 * loading, error and retry states, showing and hiding the header, map, content and details, and
 * the markers and camera moves for quotes. It also receives dates and times picked by the user.
 */
package unnamed

import com.ixlarix.android.sdk.bookings.Booking

interface BookingScreen : BasePresenter<MapView> {
    fun showLoadingIndicator()
    fun hideBookingDetails()
    fun showParkingSpot(quote: QuoteModel)
    fun showError()
    fun setFavorite(highlightFavorites: Boolean)
    fun showRetry()
    /**
     * Start and end dates come in as separate year, month and day Ints, and times as hour and
     * minute, through the matching on...Set calls.
     */
    fun onStartDateSet(year: Int, month: Int, day: Int)
    fun onStartTimeSet(hour: Int, minute: Int)
    fun onEndDateSet(year: Int, month: Int, day: Int)
    fun showMap()
    fun showDirections(quote: QuoteModel)
    fun hideMap()
    fun showHeader()
    fun animateCamera(latitude: Double, longitude: Double, zoom: Float, tilt: Float, bearing: Float)
    fun hideHeader()
    fun showPrice()
    fun isExpanded(): Boolean
    fun hideKeyboard()
    fun showBooking(booking: Booking)
    fun setZoom(mapBounds: MapBounds, zoomLevel: Float)
    fun showMarker(quote: QuoteModel, bookAhead: Boolean)
    fun showContent()
    fun hideContent()
    fun onEndTimeSet(hour: Int, minute: Int)
    fun showNotice(marker: Marker)
    fun removeMarker(quote: QuoteModel)
    fun start()
    fun selectMarker(quote: QuoteModel)
    fun hideDetails()
    /**
     * Every lookup argument is nullable and may be missing in any combination. Only deepLinkSearch
     * and mapClickSearch are always given.
     */
    fun showDetails(
        destinationPlace: SearchDestination?, event: EventModel?, venue: PlaceSearchResult?,
        searchLimit: Long?, customLocation: CoordinatesModel?, startTime: String?, endTime: String?,
        deepLinkSearch: Boolean, mapClickSearch: Boolean, userInput: String?
    )

    fun setRating(center: CoordinatesModel, zoomLevel: Float)
    fun close()
}
