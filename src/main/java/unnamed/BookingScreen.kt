package unnamed

import com.ixlarix.android.sdk.bookings.Booking

/**
 * Presenter contract for the map booking screen, bound to MapView through BasePresenter.
 */
interface BookingScreen : BasePresenter<MapView> {
    fun showLoadingIndicator()
    fun hideBookingDetails()
    fun showParkingSpot(quote: QuoteModel)
    fun showError()
    fun setFavorite(favorite: Boolean)
    fun showRetry()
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
    fun setZoom(bounds: MapBounds, zoom: Float)
    fun showMarker(quote: QuoteModel, selected: Boolean)
    fun showContent()
    fun hideContent()
    fun onEndTimeSet(hour: Int, minute: Int)
    fun showNotice(marker: Marker)
    fun removeMarker(quote: QuoteModel)
    fun start()
    fun selectMarker(quote: QuoteModel)
    fun hideDetails()
    /**
     * Every lookup argument is nullable and may be missing in any combination. Only isPurchased
     * and showDriveTotal are always given.
     */
    fun showDetails(
        index: SearchDestination?, event: EventModel?, page: PlaceSearchResult?,
        placeSearchId: Long?, coordinates: CoordinatesModel?, name: String?, address: String?,
        isPurchased: Boolean, showDriveTotal: Boolean, eventStartTimeMsg: String?
    )

    fun setRating(coordinates: CoordinatesModel, rating: Float)
    fun close()
}
