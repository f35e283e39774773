/*
 * The contract MapPresenter calls to drive the map results screen; it also takes on every member
 * of ForgotPasswordView. Most members are commands with no result; a few are queries whose answers
 * may be null, such as the map bounds, the centre and an added marker. Camera moves report back
 * through an optional callback with a success flag, and street parking is built in two steps:
 * createStreetLines, which suspends, then drawStreetLines.
 */
package unnamed

import com.google.android.gms.maps.model.LatLng
import com.ixlarix.android.sdk.bookings.Booking
import com.ixlarix.android.sdk.quote.street.Partition
import java.util.Calendar

/**
 * The map results screen as MapPresenter drives it: markers and camera, the selected location's
 * card, the search bar's place and time, filters, street parking and the screen's dialogs.
 */
interface MapView : ForgotPasswordView {
    /**
     * The result is nullable, so a caller keeping markers by location must handle null before
     * storing it.
     */
    fun addMarker(quote: QuoteModel, animate: Boolean): Marker?
    fun animateToCoordinates(coordinates: List<Coordinates>, callback: ((success: Boolean) -> Unit)?)
    /**
     * callback may be null when the caller needs no answer; when given, it receives the success
     * flag of the move.
     */
    fun animateToLocation(latitude: Double, longitude: Double, zoom: Float, callback: ((success: Boolean) -> Unit)?)
    fun canShowStreetParking(): Boolean
    fun clearMarkers()
    /**
     * Being suspend, it can only be called from a coroutine; its result is what drawStreetLines
     * takes.
     */
    suspend fun createStreetLines(partition: Partition): List<StreetLine>
    fun drawStreetLines(lines: List<StreetLine>): TileOverlay?
    fun getMapBounds(): MapBounds?
    val pageName: String
    val pageType: String
    fun getCenterCoords(): Coordinates?
    fun hasLocationPermission(): Boolean
    fun hideEventBar()
    fun hideLocationDetailsCardView(animate: Boolean)
    fun hideLocationFab()
    fun hideNoLocationPermissionBanner()
    /**
     * Overrides inherit this default of false and cannot restate it, as with showSearchBarLoading,
     * so a call without the flag always passes false to the implementation.
     */
    fun hideSearchBarLoading(loadingOnStreets: Boolean = false)
    fun hideZoomedOutToFarForSearchError()
    fun isFilterDialogVisible(): Boolean
    fun launchDirectionsApp(location: String, latitude: Double, longitude: Double)
    fun launchFrictionFreeActivity(location: LocationModel)
    fun launchInfoDialogPopup(isPayment: Boolean)
    fun launchLocationDetailsActivity(quote: QuoteModel, userCoordinates: Coordinates?)
    fun launchParkingPassActivity(booking: Booking)
    fun moveToLocation(latitude: Double, longitude: Double, zoom: Float)
    fun navigateToSearchLocation()
    fun requestLocationPermission()
    /**
     * Takes the five fields of a MapPosition separately, in the same order.
     */
    fun restoreMapPosition(latitude: Double, longitude: Double, zoom: Float, tilt: Float, bearing: Float)
    fun showBookingCanceledMessage()
    fun showDateSelectDialog(isStartDate: Boolean, minDate: Calendar, year: Int, month: Int, dayOfMonth: Int)
    fun showErrorMessage(message: String)
    fun showEventBar(eventName: String, time: String, date: String)
    fun showFiltersDialog(quotes: List<QuoteModel>)
    fun showFiltersNoFacilitiesDialog()
    fun showLocationDetailsCardView(animate: Boolean)
    fun showLocationFab()
    fun showMessage(message: String)
    fun showNoLocationPermissionBanner()
    fun showNoLocationsForSelectedDateError()
    fun showOslStartLocationNotAvailableDialog(listener: () -> Unit)
    fun showOslStartNotNearParkingDialog(listener: () -> Unit)
    fun showPin(latitude: Double, longitude: Double)
    fun showSearchBarLoading(loadingOnStreets: Boolean = false)
    fun showSteetParkingSelected()
    fun showSteetParkingUnSelected()
    fun showStreetParkingButton(visible: Boolean, animate: Boolean)
    fun showStreetParkingLegend(visible: Boolean, animate: Boolean)
    fun showTimeSelectDialog(isStartTime: Boolean, hour: Int, minute: Int)
    fun showZoomedOutToFarForSearchError()
    fun showZoomedOutToFarForStreetParkingError()
    fun updateEndDateAndTime(date: String, time: String)
    fun updateFilterButtonCount(count: Int)
    fun updateFilterDialogQuotes(quotes: List<QuoteModel>)
    fun updateMarkerImage(marker: Marker, quote: QuoteModel, selected: Boolean)
    fun updateSearchInputText(text: String)
    fun updateSelectedLocationDetails(quote: QuoteModel, animateLegend: Boolean)
    fun updateStartDateAndTime(date: String, time: String)
    fun updateWalkingTime(duration: Int)
}
