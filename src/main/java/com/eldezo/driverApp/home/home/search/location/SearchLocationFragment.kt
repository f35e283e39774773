/*
 * Implements the location search screen as a fragment that the presenter drives through the
 * SearchView methods. Each show and hide call toggles the visibility of the autocomplete, events
 * or recent-search views and passes data to the matching injected adapter. In onViewCreated,
 * clicks and selections on the adapters and input on the search bar are wired to presenter method
 * references. Navigation builds the next fragment and hands it to BottomNavigationActivity,
 * sharing the search bar for the ChangeBounds/ChangeTransform animation. The binding exists only
 * between onCreateView and onDestroyView.
 */
package com.eldezo.driverApp.home.home.search.location

import android.Manifest
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.transition.ChangeBounds
import androidx.transition.ChangeTransform
import androidx.transition.Fade
import androidx.transition.Transition
import androidx.transition.TransitionSet
import com.eldezo.driverApp.home.home.map.MapFragment
import com.eldezo.driverApp.home.home.search.event.SearchEventsFragment
import com.eldezo.driverApp.home.home.search.time.SearchTimeFragment
import com.eldezo.driverApp.main.BaseBottomNavigationFragment
import com.eldezo.driverApp.main.BottomNavigationActivity
import com.eldezo.driverApp.main.BottomTab
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import unnamed.EventAdapter
import unnamed.EventAndVenueModel
import unnamed.EventModel
import unnamed.DaggerFragmentComponent
import unnamed.LocationPermissionDialog
import unnamed.ParkingOptionsView
import unnamed.PlaceListAdapter
import unnamed.PlaceModel
import unnamed.ItemListAdapter
import unnamed.RecentSearchModel
import unnamed.SearchLocationBinding
import unnamed.SearchView
import unnamed.TransitionEndListener
import unnamed.VenueModel
import unnamed.clearAdapterOnDetach
import unnamed.hasLocationPermission

class SearchLocationFragment : BaseBottomNavigationFragment(), SearchView {

    companion object

    /**
     * Set in onCreateView and cleared in onDestroyView, so the fragment holds no views while it
     * sits without a view.
     */
    private var _binding: SearchLocationBinding? = null
    /**
     * Non-null accessor that throws NullPointerException if it is read outside the onCreateView to
     * onDestroyView window, for example by a late presenter callback.
     */
    private val binding: SearchLocationBinding
        get() = _binding!!

    /**
     * Reports false while the fragment is detached and context is null.
     */
    override val hasLocationPermission: Boolean
        get() = context?.hasLocationPermission() ?: false

    override fun isBottomNavigationBarEnabled(): Boolean = false

    @Inject
    lateinit var presenter: ParkingOptionsView

    @Inject
    lateinit var autoCompleteAdapter: PlaceListAdapter

    @Inject
    lateinit var eventsAdapter: EventAdapter

    @Inject
    lateinit var recentSearchAdapter: ItemListAdapter

    override val pageName: String = "LocationSearch"

    override val pageType: String = "Search"

    override val pageUUID: String
        get() = uuid

    /**
     * Also submits an empty list, so the hidden list keeps no stale places.
     */
    override fun hideAutoCompleteList() {
        binding.autoCompleteList.visibility = View.GONE
        autoCompleteAdapter.submitPlaces(emptyList())
    }

    override fun hideEventList() {
        binding.eventsList.visibility = View.GONE
        binding.eventsHeader.visibility = View.GONE
    }

    /**
     * Only the title and header are toggled here, the same pair that showRecentSearchList makes
     * visible.
     */
    override fun hideRecentSearchList() {
        binding.recentSearchTitle.visibility = View.GONE
        binding.recentSearchHeader.visibility = View.GONE
    }

    /**
     * The cast throws ClassCastException if the host activity is not a BottomNavigationActivity.
     * The search bar is passed as a shared view so it can animate into the destination fragment.
     */
    override fun navigateToMapFragment(venue: VenueModel, event: EventModel, currentInput: String) {
        val fragment = MapFragment.newInstanceForEvent(venue, event, currentInput)
        (activity as BottomNavigationActivity).navigateToFragment(BottomTab.HOME, fragment, listOf(binding.searchBar))
    }

    /**
     * Same navigation pattern as navigateToMapFragment, with the chosen place and the typed text
     * passed on.
     */
    override fun navigateToSearchEventsFragment(venuePlace: PlaceModel, currentInput: String) {
        val fragment = SearchEventsFragment.newInstanceForPlace(venuePlace, currentInput)
        val sharedViews = listOf(binding.searchBar)

        (activity as BottomNavigationActivity).navigateToFragment(BottomTab.HOME, fragment, sharedViews)
    }

    override fun navigateToSearchTimeFragment(currentInput: String) {
        val fragment = SearchTimeFragment.newInstanceWithUserInput(currentInput)
        val sharedViews = listOf(binding.searchBar)

        (activity as BottomNavigationActivity).navigateToFragment(BottomTab.HOME, fragment, sharedViews)
    }

