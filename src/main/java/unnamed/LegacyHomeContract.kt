/*
 * Lists the events the home screen passes to its presenter: taps on an active ticket or booking,
 * the monthly pass card, search and map entry points, location permission results, and actions on
 * recommended and curated rows. It is typed as a BasePresenter of LegacyHomeView, so an
 * implementation works against that view interface.
 */
package unnamed

import android.content.Context
import com.ixlarix.android.sdk.bookings.Booking
import com.ixlarix.android.sdk.ticket.Ticket

/**
 * What LegacyHomeFragment and its lists, quick access pass and monthly parking card report to
 * LegacyHomePresenter.
 */
interface LegacyHomeContract : BasePresenter<LegacyHomeView> {
    fun onExtendTicket(ticket: Ticket)
    fun onBookingExtend(booking: Booking)
    fun onViewPassTicket(ticket: Ticket)
    fun onViewPass(booking: Booking)
    fun onHideActive()
    fun onBookingClicked(booking: Booking)
    fun onBookingDetails(booking: Booking)
    fun onGetDirections(booking: Booking)
    fun onBookingCanceled()
    fun onViewMonthlyPass()
    fun onMonthlySlideComplete(context: Context)
    fun onViewScanCode()
    fun onResumeSearch()
    fun onDirectionSwipe(direction: String)
    fun onLocationGranted()
    fun onEnableLocation()
    fun onViewMap()
    fun onSearchBarClosed()
    fun onSearchBarClick()
    fun onParkHere(position: Int, quote: QuoteModel)
    fun onParkHereCheckout(position: Int, quote: QuoteModel)
    fun onRecommendedBookAgain(position: Int, recommendedLocation: RecommendedLocationModel)
    fun onBookAgain(position: Int, recommendedLocation: RecommendedLocationModel)
    fun start()
    /**
     * Permission reaches the presenter both on its own here and as the argument of resume.
     */
    fun setLocationPermission(permission: Boolean)
    fun resume(hasLocationPermission: Boolean)
}
