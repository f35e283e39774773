/*
 * Runs the driver home screen as a passive view for LegacyHomePresenter. The presenter is attached
 * on bind and started once the views are wired, and it calls back into the show, hide, launch and
 * navigate methods to toggle sections and open other screens. Clicks from the search bar, banners,
 * lists, the quick access pass sheet and the monthly card go to presenter methods, all set up in
 * onViewCreated. Activities started for a result use the companion request codes, and
 * onActivityResult maps each code back to a presenter call. The view binding is the shared state
 * and is only usable while the view exists.
 */
package com.eldezo.driverApp.home.home.legacy

import android.annotation.TargetApi
import android.animation.LayoutTransition
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver

import com.ixlarix.android.sdk.bookings.Booking
import com.ixlarix.android.sdk.ticket.Ticket
import com.lorvivik.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.eldezo.driverApp.home.home.map.MapFragment
import com.eldezo.driverApp.home.home.search.location.SearchLocationFragment
import com.eldezo.driverApp.home.home.ui.LocationPermissionDialogFragment
import com.eldezo.driverApp.main.BaseBottomNavigationFragment
import com.eldezo.driverApp.main.BottomNavigationActivity
import com.eldezo.driverApp.main.NavigationTab

import io.reactivex.Observable

import javax.inject.Inject

import unnamed.QuoteListAdapter
import unnamed.BookHereAdapter
import unnamed.CheckoutIntents
import unnamed.CoordinatesModel
import unnamed.ExtendBookingIntents
import unnamed.FragmentDriverHomeBinding
import unnamed.FrictionFreeActivityLauncher
import unnamed.DaggerFragmentComponent
import unnamed.GateAccessIntents
import unnamed.LegacyHomePresenter
import unnamed.LegacyHomeView
import unnamed.LocationModel
import unnamed.LoginScreen
import unnamed.LocationPermissionDialog
import unnamed.OpenGateErrorDialog
import unnamed.ParkingPassIntents
import unnamed.PaymentFailedDialog
import unnamed.QuoteModel
import unnamed.RecommendedLocationModel
import unnamed.ToolbarColorOffsetListener
import unnamed.VerifyPhoneIntents
import unnamed.FrictionFreeLocationsModel
import unnamed.ScrollDirectionDetector
import unnamed.ListItemModel
import unnamed.hasLocationPermission
import unnamed.openNavigation
import unnamed.requestPermission
import unnamed.whenHeightKnown
import unnamed.clearAdapterOnDetach

class LegacyHomeFragment : BaseBottomNavigationFragment(), LegacyHomeView {

  /**
   * Request codes for startActivityForResult and requestPermission. The values must stay distinct
   * because onActivityResult picks its branch by value alone.
   */
  companion object {
    private const val REQUEST_CODE_LOCATION_SETTINGS = 107
    private const val PERMISSION_LOCATION = 108
    private const val REQUEST_CODE_CHECKOUT_FRICTION_FREE_ACTIVITY = 109
    private const val REQUEST_CODE_EXTEND_ACTIVITY = 110
    private const val REQUEST_CODE_PARKING_PASS_ACTIVITY = 111
    private const val REQUEST_CODE_CHECKOUT_GENERAL_ACTIVITY = 112
  }

  // Only valid between onCreateView and onDestroyView
  private var _binding: FragmentDriverHomeBinding? = null
  /**
   * The non-null assertion throws a NullPointerException if a presenter callback reaches the view
   * outside the onCreateView to onDestroyView window.
   */
  private val binding get() = _binding!!

  override val pageType = "Landing"
  override val pageName = "HomePage"

  override fun isStartingFragment() = true

  /**
   * Filled in by onInitDagger. Any access before injection throws
   * UninitializedPropertyAccessException.
   */
  @Inject
  lateinit var presenter: LegacyHomePresenter

  @Inject
  lateinit var recommendedLocationsAdapter: BookHereAdapter

