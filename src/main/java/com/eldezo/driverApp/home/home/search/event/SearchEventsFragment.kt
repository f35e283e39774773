/*
 * Lets the user pick an event at a venue or place, then hands off to a map, a time search,
 * checkout or a parking pass. One of two factories stores the arguments. onInitDagger injects the
 * presenter and passes those arguments to it. onViewCreated wires the search bar, list callbacks
 * and the "not an event" button before starting the presenter. The presenter then drives loading,
 * list display and navigation back through this fragment. Forward navigation pops this screen
 * first and passes venueInput as the shared element for the fade transitions set in onCreate.
 */
package com.eldezo.driverApp.home.home.search.event

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.transition.Fade
import androidx.transition.TransitionManager
import com.ixlarix.android.sdk.bookings.Booking
import com.lorvivik.R
import com.eldezo.driverApp.home.home.map.MapFragment
import com.eldezo.driverApp.home.home.search.time.SearchTimeFragment
import com.eldezo.driverApp.main.BaseBottomNavigationActivity
import com.eldezo.driverApp.main.BaseBottomNavigationFragment
import com.eldezo.driverApp.main.BottomTab
import javax.inject.Inject
import unnamed.CheckoutIntents
import unnamed.DaggerFragmentComponent
import unnamed.EventListAdapter
import unnamed.EventModel
import unnamed.FadeTransition
import unnamed.ParkingNavigationView
import unnamed.ParkingPassIntents
import unnamed.PlaceModel
import unnamed.SearchEventsBinding
import unnamed.SearchEventsPresenter
import unnamed.VenueModel
import unnamed.VenueWithUpcomingEvents
import unnamed.setOnDebouncedClickListener

class SearchEventsFragment : BaseBottomNavigationFragment(), ParkingNavigationView {

  companion object {
    /**
     * Stores under "place" and "extra_user_input", the keys onInitDagger reads back.
     */
    fun newInstanceForPlace(place: PlaceModel, userInput: String?): SearchEventsFragment {
      return SearchEventsFragment().apply {
        arguments = Bundle().apply {
          putParcelable("place", place)
          putString("extra_user_input", userInput)
        }
      }
    }

    /**
     * Stores under "venue_and_upcoming_event" and "location_id". The venue must be Parcelable,
     * because onInitDagger reads it with getParcelable.
     */
    fun newInstanceForVenue(
      venueAndUpcomingEvent: VenueWithUpcomingEvents,
      locationId: String?
    ): SearchEventsFragment {
      return SearchEventsFragment().apply {
        arguments = bundleOf(
          "venue_and_upcoming_event" to venueAndUpcomingEvent,
          "location_id" to locationId
        )
      }
    }
  }

  @Inject
  lateinit var presenter: SearchEventsPresenter

  @Inject
  lateinit var eventsAdapter: EventListAdapter

  private var _binding: SearchEventsBinding? = null
  private val binding get() = _binding!!

  override val pageName = "EventSearch"
  override val pageType = "Search"
  override fun isBottomNavigationBarEnabled() = false

  override fun launchParkingPass(booking: Booking) {
    // popBackStack only queues the pop, so this search screen leaves the stack while the pass
    // activity is being started.
    parentFragmentManager.popBackStack()
    context?.let { context ->
      startActivity(ParkingPassIntents.createIntent(context, booking, true))
    }
  }

  override fun navigateBackToSearchLocation() {
    parentFragmentManager.popBackStack()
  }

  override fun navigateToMapFragment(
    venue: VenueModel,
    event: EventModel,
    userInput: String?
  ) {
    MapFragment.newInstanceForEvent(
      venue = venue,
      event = event,
      currentInput = userInput
    ).also { mapFragment ->
      val bottomNavActivity = activity as BaseBottomNavigationActivity
      // venueInput is the shared element, so this must run while the view binding exists.
      bottomNavActivity.navigateToFragment(BottomTab.HOME, mapFragment, listOf(binding.venueInput))
    }
  }

  override fun navigateToSearchTime(place: PlaceModel, userInput: String?) {
    // The pop is asynchronous, so the view is still present when binding.venueInput is read on the
    // next line.
    parentFragmentManager.popBackStack()
    SearchTimeFragment.newInstanceWithPlace(place, userInput).also { fragment ->
      val bottomNavActivity = activity as BaseBottomNavigationActivity
      bottomNavActivity.navigateToFragment(BottomTab.HOME, fragment, listOf(binding.venueInput))
    }
  }

  /**
   * Same flow as the place overload, but the time screen is built from a venue.
   */
  override fun navigateToSearchTime(venue: VenueModel, userInput: String?) {
    parentFragmentManager.popBackStack()
    SearchTimeFragment.newInstanceWithVenueAndUserInput(venue, userInput).also { fragment ->
      val bottomNavActivity = activity as BaseBottomNavigationActivity
      bottomNavActivity.navigateToFragment(BottomTab.HOME, fragment, listOf(binding.venueInput))
    }
  }

