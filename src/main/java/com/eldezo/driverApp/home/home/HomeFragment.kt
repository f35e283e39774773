/*
 * Home screen that acts as the passive view for HomePresenter. The injected presenter is attached
 * in onBindPresenter and detached in onUnBindPresenter. onViewCreated routes every click, swipe
 * and slide to a presenter handler, then calls presenter.start. The presenter calls back into the
 * show, hide and navigate methods, which toggle sections of the layout or launch other screens.
 * Screens launched with a request code return through onActivityResult, which hands the outcome
 * back to the presenter; the view binding exists only between onCreateView and onDestroyView.
 */
package com.eldezo.driverApp.home.home

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearSnapHelper
import com.ixlarix.android.sdk.bookings.Booking
import com.ixlarix.android.sdk.ticket.Ticket
import com.lorvivik.R
import com.eldezo.driverApp.home.home.parkthenpaylocations.ParkThenPayLocationsFragment
import com.eldezo.driverApp.home.home.search.location.SearchLocationFragment
import com.eldezo.driverApp.home.home.ui.LocationPermissionDialogFragment
import com.eldezo.driverApp.main.BaseBottomNavigationFragment
import com.eldezo.driverApp.main.BottomNavigationActivity
import com.eldezo.driverApp.main.BottomTab
import javax.inject.Inject
import unnamed.CheckoutIntents
import unnamed.ExtendBookingIntents
import unnamed.CarouselEvent
import unnamed.DaggerFragmentComponent
import unnamed.FragmentHomeBinding
import unnamed.FrictionFreeActivityLauncher
import unnamed.GateAccessIntents
import unnamed.GateErrorNotifier
import unnamed.HomePresenter
import unnamed.HowItWorksAdapter
import unnamed.LoginScreen
import unnamed.ParkAgainAdapter
import unnamed.ParkingHomeView
import unnamed.ParkingPassIntents
import unnamed.QuickAccessPassUiState
import unnamed.RecommendedLocation2
import unnamed.ScrollDirectionDetector
import unnamed.SpacingItemDecoration
import unnamed.SwipedItemScrollListener
import unnamed.clearAdapterOnDetach
import unnamed.hasLocationPermission
import unnamed.openNavigation
import unnamed.setOnDebouncedClickListener
import unnamed.openPostInstallIntent

/**
 * Implements ParkingHomeView, so each override below is a command the presenter issues, and none
 * of them decide on their own what to show.
 */
class HomeFragment : BaseBottomNavigationFragment(), ParkingHomeView {

    override val pageType = "Landing"
    override val pageName = "HomePage"

    @Inject
    lateinit var presenter: HomePresenter

    @Inject
    lateinit var parkAgainAdapter: ParkAgainAdapter

    /**
     * Set in onCreateView and nulled in onDestroyView, so the view hierarchy is not kept after the
     * view is destroyed.
     */
    private var _binding: FragmentHomeBinding? = null
    /**
     * Throws a NullPointerException if read outside the onCreateView to onDestroyView window, for
     * example from a presenter callback that arrives after the view is gone.
     */
    private val binding: FragmentHomeBinding get() = _binding!!

    companion object {
        /**
         * Each code must stay distinct, because onActivityResult picks its branch by this value
         * alone.
         */
        private const val EXTEND_BOOKING_REQUEST_CODE = 110
        private const val BOOKING_DETAILS_REQUEST_CODE = 111
        private const val LOCATION_DETAILS_REQUEST_CODE = 112
        private const val ACTIVE_TICKET_REQUEST_CODE = 113
    }

    override fun isStartingFragment() = true

    /**
     * Returns false when the fragment is detached and has no context.
     */
    override fun isLocationPermissionEnabled(): Boolean = context?.hasLocationPermission() ?: false

    override fun navigateToCheckout(locationId: String, startDateTime: String, endDateTime: String) {
        // Inside run, startActivityForResult resolves to the Fragment method, so the result comes
        // back to this fragment's onActivityResult; when detached, the navigation is silently
        // dropped.
        context?.run {
            startActivityForResult(
                CheckoutIntents.createLocationIntent(
                    this,
                    locationId = locationId,
                    startDateTime = startDateTime,
                    endDateTime = endDateTime
                ),
                LOCATION_DETAILS_REQUEST_CODE
            )
        }
    }

