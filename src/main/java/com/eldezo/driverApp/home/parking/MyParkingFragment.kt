/*
 * Shows the signed-in driver's parking passes, or a sign-in or empty state, as the passive view of
 * an injected ParkingPassListContract presenter. The presenter decides what to show and calls the
 * view methods here; this fragment only changes views, opens dialogs and starts other screens.
 * Screens that report back are started for a result under a request code, and onActivityResult
 * sends each result back to the presenter. The vehicle picker flow keeps shared state: the booking
 * or ticket being changed is stored before the picker starts and read when it returns. One
 * progress dialog field is shared by the change-vehicle and cancel flows.
 */
package com.eldezo.driverApp.home.parking

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager

import com.ixlarix.android.sdk.bookings.Booking
import com.ixlarix.android.sdk.location.Location
import com.ixlarix.android.sdk.ticket.Ticket
import com.lorvivik.R
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.eldezo.driverApp.home.parking.receipt.ReceiptActivity
import com.eldezo.driverApp.home.ui.HeaderSignInSignUp
import com.eldezo.driverApp.main.BaseBottomNavigationFragment

import javax.inject.Inject

import unnamed.ContactSupportDialog
import unnamed.DaggerFragmentComponent
import unnamed.DelayedProgressDialog
import unnamed.EstimateTotalIntentFactory
import unnamed.ExtendBookingIntents
import unnamed.FragmentMyParkingBinding
import unnamed.FrictionFreeActivityLauncher
import unnamed.LoginScreen
import unnamed.MarketingOfferDialog
import unnamed.ConfirmationDialog
import unnamed.MyVehiclesNavigator
import unnamed.ParkingListAdapter
import unnamed.ParkingListItem
import unnamed.ParkingPassIntents
import unnamed.ParkingPassListContract
import unnamed.ParkingPassListView
import unnamed.RegionWarningDialog
import unnamed.ScrollDirectionDetector
import unnamed.ToolbarConfig
import unnamed.VehicleModel
import unnamed.addToCalendar
import unnamed.emailRateIssue
import unnamed.openNavigation
import unnamed.sharePass

/**
 * Clicks, adapter callbacks and activity results are all forwarded to the presenter rather than
 * handled here.
 */
class MyParkingFragment : BaseBottomNavigationFragment(), ParkingPassListView {

    /**
     * Filled by onInitDagger; lateinit, so reading pageName or any callback before injection
     * throws.
     */
    @Inject
    lateinit var presenter: ParkingPassListContract
    /**
     * The same instance is attached to the recycler in onViewCreated and given the presenter as
     * its listener.
     */
    @Inject
    lateinit var adapter: ParkingListAdapter

    /**
     * Created lazily by initGoogleSignInClient, only when Google buttons are shown; otherwise it
     * stays null.
     */
    private var googleSignInClient: GoogleSignInClient? = null
    /**
     * Shared by the change-vehicle and cancel flows; showing either one dismisses the previous
     * dialog first, so only the latest dialog is tracked.
     */
    private var progressDialog: DelayedProgressDialog? = null
    /**
     * After either launchSelectVehicleActivity overload, at most one of this and
     * assignVehicleTicket is non-null, which decides which presenter call gets the picked vehicle.
     */
    private var assignVehicleBooking: Booking? = null
    private var assignVehicleTicket: Ticket? = null

    override val pageType: String = "MyPasses"

    /**
     * Read from the presenter on every access, unlike the fixed pageType above.
     */
    override val pageName: String
        get() = presenter.getScreenName()

    // region Fragment lifecycle

    override fun onInitDagger() {
        // Injects presenter and adapter; must run before any code that touches them.
        DaggerFragmentComponent.builder()
            .mainAppComponent(mainAppComponent)
            .build()
            .injectMyParking(this)
    }

    override fun onBindPresenter() {
        super.onBindPresenter()
        // From here on the presenter may call back into the view methods below.
        presenter.attachView(this)
    }

    override fun onUnBindPresenter() {
        super.onUnBindPresenter()
        presenter.onStop()
    }

