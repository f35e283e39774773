/*
 * Declares entry points for start-up, resuming and the tab being shown, plus one handler per user
 * action on bookings, passes, banners, search, carousel and parking events; only
 * onMonthlySlideComplete needs a Context.
 */
package unnamed

import android.content.Context
import com.ixlarix.android.sdk.bookings.Booking

/** What the home tab (HomeFragment) asks of its presenter. */
interface HomePresenterContract : BasePresenter<ParkingHomeView> {
    fun start()
    fun resume()
    fun onShown()
    fun onPassSelected(booking: Booking)
    fun onBookingAction(booking: Booking)
    fun onBookingCanceled()
    fun onMonthlySlideComplete(context: Context)
    fun onViewMonthlyPass()
    fun onViewScanCode()
    fun onOnDemand()
    fun onBookAhead()
    fun onSearchBar()
    fun onSignUpBanner()
    fun onExplanationSwiped(position: Int)
    fun onCarouselEvent(event: CarouselEvent)
    fun onParkingEvent(event: QuickAccessPassEvent)
}
