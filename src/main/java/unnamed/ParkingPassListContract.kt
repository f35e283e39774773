/*
 * Declares the presenter side of the parking list. Because it is a BasePresenter of
 * ParkingPassListView and also implements the list adapter's booking, ticket and cancel listener
 * interfaces, one object can receive both the screen's calls and the rows' taps.
 */
package unnamed

import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.tasks.Task
import com.ixlarix.android.sdk.bookings.Booking
import com.ixlarix.android.sdk.ticket.Ticket

/**
 * What MyParkingFragment asks of ParkingPassListPresenter; the list's rows report their taps to it
 * through the adapter's listeners.
 */
interface ParkingPassListContract : BasePresenter<ParkingPassListView>,
    ParkingListAdapter.BookingActionListener,
    ParkingListAdapter.TicketActionListener,
    ParkingListAdapter.CancelListener {
    fun onStart()
    fun getScreenName(): String
    fun onSwipeDirection(direction: String)
    fun cancelBooking(booking: Booking)
    /**
     * licenseState may be null; the next method takes a whole VehicleModel instead of plate text.
     */
    fun changeVehicle(booking: Booking, licensePlate: String, licenseState: String?)
    fun changeVehicleModel(booking: Booking, vehicleModel: VehicleModel)
    fun changeTicketVehicle(ticket: Ticket, vehicleModel: VehicleModel)
    fun onTicketOptionsClicked(position: Int, ticket: Ticket)
    fun onBookingDetailsOptions(pos: Int, booking: Booking)
    fun onSignInClicked()
    fun onGoogleSignInClicked()
    fun onSignUpClicked()
    fun onCancelSuccess()
    fun onDetailsRequested(booking: Booking)
    fun onPageShown()
    fun onGoogleSignInResult(completedTask: Task<GoogleSignInAccount>)
}
