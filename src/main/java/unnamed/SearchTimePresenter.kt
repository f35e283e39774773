/*
 * Drives the arrival and exit time screen. It keeps the chosen destination and a start and end
 * time, opens date and time pickers on the view, applies the picked values, and finally hands
 * everything to the map. showSummary stores the destination and resets both times. start then
 * fills the view from that state and follows the device location when no coordinates are known
 * yet. Each setter changes one of the two times, passes the end through ensureEndAfterStart and
 * redraws the labels. The view is nullable, so each call to it is skipped when no view is
 * attached.
 */
package unnamed

import android.annotation.SuppressLint
import java.time.Duration
import java.time.ZonedDateTime
import java.util.GregorianCalendar

class SearchTimePresenter(private val userLocationProvider: UserLocationProvider) : BasePresenter2<SearchLocationView>(), SearchTimePresenterContract {
    private var destination: PlaceModel? = null
    private var destinationPlace: VenueModel? = null
    private var searchText: String? = null
    /**
     * Set either by updateCurrentCoordinates or by the location flow. It is used only as the last
     * fallback target in dismissDialog.
     */
    private var currentCoordinates: Coordinates? = null
    /**
     * Both times begin as the moment of construction and are replaced by resetDateTimes when
     * showSummary runs.
     */
    private var startDateAndTime = ZonedDateTime.now()
    private var endDateAndTime = ZonedDateTime.now()

    /**
     * start reads the fields that showSummary sets, so showSummary has to run first for the input
     * text to show the destination. A PlaceModel takes precedence over a VenueModel.
     */
    override fun start() {
        if (destination != null) {
            view?.showSearchInputText(destination!!.shortName)
        } else if (destinationPlace != null) {
            view?.showSearchInputText(destinationPlace!!.name)
        } else {
            view?.showCurrentLocationInputText()
        }
        updateDateTimeDisplay()
        // A link's place is kept: the device's location is followed only when none was given.
        if (currentCoordinates == null) loadCurrentLocation()
    }

    @SuppressLint("MissingPermission")
    private fun loadCurrentLocation() {
        // launchWhenStarted runs the collection only while the lifecycle is at least STARTED. When
        // no lifecycle scope is returned, nothing is collected. Each complete location overwrites
        // currentCoordinates.
        getLifecycleScope()?.launchWhenStarted {
            userLocationProvider.locationStateFlow.collect { userLocationModel ->
                if (userLocationModel.isComplete()) {
                    updateCurrentCoordinates(Coordinates(userLocationModel.latitude!!, userLocationModel.longitude!!))
                }
            }
        }
    }
    private fun resetDateTimes() {
        startDateAndTime = roundedStartTime()
        endDateAndTime = roundedEndTime()
    }

    private fun updateDateTimeDisplay() {
        view?.updateStartDateAndTime(startDateAndTime.formatMonthDay(), startDateAndTime.formatTime())
        view?.updateEndDateAndTime(endDateAndTime.formatMonthDay(), endDateAndTime.formatTime())
        // The duration is passed in milliseconds. For example, a 10:00 start and a 12:30 end give
        // 9,000,000.
        view?.updateDuration(Duration.between(startDateAndTime, endDateAndTime).toMillis())
    }

    /**
     * Opens the start date picker, filled in with the start's year, month and day and limited
     * below by the current moment.
     */
    override fun clearSelection() {
        view?.trackSelection("ArrivalTime")
        val dateHour = startDateAndTime.year
        val dateMinute = startDateAndTime.monthValue
        val dateMilli = startDateAndTime.dayOfMonth
        val minDate = GregorianCalendar.from(ZonedDateTime.now())
        view?.showDateSelectDialog(true, minDate, dateHour, dateMinute, dateMilli)
    }

    override fun reset() {
        view?.trackSelection("ArrivalTime")
        view?.showTimeSelectDialog(true, startDateAndTime.hour, startDateAndTime.minute)
    }

    override fun setEndTime(hourOfDay: Int, minute: Int) {
        endDateAndTime = endDateAndTime.withHour(hourOfDay).withMinute(minute)
        endDateAndTime = ensureEndAfterStart(startDateAndTime, endDateAndTime)
        updateDateTimeDisplay()
    }

    override fun updateCurrentCoordinates(currentCoordinates: Coordinates?) {
        this.currentCoordinates = currentCoordinates
    }

    override fun close() {
        view?.trackSelection("ExitTime", 1)
        val dateHour = endDateAndTime.year
        val dateMinute = endDateAndTime.monthValue
        val dateMilli = endDateAndTime.dayOfMonth
        // The exit date picker is limited below by the current start time, not by now.
        val minDate = GregorianCalendar.from(startDateAndTime)
        view?.showDateSelectDialog(false, minDate, dateHour, dateMinute, dateMilli)
    }

    override fun showEmptyState() {
        view?.trackSelection("ExitTime", 1)
        view?.showTimeSelectDialog(false, endDateAndTime.hour, endDateAndTime.minute)
    }

    override fun setStartDate(year: Int, monthOfYear: Int, dayOfMonth: Int) {
        startDateAndTime = startDateAndTime.withYear(year).withMonth(monthOfYear).withDayOfMonth(dayOfMonth)
        endDateAndTime = ensureEndAfterStart(startDateAndTime, endDateAndTime)
        updateDateTimeDisplay()
    }

    override fun setStartTime(hourOfDay: Int, minute: Int) {
        startDateAndTime = startDateAndTime.withHour(hourOfDay).withMinute(minute)
        // The start is first passed through ensureNotBeforeNow. Only after that is the end
        // checked, so it is compared with the adjusted start.
        startDateAndTime = ensureNotBeforeNow(startDateAndTime)
        endDateAndTime = ensureEndAfterStart(startDateAndTime, endDateAndTime)
        updateDateTimeDisplay()
    }

    override fun setEndDate(year: Int, monthOfYear: Int, dayOfMonth: Int) {
        endDateAndTime = endDateAndTime.withYear(year).withMonth(monthOfYear).withDayOfMonth(dayOfMonth)
        endDateAndTime = ensureEndAfterStart(startDateAndTime, endDateAndTime)
        updateDateTimeDisplay()
    }

    /**
     * Targets are tried in this order: PlaceModel, then VenueModel, then coordinates. When all
     * three are null, no navigation happens.
     */
    override fun dismissDialog() {
        view?.trackSelection("FindParking")
        val startTime = startDateAndTime.formatIsoWithMillis()
        val endTime = endDateAndTime.formatIsoWithMillis()
        when {
            destination != null -> view?.navigateToMap(destination!!, startTime, endTime, searchText)
            destinationPlace != null -> view?.navigateToMap(destinationPlace!!, startTime, endTime, searchText)
            currentCoordinates != null -> view?.navigateToMap(currentCoordinates!!, startTime, endTime, searchText)
        }
    }

    override fun hideProgress() {
        view?.trackBackNavigation("SearchBar")
        view?.navigateBackToSearchLocation()
    }

    override fun showSummary(destination: PlaceModel?, destinationPlace: VenueModel?, searchText: String?) {
        // resetDateTimes runs on every call, so choosing a new destination discards any times
        // picked earlier.
        resetDateTimes()
        this.destination = destination
        this.destinationPlace = destinationPlace
        this.searchText = searchText
    }

    /**
     * Only records analytics through the view and leaves the presenter's state unchanged.
     */
    override fun onStop() {
        view?.trackScreen()
        view?.trackViewStart("SearchBar")
        view?.trackViewEnd("ArrivalTime")
        view?.trackViewEnd("ExitTime", 1)
        view?.trackViewEnd("FindParking")
    }
}