    override fun navigateToExtendBooking(booking: Booking) {
        context?.run {
            startActivityForResult(
                ExtendBookingIntents.createIntent(
                    context = this,
                    booking = booking
                ),
                EXTEND_BOOKING_REQUEST_CODE
            )
        }
    }

    override fun navigateToExtendOsl(ticket: Ticket) {
        context?.run {
            // Launched without a request code, so nothing comes back to onActivityResult from this
            // screen.
            startActivity(
                FrictionFreeActivityLauncher.createExtendTicketIntent(
                    context = this,
                    ticket = ticket
                )
            )
        }
    }

    override fun navigateToGateAccessScreen(customerId: String) {
        // Uses the host activity as the context, so the launch is skipped when the fragment is not
        // attached to an activity.
        activity?.run {
            startActivity(
                GateAccessIntents.createIntent(
                    context = this,
                    customerId = customerId
                )
            )
        }
    }

    override fun navigateToParkThenPayLocations() {
        // The cast requires the host to be a BottomNavigationActivity; any other or missing host
        // fails here with an exception.
        val parkThenPayLocationsFragment = ParkThenPayLocationsFragment()
        (activity as BottomNavigationActivity).navigateToFragment(
            tab = BottomTab.HOME,
            fragment = parkThenPayLocationsFragment,
        )
    }

    override fun navigateToParkingPass(booking: Booking, allowCancel: Boolean, showDirections: Boolean) {
        context?.run {
            // Only the booking is forwarded; the two flag parameters do not reach the intent.
            startActivityForResult(
                ParkingPassIntents.createIntent(
                    context = this,
                    booking = booking
                ),
                BOOKING_DETAILS_REQUEST_CODE
            )
        }
    }

    override fun navigateToSearchLocation() {
        val searchLocationFragment = SearchLocationFragment()
        // The search bar is shared for the transition only while visible; after
        // showBookAheadAndOnDemandSearch hides it, the list is empty.
        val sharedElements: List<View> =
            if (binding.searchBar.isVisible) listOf(binding.searchBar) else emptyList()
        (activity as BottomNavigationActivity).navigateToFragment(
            tab = BottomTab.HOME,
            fragment = searchLocationFragment,
            sharedElements = sharedElements
        )
    }