  @Inject
  lateinit var curatedOptionsAdapter: QuoteListAdapter

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?,
  ): View {
    // The base result is discarded and the binding root is returned instead.
    super.onCreateView(inflater, container, savedInstanceState)

    // attachToParent is false because the fragment manager adds the returned root to the container
    // itself.
    _binding = FragmentDriverHomeBinding.inflate(inflater, container, false)

    return binding.root
  }

  override fun onDestroyView() {
    super.onDestroyView()
    // The fragment can outlive its view, so the binding is dropped to release the destroyed
    // hierarchy.
    _binding = null
  }

  override fun onBindPresenter() {
    super.onBindPresenter()
    presenter.attachView(this)
  }

  override fun onInitDagger() {
    DaggerFragmentComponent.builder()
        .mainAppComponent(mainAppComponent)
        .build()
        .injectLegacyHome(this)
    // Seeds the presenter with the current permission state. This must follow the inject call,
    // because presenter is unset until then.
    presenter.setLocationPermission(hasLocationPermission)
  }

  override fun onResume() {
    // Passes a freshly read permission flag, so a grant or revoke made in system settings while
    // paused is picked up. The presenter is told before super.onResume runs.
    presenter.resume(hasLocationPermission)
    super.onResume()
  }

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    when (requestCode) {
      // The result code is ignored here. Only whether the permission is now held decides whether
      // the presenter is told.
      REQUEST_CODE_LOCATION_SETTINGS -> {
        if (hasLocationPermission) {
          presenter.onLocationGranted()
        }
      }

      REQUEST_CODE_CHECKOUT_FRICTION_FREE_ACTIVITY -> {
        // A null Intent or a missing extra both count as not completed. The presenter is restarted
        // only after a completed parking.
        val parkingCompleted = data?.getBooleanExtra(
            "completed_parking",
            false
        ) ?: false
        if (parkingCompleted) {
          presenter.start()
        }
      }

      REQUEST_CODE_EXTEND_ACTIVITY -> {
        if (resultCode == Activity.RESULT_OK) {
          // On RESULT_OK both assertions require the Intent and its booking extra, and a missing
          // one throws. The presenter then reloads through start.
          val booking = data!!.getParcelableExtra<Booking>("result_extra_booking")!!
          presenter.start()
        }
      }

      REQUEST_CODE_PARKING_PASS_ACTIVITY -> {
        // Only a cancel that carries the cancelled flag reaches the presenter. A plain back press
        // returns RESULT_CANCELED with no extra or null data; null == true is false, so nothing
        // happens.
        if (resultCode == Activity.RESULT_CANCELED
            && data?.getBooleanExtra("result_extra_booking_canceled", false) == true
        ) {
          presenter.onBookingCanceled()
        }
      }

      REQUEST_CODE_CHECKOUT_GENERAL_ACTIVITY -> {
        if (resultCode == Activity.RESULT_OK) {
          val booking = data!!.getParcelableExtra<Booking>("result_extra_booking")!!
          presenter.start()
        }
      }
    }
  }

  /**
   * shouldShowRequestPermissionRationale and runtime permissions exist from API 23 (M) on.
   */
  @TargetApi(Build.VERSION_CODES.M)
  override fun onRequestPermissionsResult(
    requestCode: Int,
    permissions: Array<String>,
    grantResults: IntArray,
  ) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults)

    // Android delivers empty result arrays when the request is interrupted, and then nothing is
    // done.
    if (grantResults.isNotEmpty()) {
      // Only the first permission is examined. After a denial, a false rationale means the system
      // will no longer prompt, so the settings dialog is shown instead of asking again.
      val isNeverShowAgainChecked = !shouldShowRequestPermissionRationale(permissions[0])
      if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
        presenter.onLocationGranted()
      } else if (isNeverShowAgainChecked) {
        context?.let { c -> LocationPermissionDialog(c).showDialog() }
      }
    }
  }

  override fun onSendPageAnalytics() {
    super.onSendPageAnalytics()
    presenter.onSearchBarClosed()
    // When the page is reported, each list reports the items it currently shows, after the
    // presenter has reset the search bar state.
    binding.frictionFreeLocationsView.adapter.dispatchVisibleItems()
    recommendedLocationsAdapter.dispatchVisibleItems()
    curatedOptionsAdapter.dispatchVisibleItems()
  }

  override fun onUnBindPresenter() {
    super.onUnBindPresenter()
    presenter.detachView()
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    // Enable layout transitions on the scroll content after the first layout pass
    view.viewTreeObserver.addOnGlobalLayoutListener(
        object : ViewTreeObserver.OnGlobalLayoutListener {
          override fun onGlobalLayout() {
            view.viewTreeObserver.removeOnGlobalLayoutListener(this)
            binding.scrollContentContainer.layoutTransition = LayoutTransition()
          }
        },
    )

    // The toolbar, search bar container and title are restyled as the app bar offset changes while
    // it collapses.
    binding.appbar.addOnOffsetChangedListener(
        ToolbarColorOffsetListener(
            binding.homeToolbar,
            binding.searchBarContainer,
            binding.titleTextView,
        ),
    )

    binding.searchBar.setOnClickListener {
      presenter.onSearchBarClick()
    }

    binding.enableLocationBanner.enableLocationButton
        .setOnClickListener {
          presenter.onEnableLocation()
        }

    // Setup recommended locations
    recommendedLocationsAdapter.onItemBoundListener = presenter::onRecommendedBookAgain
    recommendedLocationsAdapter.onItemClickListener = presenter::onBookAgain
    // Scroll direction on the recommended list is forwarded to onDirectionSwipe.
    val onScrollDirectionListener = ScrollDirectionDetector(presenter::onDirectionSwipe)
    val recommendedLocationsRecyclerView = binding.recommendedLocationsRecyclerView
    recommendedLocationsRecyclerView.addOnScrollListener(onScrollDirectionListener)
    recommendedLocationsRecyclerView.adapter = recommendedLocationsAdapter
    // The adapters are fragment fields, so they survive view recreation and are reattached in each
    // onViewCreated.
    recommendedLocationsRecyclerView.clearAdapterOnDetach()

    // Setup curated options
    curatedOptionsAdapter.onPrimaryClick = presenter::onParkHere
    curatedOptionsAdapter.onSecondaryClick = presenter::onParkHereCheckout
    val curatedOptionsRecyclerView = binding.curatedOptionsRecyclerView
    curatedOptionsRecyclerView.adapter = curatedOptionsAdapter
    curatedOptionsRecyclerView.clearAdapterOnDetach()

    // Setup quick access pass
    binding.quickAccessPassView.apply {
      viewPassClickListener = presenter::onViewPass
      viewTicketClickListener = presenter::onViewPassTicket
      extendClickListener = presenter::onBookingExtend
      directionsClickListener = presenter::onGetDirections
      extendTicketClickListener = presenter::onExtendTicket
    }

    binding.mapBanner.setOnClickListener {
      presenter.onViewMap()
    }

    binding.flashMonthlyParkingCard.apply {
      // A lambda is used so requireContext is resolved when the slide completes. It throws if the
      // fragment is detached at that moment.
      onSlideComplete = {
        presenter.onMonthlySlideComplete(requireContext())
      }
      onViewMonthly = presenter::onViewMonthlyPass
      onShowScanCode = presenter::onViewScanCode
    }

    // Called last so every listener and adapter is in place before the presenter starts pushing
    // state into the view.
    presenter.start()
  }

  override fun onViewStateRestored(savedInstanceState: Bundle?) {
    super.onViewStateRestored(savedInstanceState)

    // Hides the sheet after restored state is applied, so the sheet only reappears when
    // showActiveTicket or showActiveBooking expands it again.
    BottomSheetBehavior.from(binding.quickAccessPassView).state = BottomSheetBehavior.STATE_HIDDEN
  }

  /**
   * Reports a hide to the presenter, for example when the user drags the sheet away. It is
   * registered in the show methods and removed before any hide made by the code.
   */
  private val bottomSheetCallback = object : BottomSheetBehavior.BottomSheetCallback() {
    override fun onStateChanged(bottomSheet: View, newState: Int) {
      if (newState == BottomSheetBehavior.STATE_HIDDEN) {
        presenter.onHideActive()
      }
    }

    override fun onSlide(bottomSheet: View, slideOffset: Float) {
      /* noop */
    }
  }

  override fun navigateToSearchLocation() {
    // The search bar and app bar are handed over as shared views for the transition. The cast
    // requires the host activity to be a BottomNavigationActivity.
    val views = listOf<View>(binding.searchBar, binding.appbar)
    (activity as BottomNavigationActivity)
        .navigateToFragment(NavigationTab.HOME, SearchLocationFragment(), views)
  }

  override fun navigateToMyParkingFragment() {
    (activity as BottomNavigationActivity).selectTab(NavigationTab.PARKING)
  }

  override fun launchExtendActivity(booking: Booking) {
    // context?.also skips the launch silently when the fragment is detached; the other launchers
    // follow the same pattern.
    context?.also { context ->
      val bundle = ExtendBookingIntents.createIntent(context, booking)
      startActivityForResult(bundle, REQUEST_CODE_EXTEND_ACTIVITY)
    }
  }

  override fun launchParkingPassActivity(
    booking: Booking,
    isLiveBooking: Boolean,
    isCanceledBooking: Boolean,
  ) {
    context?.also { context ->
      val intent = ParkingPassIntents.createIntent(
          context,
          booking,
          isLiveBooking,
          isCanceledBooking,
      )
      startActivityForResult(intent, REQUEST_CODE_PARKING_PASS_ACTIVITY)
    }
  }

  override fun launchFrictionFreeActivity(ticket: Ticket) {
    context?.also { context ->
      val intent =
        FrictionFreeActivityLauncher.createTicketIntent(context, ticket)
      startActivityForResult(intent, REQUEST_CODE_CHECKOUT_FRICTION_FREE_ACTIVITY)
    }
  }

  override fun launchFrictionFreeActivity(location: LocationModel) {
    context?.also { context ->
      val intent = FrictionFreeActivityLauncher.createLocationIntent(context, location)
      // Started without a result code, unlike the ticket variant, so its outcome never reaches
      // onActivityResult.
      startActivity(intent)
    }
  }

  override fun launchOslExtendActivity(ticket: Ticket) {
    context?.also { context ->
      val intent = FrictionFreeActivityLauncher.createExtendTicketIntent(context, ticket)
      startActivity(intent)
    }
  }

  override fun launchDirectionsApp(location: String, lat: Double, lng: Double) {
    context?.also { context ->
      context.openNavigation(location, lat, lng)
    }
  }

  override fun hideActiveTicketAndPass() {
    // remove the bottom sheet callback and hide the sheet
    val behavior = BottomSheetBehavior.from(binding.quickAccessPassView)
    // The callback is removed before STATE_HIDDEN is set, so this hide made by the code does not
    // trigger presenter.onHideActive.
    behavior.removeBottomSheetCallback(bottomSheetCallback)
    behavior.state = BottomSheetBehavior.STATE_HIDDEN

    // restore the bottom padding of the scroll content
    val coordinator = binding.scrollContentContainer
    // With the sheet gone, the bottom padding goes back to 0.
    coordinator.setPaddingRelative(
        coordinator.paddingStart,
        coordinator.paddingTop,
        coordinator.paddingEnd,
        0,
    )
  }

  override fun showActiveTicket(ticket: Ticket) {
    binding.quickAccessPassView.setActiveTicket(ticket)
    val behavior = BottomSheetBehavior.from(binding.quickAccessPassView)
    behavior.state = BottomSheetBehavior.STATE_EXPANDED
    // The callback is added after expanding, so the expand itself is not delivered to it.
    behavior.addBottomSheetCallback(bottomSheetCallback)
    // Bottom padding is set to the sheet height once it is measured, so the last content can
    // scroll clear of the sheet; a 240px sheet gives 240px of padding.
    binding.quickAccessPassView.whenHeightKnown { heightInPx ->
      val coordinator = binding.scrollContentContainer
      coordinator.setPaddingRelative(
          coordinator.paddingStart,
          coordinator.paddingTop,
          coordinator.paddingEnd,
          heightInPx,
      )
    }
  }

  override fun showActiveBooking(booking: Booking) {
    binding.quickAccessPassView.setActiveBooking(booking)
    val behavior = BottomSheetBehavior.from(binding.quickAccessPassView)
    behavior.state = BottomSheetBehavior.STATE_EXPANDED
    behavior.addBottomSheetCallback(bottomSheetCallback)
    // Same sheet handling as showActiveTicket, but filled with a booking instead of a ticket.
    binding.quickAccessPassView.whenHeightKnown { heightInPx ->
      val coordinator = binding.scrollContentContainer
      coordinator.setPaddingRelative(
          coordinator.paddingStart,
          coordinator.paddingTop,
          coordinator.paddingEnd,
          heightInPx,
      )
    }
  }

  override fun showFlashMonthlyParkingCard(cardState: Int) {
    binding.flashMonthlyParkingCard.apply {
      // The card state is set before the card is made visible, so it first appears in the
      // requested state.
      state = cardState
      visibility = View.VISIBLE
    }
  }

  override fun hideFlashMonthlyParkingCard() {
    binding.flashMonthlyParkingCard.visibility = View.GONE
  }

  override fun showEnableLocationBanner() {
    binding.enableLocationBanner.root.visibility = View.VISIBLE
  }

  override fun hideEnableLocationBanner() {
    binding.enableLocationBanner.root.visibility = View.GONE
  }

  override fun showFrictionFreeLocationsList(locations: List<FrictionFreeLocationsModel>?) {
    binding.frictionFreeLocationsView.visibility = View.VISIBLE
    // With null, the view is shown but keeps whatever locations it already holds.
    if (locations != null) {
      with(binding.frictionFreeLocationsView) {
        setLocations(locations)
      }
    }
  }

  override fun hideFrictionFreeLocationsList() {
    binding.frictionFreeLocationsView.visibility = View.GONE
  }

  override fun frictionFreeListItemVisible(): Observable<ListItemModel<FrictionFreeLocationsModel>> {
    return binding.frictionFreeLocationsView.adapter.itemClicks
  }

  override fun frictionFreeListItemClick(): Observable<ListItemModel<FrictionFreeLocationsModel>> {
    return binding.frictionFreeLocationsView.adapter.lockClicks
  }

  override fun showMapBanner() {
    binding.mapBanner.visibility = View.VISIBLE
  }

  override fun hideMapBanner() {
    binding.mapBanner.visibility = View.GONE
  }

  override fun showRecommendedList(locations: List<RecommendedLocationModel>?) {
    // The placeholder and the list are shown one at a time: this shows the list and hides the
    // placeholder.
    binding.recommendedLocationsPlaceholder.root.visibility = View.GONE
    binding.recommendedLocationsTitle.visibility = View.VISIBLE
    binding.recommendedLocationsRecyclerView.visibility = View.VISIBLE
    if (locations != null) {
      recommendedLocationsAdapter.setItems(locations)
    }
  }

  override fun hideRecommendedList() {
    binding.recommendedLocationsPlaceholder.root.visibility = View.VISIBLE
    binding.recommendedLocationsTitle.visibility = View.GONE
    binding.recommendedLocationsRecyclerView.visibility = View.GONE
    // The items are cleared so a later showRecommendedList(null) does not bring back stale
    // entries.
    recommendedLocationsAdapter.setItems(emptyList())
  }

  override fun launchVerifyPhoneActivity() {
    context?.also { context ->
      startActivity(VerifyPhoneIntents.createIntent(context))
    }
  }

  override fun launchLoginActivity() {
    context?.also { context ->
      startActivity(LoginScreen.createIntent(context, LoginScreen.LoginMode.COMBINED, true))
    }
  }

  override fun showFailedPaymentDialog(onGoToMyParkingClickListener: () -> Unit) {
    context?.also { context ->
      PaymentFailedDialog(context, onGoToMyParkingClickListener).showDialog()
    }
  }

  override fun showWaitingForUsersLocationMessage() {
    showMessage(getString(R.string.msg_waitingForLocationToUpdate))
  }

  override fun showMaximumActiveTicketsError() {
    showMessage(getString(R.string.msg_sorryOnlyTwoActiveSessionsAllowedAtTime))
  }

  override fun showBookingCanceledMessage() {
    showMessage(getString(R.string.msg_yourBookingWasSuccessfullyCanceled))
  }

  /**
   * Uses the same visibility as the list but leaves the adapter items untouched; whatever it holds
   * stays on screen.
   */
  override fun showCuratedOptionsLoader() {
    with(binding) {
      curatedOptionsTitle.visibility = View.VISIBLE
      curatedOptionsRecyclerView.visibility = View.VISIBLE
      noCuratedOptionsBanner.visibility = View.GONE
    }
  }

  override fun showCuratedOptionsList(curatedOptions: List<QuoteModel>) {
    with(binding) {
      curatedOptionsTitle.visibility = View.VISIBLE
      curatedOptionsRecyclerView.visibility = View.VISIBLE
      noCuratedOptionsBanner.visibility = View.GONE
    }
    curatedOptionsAdapter.setQuotes(curatedOptions)
  }

  override fun hideCuratedOptions() {
    with(binding) {
      curatedOptionsTitle.visibility = View.GONE
      curatedOptionsRecyclerView.visibility = View.GONE
      noCuratedOptionsBanner.visibility = View.GONE
    }
  }

  override fun showNoCuratedOptionsBanner() {
    with(binding) {
      curatedOptionsTitle.visibility = View.GONE
      curatedOptionsRecyclerView.visibility = View.GONE
      noCuratedOptionsBanner.visibility = View.VISIBLE
    }
    // Empties the adapter so hidden quotes are gone when the list is shown again.
    curatedOptionsAdapter.setQuotes(
        emptyList(),
    )
  }

  override fun navigateToGateAccessScreen(customerId: String) {
    // Uses the activity rather than the context, and skips the launch when the fragment is
    // detached.
    activity?.also { activity ->
      activity.startActivity(GateAccessIntents.createIntent(activity, customerId))
    }
  }

  /**
   * Only the search bar is shared with the map fragment, which opens at the coordinates with the
   * search name as input.
   */
  override fun navigateToMapFragment(
    coordinates: CoordinatesModel,
    searchType: String?,
    searchName: String?,
  ) {
    (activity as BottomNavigationActivity)
        .navigateToFragment(
            NavigationTab.HOME,
            MapFragment.newInstanceWithCoordinates(
                coordinates,
                currentInput = searchName,
                isMapBanner = true,
            ),
            listOf(binding.searchBar),
        )
  }

  override fun openGateError() {
    // The slider is reset on both error and success, so the card can be slid again.
    binding.flashMonthlyParkingCard.resetSlider()
    context?.also { context ->
      OpenGateErrorDialog(context, 0L, listener = this).show()
    }
  }

  override fun openGateSuccess() {
    binding.flashMonthlyParkingCard.resetSlider()
  }

  override fun launchCheckoutActivity(quote: QuoteModel) {
    // requireContext throws IllegalStateException when the fragment is detached, whereas the
    // context?.also launchers skip silently.
    val intent = CheckoutIntents.createQuoteIntent(requireContext(), quote)
    startActivityForResult(intent, REQUEST_CODE_CHECKOUT_GENERAL_ACTIVITY)
  }

  override fun launchCheckoutActivity(
    locationId: String,
    startDateTime: String,
    endDateTime: String,
  ) {
    val intent =
      CheckoutIntents.createLocationIntent(
          requireContext(),
          locationId,
          null,
          null,
          startDateTime,
          endDateTime,
      )
    // Shares the quote checkout request code, so both results go through the same branch in
    // onActivityResult.
    startActivityForResult(intent, REQUEST_CODE_CHECKOUT_GENERAL_ACTIVITY)
  }

  override fun requestLocationPermission() {
    // The outcome arrives in onRequestPermissionsResult.
    requestPermission(PERMISSION_LOCATION)
  }

  override fun showLocationPermissionDialog() {
    // parentFragmentManager throws when the fragment is detached, and DialogFragment.show throws
    // after state is saved. Both are IllegalStateException, so the dialog is simply not shown in
    // those cases.
    try {
      val manager = parentFragmentManager
      LocationPermissionDialogFragment.newInstance().show(manager, "")
    } catch (ignored: IllegalStateException) {}
  }

  /**
   * Read fresh on each access, and false when no context is attached.
   */
  private val hasLocationPermission: Boolean
    get() = context?.hasLocationPermission() ?: false
}