  override fun hideLoading() {
    binding.venueInput.hideProgress()
  }

  override fun launchCheckout(locationId: String, eventId: Long) {
    context?.let { context ->
      startActivityForResult(
        CheckoutIntents.createEventIntent(context, locationId, eventId),
        1001
      )
    }
  }

  override fun onActivityResult(
    requestCode: Int,
    resultCode: Int,
    data: Intent?
  ) {
    super.onActivityResult(requestCode, resultCode, data)

    // Other request codes and cancelled results are ignored.
    if (requestCode == 1001 && resultCode == Activity.RESULT_OK) {
      // A successful result must carry the "result_extra_booking" extra; if the intent or the
      // booking is missing, the !! throws.
      val booking = data!!.getParcelableExtra<Booking>("result_extra_booking")!!

      presenter.onBookingSelected(booking)
    }
  }

  override fun onBindPresenter() {
    presenter.attachView(this)
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // These transitions pair with the venueInput shared element passed to navigateToFragment.
    sharedElementEnterTransition = FadeTransition()
    sharedElementReturnTransition = FadeTransition()
    enterTransition = Fade()
    exitTransition = Fade()
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View {
    super.onCreateView(inflater, container, savedInstanceState)
    _binding = SearchEventsBinding.inflate(inflater, container, false)
    return binding.root
  }

  override fun onDestroyView() {
    super.onDestroyView()
    _binding = null
  }

  override fun onInitDagger() {
    DaggerFragmentComponent.builder()
      .appComponent(mainAppComponent)
      .build()
      .injectSearchEvents(this)

    // Each factory fills only some keys, so the rest arrive as null. For example,
    // newInstanceForPlace gives searchParams and searchDate but a null launchUrl and venueResult.
    // newInstanceForVenue gives the reverse.
    presenter.setSearchParams(
      launchUrl = arguments?.getString("location_id"),
      searchParams = arguments?.getParcelable("place"),
      venueResult = arguments?.getParcelable("venue_and_upcoming_event"),
      searchDate = arguments?.getString("extra_user_input")
    )
  }

  override fun onSendPageAnalytics() {
    super.onSendPageAnalytics()
    // The list's layout manager must be a LinearLayoutManager, or the cast throws.
    presenter.onStop()

    (binding.eventsRecycler.layoutManager as LinearLayoutManager).let { layoutManager ->
      val first = layoutManager.findFirstVisibleItemPosition()
      val last = layoutManager.findLastVisibleItemPosition()

      eventsAdapter.notifyRange(first, last)
    }
  }

  override fun onUnBindPresenter() {
    presenter.detachView()
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    binding.venueInput.setOnClickListener {
      presenter.onSearchBarClicked()
    }

    val divider = DividerItemDecoration(context, DividerItemDecoration.VERTICAL)

    binding.eventsRecycler.adapter = eventsAdapter
    binding.eventsRecycler.addItemDecoration(divider)
    // The selection callback maps to onEventClicked and the click callback to onEventViewed.
    eventsAdapter.selectionListener = { index, eventModel ->
      presenter.onEventClicked(index, eventModel)
    }
    eventsAdapter.clickListener = { index, eventModel ->
      presenter.onEventViewed(index, eventModel)
    }

    binding.imNotLookingForAnEventButton.setOnDebouncedClickListener {
      presenter.onNotEventSearchClicked()
    }

    // Started last, so any presenter callback finds the adapter and listeners already in place.
    presenter.start()
  }

  override fun showEventsList(events: List<EventModel>) {
    with(binding) {
      eventListContainer.visibility = View.VISIBLE
      eventsAdapter.setEvents(events)

      // Reveal the list views with a fade once the constraints are applied
      val constraintSet = ConstraintSet().also {
        // Cloning copies the current constraints, so applying the set changes only the three
        // visibilities below.
        it.clone(rootLayout)
        it.setVisibility(R.id.selectEventTextView, View.VISIBLE)
        it.setVisibility(R.id.autoCompleteEventListContainer, View.VISIBLE)
        it.setVisibility(R.id.imNotLookingForAnEventButton, View.VISIBLE)
      }

      Fade().addTarget(R.id.selectEventTextView)
        .addTarget(R.id.autoCompleteEventListContainer)
        .addTarget(R.id.imNotLookingForAnEventButton)
        .also {
          // Must begin before applyTo, so the transition captures the before-and-after states and
          // fades the three targets in.
          TransitionManager.beginDelayedTransition(
            rootLayout,
            it
          )
        }

      constraintSet.applyTo(rootLayout)
    }
  }

  override fun showLoading() {
    binding.venueInput.showProgress()
  }

  override fun updateVenueName(venueName: String?) {
    // A null venue name clears the input to an empty string.
    binding.venueInput.inputText = venueName.orEmpty()
  }
}