    override fun onSendPageAnalytics() {
        super.onSendPageAnalytics()

        // The presenter is told first, then the rows currently on screen are tracked. The cast
        // requires the recycler's layout manager to be a LinearLayoutManager. With no visible rows
        // both positions are RecyclerView.NO_POSITION (-1) and are passed on unchanged.
        presenter.onPageShown()

        val layoutManager = binding.recyclerView.layoutManager as LinearLayoutManager
        val firstItemVisible = layoutManager.findFirstVisibleItemPosition()
        val lastItemVisible = layoutManager.findLastVisibleItemPosition()

        adapter.trackVisibleItems(firstItemVisible, lastItemVisible)
    }

    override fun forceNewPageView() {
        // Only a new page-view id is made; no analytics call is sent here.
        generatePageViewUUID()
    }

    // endregion

    // region Fragment result

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Dispatch is by result code first, then by request code; any pairing not listed here is
        // ignored.
        when (resultCode) {
            Activity.RESULT_OK -> {
                when (requestCode) {
                    GOOGLE_SIGNIN_REQUEST_CODE -> {
                        // The sign-in task is parsed from the returned intent; success or failure
                        // handling is left to the presenter.
                        val task = GoogleSignIn.getSignedInAccountFromIntent(data)
                        presenter.onGoogleSignInResult(task)
                    }
                    LOGIN_REQUEST_CODE -> {
                        // Reloads after a successful login; onResume also calls onStart.
                        presenter.onStart()
                    }
                    BOOKING_UPDATED_REQUEST_CODE -> {
                        // The extend screen returns the updated booking, which is opened in the
                        // pass screen with the review flag off and the last flag on. Unlike
                        // launchParkingPassActivity, it is not started for a result.
                        val booking = data?.getParcelableExtra<Booking>("result_extra_booking")!!
                        activity?.let { activity ->
                            startActivity(ParkingPassIntents.createIntent(activity, booking, false, true))
                        }
                    }
                    ASSIGN_VEHICLE_REQUEST_CODE -> {
                        // The picked vehicle is applied to whichever target
                        // launchSelectVehicleActivity stored; a null target is skipped.
                        val vehicle = data?.getParcelableExtra<VehicleModel>("selected_vehicle")!!
                        assignVehicleBooking?.let { booking -> presenter.changeVehicleModel(booking, vehicle) }
                        assignVehicleTicket?.let { ticket -> presenter.changeTicketVehicle(ticket, vehicle) }
                    }
                    ASSIGN_GUEST_VEHICLE_REQUEST_CODE -> {
                        // A guest pick returns a plate and an optional state code, which is null
                        // when the extra is absent; it only applies to a stored booking.
                        val plateNumber = data?.getStringExtra("selected_guest_vehicle")!!
                        val stateCode = data.getStringExtra("selected_guest_vehicle_state")
                        assignVehicleBooking?.let { booking -> presenter.changeVehicle(booking, plateNumber, stateCode) }
                    }
                    LOCATION_DETAILS_REQUEST_CODE -> {
                        val booking = data?.getParcelableExtra<Booking>("result_extra_booking")!!

                        presenter.onDetailsRequested(booking)
                    }
                }
            }
            Activity.RESULT_CANCELED -> {
                when (requestCode) {
                    BOOKING_DETAILS_REQUEST_CODE -> {
                        // Missing data or a missing extra counts as not canceled, so
                        // onCancelSuccess runs only when the details screen says so.
                        val bookingCanceled = data?.getBooleanExtra("result_extra_booking_canceled", false) ?: false

                        if (bookingCanceled) {
                            presenter.onCancelSuccess()
                        }
                    }
                }
            }
        }
    }

    // endregion

    private val binding: FragmentMyParkingBinding
        get() = _binding!!

    private fun initGoogleSignInClient(googleSignInButtons: Boolean) {
        // Builds the client once and only when Google sign-in is offered; it requests an ID token
        // for the server client id plus the email. Does nothing while detached from an activity.
        if (googleSignInButtons && googleSignInClient == null) {
            activity?.let { activity ->
                val gsod: GoogleSignInOptions = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                    .requestIdToken(activity.getString(R.string.server_client_id))
                    .requestEmail()
                    .build()
                googleSignInClient = GoogleSignIn.getClient(activity, gsod)
            }
        }
    }

    // region view implementation

    override fun updateList(list: List<ParkingListItem>) {
        adapter.updateList(list)
    }

    override fun updateSharedParkingPassIds(sharedParkingPassIds: List<Long>) {
        adapter.updateSharedParkingPassIds(sharedParkingPassIds)
    }

    override fun addBookingToCalendar(booking: Booking) {
        context?.let { context -> context.addToCalendar(booking) }
    }

    override fun launchLoginActivity(mode: LoginScreen.LoginMode) {
        // The result comes back under LOGIN_REQUEST_CODE, which restarts the presenter.
        context?.let { context -> startActivityForResult(LoginScreen.createIntent(context, mode), LOGIN_REQUEST_CODE) }
    }

    override fun launchEstimateTotalActivity(location: Location, start: String) {
        context?.let { context ->
            val intent = EstimateTotalIntentFactory.createIntent(context, location, start)
            startActivity(intent)
        }
    }

    override fun launchExtendActivity(booking: Booking) {
        context?.let { context ->
            val intent = ExtendBookingIntents.createIntent(context, booking)
            // Started for a result so the updated booking comes back under
            // BOOKING_UPDATED_REQUEST_CODE.
            startActivityForResult(intent, BOOKING_UPDATED_REQUEST_CODE)
        }
    }

    override fun launchFrictionFreeActivity(ticket: Ticket) {
        context?.let { context ->
            startActivity(FrictionFreeActivityLauncher.createTicketIntent(context, ticket))
        }
    }

    override fun launchParkingPassActivity(booking: Booking, showReviewDialog: Boolean) {
        context?.let { context ->
            val intent = ParkingPassIntents.createIntent(context, booking, showReviewDialog, false)
            // Started for a result so a cancellation made there can be reported through a canceled
            // result.
            startActivityForResult(intent, BOOKING_DETAILS_REQUEST_CODE)
        }
    }

    override fun launchReceiptActivity(booking: Booking) {
        // Skips quietly when detached, like the context?.let guards in the other launchers.
        if (context == null) return

        val intent = Intent(context, ReceiptActivity::class.java)
        intent.putExtra("extra_booking", booking)

        startActivity(intent)
    }

    override fun launchDirectionsApplication(location: String, lat: Double, lon: Double) {
        context?.let { it.openNavigation(location, lat, lon) }
    }

    override fun launchSelectVehicleActivity(ticket: Ticket, vehicleId: Long) {
        context?.let { context ->
            assignVehicleBooking = null
            assignVehicleTicket = ticket
            val intent = MyVehiclesNavigator.createIntent(context, vehicleId)
            startActivityForResult(intent, ASSIGN_VEHICLE_REQUEST_CODE)
        }
    }

    override fun launchSelectVehicleActivity(isGuest: Boolean, booking: Booking, vehicleId: Long) {
        context?.let { context ->
            assignVehicleBooking = booking
            assignVehicleTicket = null
            // The request code picks the result branch: a guest pick returns a plate string, a
            // regular pick returns a VehicleModel.
            val requestCode = if (isGuest) ASSIGN_GUEST_VEHICLE_REQUEST_CODE else ASSIGN_VEHICLE_REQUEST_CODE
            startActivityForResult(MyVehiclesNavigator.createIntent(context, vehicleId, isGuest), requestCode)
        }
    }

    override fun showChangeVehicleProgressDialog() {
        // Any earlier dialog is dismissed before it is replaced, so the old one is not left on
        // screen with no reference.
        if (progressDialog != null) {
            progressDialog!!.dismiss2()
        }
        progressDialog = DelayedProgressDialog(requireContext())
        progressDialog!!.setMessage(R.string.title_changingVehicle)
        progressDialog!!.showDelayed()
    }

    override fun hideChangeVehicleProgressDialog() {
        if (progressDialog != null) {
            // The reference is kept after dismissal; the next show call replaces it.
            progressDialog!!.dismiss2()
        }
    }

    override fun shareParkingPass(url: String) {
        sharePass(url)
    }

    override fun reportRateIssue(booking: Booking) {
        context?.let { context -> context.emailRateIssue(booking) }
    }

    override fun launchSelectGoogleAccountActivity() {
        // Signing out first clears the last account, so the sign-in intent asks for an account
        // again instead of reusing it.
        googleSignInClient?.signOut()

        startActivityForResult(googleSignInClient?.signInIntent, GOOGLE_SIGNIN_REQUEST_CODE)
    }

    override fun showGoogleSignInProgressBar() {
        // INVISIBLE keeps the button's space, so the layout does not jump while the progress
        // indicator shows.
        binding.googleSignInButton.visibility = View.INVISIBLE
        binding.googleSignInProgress.visibility = View.VISIBLE
    }

    override fun hideGoogleSignInProgressBar() {
        binding.googleSignInButton.visibility = View.VISIBLE
        binding.googleSignInProgress.visibility = View.GONE
    }

    override fun showContactUsDialog() {
        context?.let { ContactSupportDialog(it).show() }
    }

    override fun showGuestModeHeader(state: HeaderSignInSignUp.SignInState, googleSignInButtons: Boolean) {
        binding.guestHeader.visibility = View.VISIBLE
        binding.guestHeader.setState(state, googleSignInButtons)
        // Called here as well as from showSignInSignUp, so whichever sign-in UI appears first
        // creates the client.
        initGoogleSignInClient(googleSignInButtons)

        val paddingDp = 20
        // Only the top padding changes, from 20dp when the header shows to 40dp when it hides. For
        // example, at density 2.0, 20dp becomes 40px.
        val paddingPx = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            paddingDp.toFloat(),
            resources.displayMetrics
        ).toInt()
        binding.recyclerView.setPadding(binding.recyclerView.paddingLeft, paddingPx, binding.recyclerView.paddingRight, binding.recyclerView.paddingBottom)
    }

    override fun hideGuestModeHeader() {
        binding.guestHeader.visibility = View.GONE

        val paddingDp = 40
        val paddingPx = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            paddingDp.toFloat(),
            resources.displayMetrics
        ).toInt()
        binding.recyclerView.setPadding(binding.recyclerView.paddingLeft, paddingPx, binding.recyclerView.paddingRight, binding.recyclerView.paddingBottom)
    }

    override fun showLoginFailedError() {
        showMessage(getString(R.string.error_loggingIn))
    }

    override fun showBookingCanceledMessage() {
        showMessage(getString(R.string.msg_yourBookingWasSuccessfullyCanceled))
    }

    override fun showCancelDialog(booking: Booking) {
        // The booking is only canceled after the user confirms; the dialog closes right after the
        // presenter call.
        context?.let { context -> ConfirmationDialog(context).setPositiveAction { dialog -> presenter.cancelBooking(booking); dialog.dismiss() }.show() }
    }

    override fun showCancelDialogLoading() {
        // Same replace-then-show pattern as the change-vehicle dialog, on the same field.
        progressDialog?.dismiss2()

        progressDialog = DelayedProgressDialog(requireContext())
        progressDialog!!.setMessage(R.string.title_cancelingBooking)
        progressDialog!!.showDelayed()
    }

    override fun hideCancelDialogLoading() {
        progressDialog?.dismiss2()
    }

    override fun showLoggedInEmptyList() {
        // The empty, list and sign-in states each set every view they use, so switching between
        // them leaves no view from the last state showing.
        binding.emptyStateContainer.visibility = View.VISIBLE
        binding.emptyStateTitle.setText(R.string.title_noParkingPassesYet)
        binding.emptyStateMessage.setText(R.string.msg_parkingPassesWillAppearHere)
        binding.signInButton.visibility = View.GONE
        binding.signUpButton.visibility = View.GONE
        binding.googleDivider.visibility = View.GONE
        binding.googleSignInButton.visibility = View.GONE
        binding.recyclerView.visibility = View.GONE
    }

    override fun showParkingList() {
        binding.recyclerView.visibility = View.VISIBLE
        binding.emptyStateContainer.visibility = View.GONE
        binding.signInButton.visibility = View.GONE
        binding.signUpButton.visibility = View.GONE
        binding.googleDivider.visibility = View.GONE
        binding.googleSignInButton.visibility = View.GONE
    }

    override fun showSignInSignUp(googleSignInButtons: Boolean) {
        binding.emptyStateContainer.visibility = View.VISIBLE
        binding.emptyStateTitle.setText(R.string.title_parkingPassesCanBeFoundHere)
        binding.emptyStateMessage.setText(R.string.msg_signIntoViewPasses)
        binding.signInButton.visibility = View.VISIBLE
        binding.signUpButton.visibility = View.VISIBLE
        // The divider and the Google button follow the same flag, so they always show or hide
        // together.
        binding.googleDivider.visibility = if (googleSignInButtons) View.VISIBLE else View.GONE
        binding.googleSignInButton.visibility = if (googleSignInButtons) View.VISIBLE else View.GONE
        initGoogleSignInClient(googleSignInButtons)
        binding.recyclerView.visibility = View.GONE
    }

    override fun showGoogleSignInOutsideUSDialog() {
        // Passed an empty callback, so closing the dialog triggers nothing further.
        activity?.let { activity -> RegionWarningDialog(activity, this) {}.show() }
    }

    override fun showMarketingOfferDialog(continuation: () -> Unit) {
        // The presenter's continuation is handed to the dialog, which decides when it runs.
        context?.let { context -> MarketingOfferDialog(context, this, continuation).show() }
    }

    // endregion

    override fun getToolbarConfig(): ToolbarConfig {
            val toolbarConfig = ToolbarConfig()
            // A new config is built on each call with a large toolbar, the screen title and a
            // fixed back icon resource.
            toolbarConfig.size = ToolbarConfig.ToolbarSize.LARGE
            val screenTitle = getString(R.string.title_myParking)
            toolbarConfig.setTitle(screenTitle)
            // drawable resource id
            toolbarConfig.backIconRes = 2131230992
            return toolbarConfig
    }

    // region fragment lifecycle

    private var _binding: FragmentMyParkingBinding? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)

        // The binding is only valid from here until onDestroyView; the binding getter throws
        // outside that window, so view methods must not be called then.
        _binding = FragmentMyParkingBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Cleared so the fragment does not keep the destroyed view hierarchy.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The guest header and the empty-state buttons lead to the same presenter calls, so both
        // entry points act the same.
        binding.signInButton.setOnClickListener { presenter.onSignInClicked() }
        binding.signUpButton.setOnClickListener { presenter.onSignUpClicked() }
        binding.googleSignInButton.setOnClickListener { presenter.onGoogleSignInClicked() }
        binding.guestHeader.setGoogleSignInClickListener { presenter.onGoogleSignInClicked() }
        binding.guestHeader.setSignInClickListener { presenter.onSignInClicked() }
        binding.guestHeader.setSignUpClickListener { presenter.onSignUpClicked() }

        binding.recyclerView.adapter = adapter
        // Each scroll direction change is forwarded to the presenter.
        binding.recyclerView.addOnScrollListener(ScrollDirectionDetector { scrollDirection -> presenter.onSwipeDirection(scrollDirection) })

        // The presenter handles item and cancel events directly; booking and ticket option taps go
        // through lambdas that pass the row position.
        adapter.setItemListener(presenter)
        adapter.setCancelListener(presenter)
        adapter.setBookingActionListener { position, booking -> presenter.onBookingDetailsOptions(position, booking) }
        adapter.setTicketActionListener { position, ticket -> presenter.onTicketOptionsClicked(position, ticket) }
    }

    override fun onResume() {
        super.onResume()

        // Runs on every resume, so the list reloads whenever the screen comes back to the front.
        presenter.onStart()
    }

    // endregion

    // region constants

    companion object {
        /**
         * Each request code maps to exactly one branch in onActivityResult, so the codes must stay
         * distinct.
         */
        private const val GOOGLE_SIGNIN_REQUEST_CODE = 100
        private const val LOGIN_REQUEST_CODE = 101
        private const val BOOKING_UPDATED_REQUEST_CODE = 102

        /**
         * BOOKING_DETAILS_REQUEST_CODE is only handled for a canceled result; the other codes are
         * only handled for an OK result.
         */
        private const val BOOKING_DETAILS_REQUEST_CODE = 133

        private const val ASSIGN_GUEST_VEHICLE_REQUEST_CODE = 130
        private const val ASSIGN_VEHICLE_REQUEST_CODE = 131
        private const val LOCATION_DETAILS_REQUEST_CODE = 132
    }

    // endregion
}
