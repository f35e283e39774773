/*
 * Shows a loading screen while the deep link destination stored in the fragment arguments is
 * passed to an injected presenter, which has this fragment attached as its view. The AppNavigator
 * callbacks here then show a message, or pop this fragment and switch or select a
 * bottom-navigation tab, or start another activity. Activity launches set popFragmentOnResume
 * instead of popping at once, so the fragment leaves the back stack in onResume when the user
 * returns, and that flag survives state restoration. Create instances through newInstance so the
 * "deeplink" argument exists before onViewCreated reads it.
 */
package com.eldezo.driverApp.deeplink

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import com.ixlarix.android.sdk.bookings.Booking
import com.ixlarix.android.sdk.ticket.Ticket
import com.lorvivik.R
import com.eldezo.driverApp.home.home.search.event.SearchEventsFragment
import com.eldezo.driverApp.home.home.search.time.SearchTimeFragment
import com.eldezo.driverApp.home.parking.MyParkingFragment
import com.eldezo.driverApp.home.parking.receipt.ReceiptActivity
import com.eldezo.driverApp.main.BaseBottomNavigationFragment
import com.eldezo.driverApp.main.BottomNavigationActivity
import com.eldezo.driverApp.main.BottomTab
import javax.inject.Inject
import unnamed.AppNavigator
import unnamed.CheckoutIntents
import unnamed.Coordinates
import unnamed.DaggerFragmentComponent
import unnamed.Destination
import unnamed.EnableLocationDestination
import unnamed.EventModel
import unnamed.FragmentLoadingBinding
import unnamed.FrictionFreeActivityLauncher
import unnamed.InstantAppChecker
import unnamed.requireParcelable
import unnamed.LocationModel
import unnamed.OnboardingIntents
import unnamed.ParkingPassIntents
import unnamed.PasswordResetIntents
import unnamed.QuoteModel
import unnamed.OnDemandSpgOrBleDialog
import unnamed.VenueModel
import unnamed.VenueWithUpcomingEvents
import unnamed.VerifyPhoneIntents
import unnamed.ViewEventListener
import unnamed.openPlayStore

class DeepLinkLoadingFragment : BaseBottomNavigationFragment(), AppNavigator {

    /**
     * Nothing in this class reassigns it, so isBottomNavigationBarEnabled always returns false.
     */
    private var isBottomNavigationBarEnabled: Boolean = false

    /**
     * A flag used to determine if the current [DeepLinkLoadingFragment] instance should be closed in
     * {@link #onResume()}
     */
    private var popFragmentOnResume = false

    /**
     * Read only by the tap-to-pay checkout launch, to decide whether the host activity should also
     * finish.
     */
    @Inject
    lateinit var isInstantApp: InstantAppChecker

    @Inject
    lateinit var presenter: ViewEventListener

    override fun onBindPresenter() {
        // Registers this fragment as the presenter's view; onUnBindPresenter undoes it.
        presenter.attachView(this)
    }