    override fun navigateToSignUp() {
        context?.run {
            startActivity(LoginScreen.createIntent(this, LoginScreen.LoginMode.SIGN_UP))
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // A result delivered without an Intent is ignored for every request code, whatever its
        // result code.
        data ?: return
        when (requestCode) {
            LOCATION_DETAILS_REQUEST_CODE -> {
                if (resultCode == Activity.RESULT_OK) {
                    // On RESULT_OK the booking extra must be present, or the !! throws.
                    val booking = data.getParcelableExtra<Booking>(
                        "result_extra_booking"
                    )!!
                    presenter.onBookingAction(booking)
                }
            }
            BOOKING_DETAILS_REQUEST_CODE -> {
                // Both conditions must hold: a RESULT_CANCELED without the flag (default false)
                // leaves the presenter untouched.
                if (resultCode == Activity.RESULT_CANCELED &&
                    data.getBooleanExtra("result_extra_booking_canceled", false)
                ) {
                    presenter.onBookingCanceled()
                }
            }
            EXTEND_BOOKING_REQUEST_CODE -> {
                if (resultCode == Activity.RESULT_OK) {
                    val booking = data.getParcelableExtra<Booking>(
                        "result_extra_booking"
                    )!!
                    // An extension result is handed to the presenter as a selected pass, unlike
                    // the checkout result, which goes to onBookingAction.
                    presenter.onPassSelected(booking)
                }
            }
            ACTIVE_TICKET_REQUEST_CODE -> {
                // The result code is not checked here; only the completed_parking flag decides
                // whether presenter.onShown runs again.
                val parkingComplete = data.getBooleanExtra("completed_parking", false)
                if (parkingComplete) {
                    presenter.onShown()
                }
            }
        }
    }

    override fun onBindPresenter() {
        super.onBindPresenter()
        presenter.attachView(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // attachToRoot is false because the fragment framework adds the returned root to the
        // container itself.
        _binding = FragmentHomeBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onInitDagger() {
        // Fills the lateinit presenter and parkAgainAdapter; touching either before this injection
        // throws UninitializedPropertyAccessException.
        DaggerFragmentComponent.builder()
            .appComponent(mainAppComponent)
            .build()
            .injectHome(this)
    }

    override fun onResume() {
        super.onResume()
        presenter.resume()
    }

    override fun onSendPageAnalytics() {
        super.onSendPageAnalytics()
        presenter.onStop()
    }

    override fun onUnBindPresenter() {
        super.onUnBindPresenter()
        presenter.detachView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.quickAccessPassView.setQuickAccessEventListener(presenter::onParkingEvent)

        // Search bar
        binding.searchBar.setOnDebouncedClickListener {
            presenter.onSearchBar()
        }

        // Book a spot
        binding.reservationSearchCardView.setOnDebouncedClickListener {
            presenter.onBookAhead()
        }

        // Park then pay
        binding.parkThenPaySearchCardView.setOnDebouncedClickListener {
            presenter.onOnDemand()
        }

        // How it works RecyclerView
        val howItWorksEndPadding =
            resources.getDimensionPixelSize(R.dimen.home_how_it_works_end_padding)
        // One decoration instance adds end spacing to both the how-it-works and the park-again
        // lists.
        val horizontalSpacingDecoration = SpacingItemDecoration(end = howItWorksEndPadding)

        binding.howItWorksRecyclerView.apply {
            adapter = HowItWorksAdapter()
            addItemDecoration(horizontalSpacingDecoration)

            // attach snap helper to center the currently selected card
            LinearSnapHelper().attachToRecyclerView(this)

            addOnScrollListener(
                SwipedItemScrollListener {
                    // The listener's argument is passed through unchanged to the presenter.
                    presenter.onExplanationSwiped(it)
                }
            )
        }

        // Park again RecyclerView
        parkAgainAdapter.setEventListener(
            presenter::onCarouselEvent
        )
        binding.parkAgainRecyclerView.apply {
            adapter = parkAgainAdapter
            addItemDecoration(horizontalSpacingDecoration)
            // Swipe directions are wrapped in CarouselEvent.Swiped, so swipes and the adapter's
            // own events all reach the single onCarouselEvent handler.
            addOnScrollListener(ScrollDirectionDetector { presenter.onCarouselEvent(CarouselEvent.Swiped(it)) })
            clearAdapterOnDetach()
        }

        // Sign up banner
        binding.signUpBanner.signUpCardView.setOnDebouncedClickListener {
            presenter.onSignUpBanner()
        }
        binding.signUpBanner.signUpButton.setOnDebouncedClickListener {
            presenter.onSignUpBanner()
        }

        // Flash Monthly Parking
        binding.flashMonthlyParkingCard.run {
            // requireContext is evaluated when the slide completes, not now, so it throws if the
            // fragment has detached by then.
            onSlideComplete = {
                presenter.onMonthlySlideComplete(
                    context = requireContext()
                )
            }

            // Method references bind to this presenter instance at wiring time.
            onViewMonthly = presenter::onViewMonthlyPass
            onShowScanCode = presenter::onViewScanCode
        }

        // Called last, so any view command the presenter issues on start finds every listener and
        // adapter already in place.
        presenter.start()
    }

    override fun hideFlashMonthlyParkingCard() {
        binding.flashMonthlyParkingCard.isVisible = false
    }

    override fun launchDirectionsIntent(location: String, latitude: Double, longitude: Double) {
        context?.run {
            openNavigation(location = location, latitude = latitude, longitude = longitude)
        }
    }

    override fun navigateToActiveTicket(ticket: Ticket) {
        context?.run {
            startActivityForResult(
                FrictionFreeActivityLauncher.createTicketIntent(this, ticket),
                ACTIVE_TICKET_REQUEST_CODE
            )
        }
    }

    override fun openGateError() {
        // Both gate outcomes reset the slider on the monthly card.
        binding.flashMonthlyParkingCard.resetSlider()
        context?.let {
            // The error notifier is shown only while a context exists; the slider reset above runs
            // regardless.
            GateErrorNotifier(context = it).show()
        }
    }

    override fun openGateSuccess() {
        binding.flashMonthlyParkingCard.resetSlider()
    }

    override fun showBookAheadAndOnDemandBanner() {
        // showBookAheadAndOnDemandBanner, showBookAheadBanner and showParkAgainLocations each set
        // the same top-section views, so whichever the presenter calls last decides which of the
        // three sections shows.
        binding.parkAgainRecyclerView.isVisible = false
        binding.bookAheadBanner.isVisible = false
        binding.topSectionTitleTextView.isVisible = true
        binding.topSectionTitleTextView.text = getString(R.string.title_howItWorks)
        binding.howItWorksRecyclerView.isVisible = true
    }

    override fun showBookAheadAndOnDemandSearch() {
        // The search container and the search bar are kept mutually exclusive; showSearchBar
        // applies the reverse pair.
        binding.reservationAndOnDemandContainerView.isVisible = true
        binding.searchBar.isVisible = false
    }

    override fun showBookAheadBanner() {
        binding.topSectionTitleTextView.text = getString(R.string.title_bookAhead)
        binding.topSectionTitleTextView.isVisible = true
        binding.howItWorksRecyclerView.isVisible = false
        binding.parkAgainRecyclerView.isVisible = false
        binding.bookAheadBanner.isVisible = true
    }

    override fun showBookingCanceledMessage() {
        val message = getString(R.string.msg_yourBookingWasSuccessfullyCanceled)
        // Shown after onActivityResult reports a canceled booking, assuming the presenter responds
        // to onBookingCanceled with this call.
        showMessage(message)
    }

    override fun showFlashMonthlyParkingCard(state: Int) {
        binding.flashMonthlyParkingCard.apply {
            // this.state refers to the card's property, which the parameter of the same name would
            // otherwise shadow.
            this.state = state
            isVisible = true
        }
    }

    override fun showInstallPrompt() {
        // Skipped when the fragment has no host activity.
        activity?.openPostInstallIntent(R.string.feature_home)
    }

    override fun showLocationPermissionDialog() {
        try {
            // Shown with an empty tag, so it cannot be told apart by tag from other dialogs in the
            // same manager.
            LocationPermissionDialogFragment.newInstance().show(parentFragmentManager, "")
        } catch (ex: IllegalStateException) {
            // dialog fragment counts on `parentFragmentManager` which may not exist.
        }
    }

    override fun showParkAgainLocations(data: List<RecommendedLocation2>) {
        binding.run {
            howItWorksRecyclerView.isVisible = false
            bookAheadBanner.isVisible = false
            topSectionTitleTextView.isVisible = true
            topSectionTitleTextView.text = getString(R.string.title_parkAgain)
            parkAgainRecyclerView.isVisible = true
        }
        // The adapter receives the list after its section is made visible; an empty list still
        // shows the title with an empty carousel.
        parkAgainAdapter.setLocations(data)
    }

    override fun showSearchBar() {
        binding.searchBar.isVisible = true
        binding.reservationAndOnDemandContainerView.isVisible = false
    }

    override fun showSignUpBanner(show: Boolean) {
        // Visibility follows the flag directly, so the same method both shows and hides the
        // banner.
        binding.signUpBanner.signUpBannerContainerView.isVisible = show
    }

    override fun updateQuickAccessPassUiState(state: QuickAccessPassUiState) {
        // The state is handed to the quick access view unchanged; that view decides how to render
        // it.
        binding.quickAccessPassView.setQuickAccessPassState(state)
    }
}