    override fun onBindPresenter() {
        presenter.attachView(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // ChangeBounds and ChangeTransform run at the same time. The one set serves both enter and
        // return, so the shared search bar animates the same way in both directions.
        val transition =
            TransitionSet().setOrdering(TransitionSet.ORDERING_TOGETHER).addTransition(ChangeBounds()).addTransition(ChangeTransform())
        sharedElementEnterTransition = transition
        sharedElementReturnTransition = transition

        // Enter transition that removes itself once it has run
        val enterTransition = Fade().apply {
            interpolator = LinearInterpolator()
            duration = 350
            // Clearing enterTransition after the first run stops the fade from replaying as the
            // default reenter transition when this fragment comes back from the back stack.
            addListener(object : TransitionEndListener {
                override fun onTransitionEnd(transition: Transition) {
                    this@SearchLocationFragment.enterTransition = null
                }
            })
        }
        this.enterTransition = enterTransition
    }

    /**
     * The view returned by super.onCreateView is not used; only binding.root is returned, after
     * _binding is inflated without attaching it to the container.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        super.onCreateView(inflater, container, savedInstanceState).apply {
            _binding = SearchLocationBinding.inflate(inflater, container, false)
        }.run {
            binding.root
        }

    override fun onDestroyView() {
        super.onDestroyView()

        _binding = null
    }

    /**
     * Fills the four lateinit fields; reading any of them before this runs throws
     * UninitializedPropertyAccessException.
     */
    override fun onInitDagger() {
        DaggerFragmentComponent.builder()
            .mainAppComponent(mainAppComponent)
            .build()
            .injectSearchLocation(this)

        presenter.showError()
    }

    override fun onPermissionDenied() {
        // After a denial, the rationale check returns false once the user has blocked further
        // prompts. On a first denial it returns true and no dialog appears; after a permanent
        // denial the dialog is shown.
        val shouldNotShow = !shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION)

        if (shouldNotShow) {
            context?.run {
                LocationPermissionDialog(this).showDialog()
            }
        }
    }

    override fun onPermissionGranted() {
        presenter.hideLoading()
    }

    override fun onSendPageAnalytics() {
        super.onSendPageAnalytics()

        presenter.onStop()

        // Set visible item as impressed
        val recentSearchListLayoutManager = binding.recentSearchList.layoutManager as LinearLayoutManager
        // Both positions are RecyclerView.NO_POSITION (-1) when nothing is visible and are passed
        // on unchanged. If rows 0 to 3 are on screen, dispatchRange(0, 3) is called.
        val firstVisible = recentSearchListLayoutManager.findFirstVisibleItemPosition()
        val lastVisible = recentSearchListLayoutManager.findLastVisibleItemPosition()
        recentSearchAdapter.dispatchRange(firstVisible, lastVisible)

        eventsAdapter.dispatchVisibleItems()
    }

    override fun onUnBindPresenter() {
        presenter.detachView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The presenter is started before the lists and the search bar are wired below.
        presenter.start()

        binding.retryButton.setOnClickListener {
            presenter.hideLoading()
        }

        // One decoration instance is added to all three lists.
        val dividerItemDecoration = DividerItemDecoration(context, DividerItemDecoration.VERTICAL)

        binding.autoCompleteList.run {
            addItemDecoration(dividerItemDecoration)
            adapter = autoCompleteAdapter
            clearAdapterOnDetach()
        }

        // Method references bind to the presenter instance held now, so each adapter callback goes
        // straight into that presenter.
        autoCompleteAdapter.placeClickListener = presenter::showNearbyOption

        binding.eventsList.run {
            addItemDecoration(dividerItemDecoration)
            adapter = eventsAdapter
            clearAdapterOnDetach()
        }

        // Clicks and selections go to separate presenter methods.
        eventsAdapter.onItemClick = presenter::showOptionDetails
        eventsAdapter.onItemSelected = presenter::showDetails

        binding.recentSearchList.run {
            addItemDecoration(dividerItemDecoration)
            adapter = recentSearchAdapter
            clearAdapterOnDetach()
        }

        recentSearchAdapter.clickListener = presenter::updateOption
        recentSearchAdapter.selectionListener = presenter::showOptionUpdate

        binding.searchBar.apply {
            // Puts the search bar into text-entry mode; typed text then goes to
            // presenter::showMessage.
            inputMode = true
            inputListener = presenter::showMessage
            inputClickListener = {
                presenter.dismiss()
            }
        }

        // Shows the keyboard after a short delay
        Observable.timer(250, TimeUnit.MILLISECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                // The one-shot 250 ms timer is observed on the main thread because showKeyboard
                // touches views. It is added to compositeDisposable, so disposing that container
                // before it fires skips the call.
                binding.searchBar.showKeyboard()
            }
            .addTo(compositeDisposable)
    }

    override fun requestLocationPermission() {
        // Launches the system prompt for fine location through the fragment's registered launcher.
        requestPermissionLauncher.launch(Manifest.permission.ACCESS_FINE_LOCATION)
    }

    override fun showAutoCompleteList(places: List<PlaceModel>) {
        binding.autoCompleteList.visibility = View.VISIBLE

        // Replaces whatever places the adapter held, including the no-results state.
        autoCompleteAdapter.submitPlaces(places)
    }

    override fun showAutoCompleteListNoResults() {
        binding.autoCompleteList.visibility = View.VISIBLE

        // Makes the list visible but leaves its contents to the adapter's no-results display.
        autoCompleteAdapter.showNoResults()
    }

    override fun showEventsList(events: List<EventAndVenueModel>) {
        binding.eventsList.visibility = View.VISIBLE
        binding.eventsHeader.visibility = View.VISIBLE
        // The header and the list are shown together, matching hideEventList.
        eventsAdapter.setEvents(events)
    }

    override fun showRecentSearchList(recent: List<RecentSearchModel>) {
        binding.recentSearchTitle.visibility = View.VISIBLE
        binding.recentSearchHeader.visibility = View.VISIBLE
        recentSearchAdapter.setItems(recent)
    }

    override fun navigateToSearchTimeFragment(place: PlaceModel, currentInput: String) {
        // Overload of navigateToSearchTimeFragment that also carries the chosen place to the time
        // screen.
        val fragment = SearchTimeFragment.newInstanceWithPlace(place, currentInput)
        val sharedViews = listOf(binding.searchBar)

        (activity as BottomNavigationActivity).navigateToFragment(BottomTab.HOME, fragment, sharedViews)
    }
}