    override fun onUnBindPresenter() {
        presenter.detachView()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        savedInstanceState?.let {
            // Restores the pending-pop flag after recreation, so a fragment that started an
            // activity before being destroyed still pops itself when resumed.
            popFragmentOnResume = it.getBoolean("extra_pop_on_resume")
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        // Must use the same key that onCreate reads.
        outState.putBoolean("extra_pop_on_resume", popFragmentOnResume)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return FragmentLoadingBinding.inflate(inflater, container, false).root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // requireArguments and requireParcelable throw if the argument is missing, and newInstance
        // always supplies it.
        val deepLink = requireArguments().requireParcelable<Destination>("deeplink")

        presenter.onEvent(deepLink)
    }

    override fun isBottomNavigationBarEnabled(): Boolean {
        return isBottomNavigationBarEnabled
    }

    override fun onInitDagger() {
        DaggerFragmentComponent.builder()
            .appComponent(mainAppComponent)
            .build()
            .inject(this)
    }

    override fun showBookingNotFoundError() =
        showMessage(getString(R.string.msg_bookingNotFound))

    override fun showFailedSpgTicketNotLoggedInError() =
        showMessage(getString(R.string.msg_loginToViewFailedPayment))

    override fun launchOnboardingActivity() =
        startActivity(OnboardingIntents.createIntent(requireContext()))

    override fun showLocationPermissionNeededError() =
        showMessage(getString(R.string.msg_needLocationPermission))

    override fun showQuoteExpiredError() =
        showMessage(getString(R.string.msg_quoteExpired))

    override fun navigateToOsl(locationId: String) {
        // Pops first so the loading screen is not left on the back stack; if the fragment is
        // already detached, context is null and no activity starts.
        popFragment()

        context?.let {
            startActivity(FrictionFreeActivityLauncher.createLocationIdIntent(it, locationId))
        }
    }

    override fun navigateToOnDemand(location: LocationModel) {
        popFragment()

        context?.let {
            startActivity(FrictionFreeActivityLauncher.createLocationIntent(it, location))
        }
    }

    override fun navigateToMyParking() {
        popFragment()

        (activity as BottomNavigationActivity).switchTab(BottomTab.PARKING, MyParkingFragment())
    }

    override fun navigateToAccount() {
        popFragment()

        (activity as BottomNavigationActivity).selectTab(BottomTab.ACCOUNT)
    }

    override fun navigateToHome() {
        popFragment()

        (activity as BottomNavigationActivity).navigateToHomeScreen()
    }

    override fun navigateToMap(
        coordinatesModel: Coordinates, startTime: String?, endTime: String?,
        sellerId: Long?
    ) {
        // Start time, end time and seller id are passed to the time search unchanged and may each
        // be null.
        popFragment()

        val newFragment = SearchTimeFragment.newInstanceWithCoordinates(
            coordinatesModel, startTime, endTime, sellerId
        )
        (activity as BottomNavigationActivity).switchTab(BottomTab.HOME, newFragment)
    }

    override fun navigateToMap(venue: VenueModel, event: EventModel) {
        popFragment()

        val newFragment = SearchTimeFragment.newInstanceWithVenueEvent(
            venue,
            event
        )
        (activity as BottomNavigationActivity).switchTab(BottomTab.HOME, newFragment)
    }

    override fun navigateToSearchTimes(venue: VenueModel) {
        popFragment()

        (activity as BottomNavigationActivity).switchTab(BottomTab.HOME, SearchTimeFragment.newInstanceWithVenue(venue))
    }

    override fun navigateToSearchEvents(venueAndUpcomingEvent: VenueWithUpcomingEvents, eventStartTime: String?) {
        popFragment()

        (activity as BottomNavigationActivity).switchTab(BottomTab.HOME, SearchEventsFragment.newInstanceForVenue(venueAndUpcomingEvent, eventStartTime))
    }

    override fun popFragment() {
        parentFragmentManager.popBackStack()
    }

    override fun launchParkingPassActivity(booking: Booking) {
        // The pop is deferred to onResume, so the fragment leaves the back stack only once the
        // user comes back from the launched activity.
        popFragmentOnResume = true

        context?.let {
            startActivity(ParkingPassIntents.createIntent(it, booking))
        }
    }

    override fun launchTicketActivity(booking: Booking) {
        popFragmentOnResume = true

        context?.let {
            startActivity(Intent(context, ReceiptActivity::class.java).apply {
                putExtra("extra_booking", booking)
            })
        }
    }

    override fun launchFlashVerifyPhoneActivity() {
        popFragmentOnResume = true

        context?.let {
            startActivity(VerifyPhoneIntents.createIntent(it, isFlashVerification = true))
        }
    }

    override fun launchCheckoutActivity(quote: QuoteModel) {
        popFragmentOnResume = true

        context?.let {
            startActivity(CheckoutIntents.createQuoteIntent(it, quote))
        }
    }

    override fun launchTicketActivity(ticket: Ticket?) {
        popFragmentOnResume = true

        context?.let {
            // A null ticket still opens the ticket screen, through the empty-ticket intent.
            val intent = if (ticket != null) {
                FrictionFreeActivityLauncher.createTicketIntent(it, ticket)
            } else {
                FrictionFreeActivityLauncher.createEmptyTicketIntent(it)
            }

            startActivity(intent)
        }
    }

    override fun launchEnableLocationPermissionActivity() {
        // Unlike the other launches, this one neither pops nor sets the flag, so the loading
        // screen is still there on return; requireContext throws if the fragment is detached.
        startActivity(EnableLocationDestination.createIntent(requireContext()))
    }

    override fun launchPasswordResetActivity(email: String, resetToken: String) {
        popFragmentOnResume = true

        context?.let {
            startActivity(PasswordResetIntents.createIntent(it, resetToken, email))
        }
    }

    override fun showSpgOrBleDialog(location: LocationModel) {
        activity?.let {
            OnDemandSpgOrBleDialog(it, location).show()
        }

        // The immediate variant pops synchronously after the dialog is shown, whereas popFragment
        // only schedules the pop.
        parentFragmentManager.popBackStackImmediate()
    }

    override fun hasLocationPermission(): Boolean {
        // Only the fine location permission counts, so a grant of coarse location alone returns
        // false.
        return ContextCompat.checkSelfPermission(
            requireContext(),
            Manifest.permission.ACCESS_FINE_LOCATION
        ) == PackageManager.PERMISSION_GRANTED
    }

    override fun launchCheckoutActivity(tapToPayGuid: String) {
        popFragmentOnResume = true

        context?.let {
            startActivity(CheckoutIntents.createTapToPayIntent(it, tapToPayGuid))

            // In an instant app the host activity is also finished right after checkout starts,
            // which ends this fragment with it.
            if (isInstantApp.check())
                activity?.finish()
        }
    }

    override fun openPlayStorePage() {
        // Does nothing when the fragment has no context.
        context?.openPlayStore()
    }

    override fun onResume() {
        super.onResume()

        // Carries out the deferred pop set by the activity-launching callbacks; on a first resume
        // the flag is false unless it was restored from saved state.
        if (popFragmentOnResume) {
            popFragment()
        }
    }

    companion object {
        /**
         * Stores the destination under the key onViewCreated reads, so Destination must be
         * storable in a Bundle as a Parcelable.
         */
        fun newInstance(deepLink: Destination): BaseBottomNavigationFragment {
            return DeepLinkLoadingFragment().apply {
                arguments = bundleOf("deeplink" to deepLink)
            }
        }
    }
}
