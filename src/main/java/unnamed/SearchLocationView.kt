/*
 * Declares the callbacks a search screen implements: showing chosen dates, times, duration and
 * search input, opening date and time pickers, and navigating to the map from a place, coordinates
 * or venue, each with start and end times and optional current input.
 */
package unnamed

import java.util.Calendar

interface SearchLocationView : ForgotPasswordView {

    fun updateStartDateAndTime(date: String, time: String)
    fun updateEndDateAndTime(date: String, time: String)
    fun updateDuration(duration: Long)

    fun showSearchInputText(label: String)
    fun showCurrentLocationInputText()

    fun showDateSelectDialog(isStartDate: Boolean, minDate: Calendar, year: Int, month: Int, dayOfMonth: Int)
    fun showTimeSelectDialog(isStartTime: Boolean, hour: Int, minute: Int)
    fun navigateToMap(
        place: PlaceModel,
        startTime: String,
        endTime: String,
        currentInput: String?
    )

    fun navigateToMap(coordinates: Coordinates, startTime: String, endTime: String, currentInput: String?)
    fun navigateToMap(venue: VenueModel, startTime: String, endTime: String, currentInput: String?)
    fun navigateBackToSearchLocation()
}

/** The time screen's view (SearchTimeFragment), under the name that the screen implements. */
typealias SearchTimeView = SearchLocationView
