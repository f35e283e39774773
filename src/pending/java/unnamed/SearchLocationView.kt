package unnamed

import java.util.Calendar

interface SearchLocationView : ForgotPasswordView {

    fun updateStartDateAndTime(date: String, time: String)
    fun updateEndDateAndTime(date: String, time: String)
    fun updateDuration(duration: Long)

    fun showSearchInputText(label: String)
    fun showCurrentLocationInputText()

    fun showDateSelectDialog(isStartDate: Boolean, date: Calendar, minDate: Int, minMonth: Int, minYear: Int)
    fun showTimeSelectDialog(isStartTime: Boolean, hourOfDay: Int, minute: Int)
    /**
     * The overloads differ only in the target; place and venue may be null, while the coordinates
     * overload requires a value.
     */
    fun navigateToMap(
        place: PlaceModel?,
        searchMode: String,
        bookingStartTime: String?,
        bookingEndTime: String?
    )

    fun navigateToMap(coordinates: Coordinates, searchMode: String, bookingStartTime: String?, bookingEndTime: String?)
    fun navigateToMap(venue: VenueModel?, searchMode: String, bookingStartTime: String?, bookingEndTime: String?)
    fun navigateBackToSearchLocation()
}
