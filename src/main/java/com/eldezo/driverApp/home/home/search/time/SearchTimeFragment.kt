/*
 * Lets the user pick a start and end date and time for a search, then hands the chosen window to
 * the map. Factory functions pack a venue, event, place, coordinates, time strings or typed text
 * into the fragment's arguments. onInitDagger injects the presenter and feeds those arguments to
 * it, and the presenter drives this view back through the SearchTimeView callbacks that fill the
 * search bar, the two date-and-time rows and the duration text. Opening a picker collapses the
 * other views with a constraint animation and sets the row's state; dismissing it restores the
 * layout and resets both states to 0.
 */
package com.eldezo.driverApp.home.home.search.time

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.os.bundleOf
import androidx.transition.ChangeBounds
import androidx.transition.Explode
import androidx.transition.Fade
import androidx.transition.TransitionManager
import androidx.transition.TransitionSet
import com.lorvivik.R
import com.eldezo.driverApp.home.home.map.MapFragment
import com.eldezo.driverApp.main.BaseBottomNavigationFragment
import com.eldezo.driverApp.main.BottomNavigationActivity
import com.eldezo.driverApp.main.BottomTab
import unnamed.CoordinatesModel
import unnamed.DaggerFragmentComponent
import unnamed.EventModel
import unnamed.FadeTransition
import unnamed.GridTimePickerDialog
import unnamed.PlaceSearchResult
import unnamed.SearchDestination
import unnamed.SearchTimeBinding
import unnamed.SearchTimePresenterContract
import unnamed.SearchTimeView
import unnamed.ThemedDatePickerDialog
import unnamed.formatDuration
import unnamed.setOnDebouncedClickListener
import java.time.ZoneId
import java.time.ZonedDateTime
import java.util.Calendar
import javax.inject.Inject

class SearchTimeFragment : BaseBottomNavigationFragment(), SearchTimeView {

    companion object {
        /**
         * Builds the fragment for a link or map banner. Every parameter is written into the bundle
         * even when null; onInitDagger reads the coordinates, time strings, seller id and link
         * flag back, and a null value skips the matching presenter call so the presenter keeps
         * what it already has.
         */
        fun newInstanceWithCoordinates(
            coordinates: CoordinatesModel? = null,
            startTime: String? = null,
            endTime: String? = null,
            sellerId: Long? = null,
            currentInput: String? = null,
            autoLaunchPreview: Boolean = false,
            fromMapBanner: Boolean = false
        ): SearchTimeFragment {
            val args = bundleOf(
                EXTRA_COORDINATES to coordinates,
                EXTRA_START_TIME to startTime,
                EXTRA_END_TIME to endTime,
                EXTRA_SELLER_ID to sellerId,
                EXTRA_IS_DEEPLINK to autoLaunchPreview,
                EXTRA_IS_MAP_BANNER to fromMapBanner,
                EXTRA_CURRENT_INPUT to currentInput
            )
            return SearchTimeFragment().apply {
                arguments = args
            }
        }

        /**
         * No time strings are stored here, so onInitDagger always falls back to the event's own
         * start and end as the search window.
         */
        fun newInstanceWithVenueEvent(
            venue: PlaceSearchResult,
            event: EventModel,
            currentInput: String? = null,
            autoLaunchPreview: Boolean = false,
            fromMapBanner: Boolean = false

        ): SearchTimeFragment {
            val args = bundleOf(
                EXTRA_VENUE to venue,
                EXTRA_EVENT to event,
                EXTRA_IS_DEEPLINK to autoLaunchPreview,
                EXTRA_IS_MAP_BANNER to fromMapBanner,
                EXTRA_CURRENT_INPUT to currentInput
            )

            return SearchTimeFragment().apply {
                arguments = args
            }
        }

        /**
         * Only the venue is stored, so showSummary gets a null place and null user input, and no
         * times reach the presenter.
         */
        fun newInstanceWithVenue(venue: PlaceSearchResult): BaseBottomNavigationFragment {
            val args = bundleOf(EXTRA_VENUE to venue)
            return SearchTimeFragment().apply {
                arguments = args
            }
        }

        /**
         * The place and typed text are two of the three arguments showSummary receives; the venue
         * slot reads back as null.
         */
        fun newInstanceWithPlace(place: SearchDestination, userInput: String?): SearchTimeFragment {
            return SearchTimeFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(EXTRA_PLACE, place)
                    putString(EXTRA_USER_INPUT, userInput)
                }
            }
        }

        fun newInstanceWithVenueAndUserInput(venue: PlaceSearchResult, userInput: String?): SearchTimeFragment {
            return SearchTimeFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(EXTRA_VENUE, venue)
                    putString(EXTRA_USER_INPUT, userInput)
                }
            }
        }

        fun newInstanceWithUserInput(userInput: String?): SearchTimeFragment {
            return SearchTimeFragment().apply {
                arguments = Bundle().apply {
                    putString(EXTRA_USER_INPUT, userInput)
                }
            }
        }

        /**
         * Argument keys shared by the factories and onInitDagger; a value written under one key
         * and read under another comes back as null rather than failing.
         */
        private val EXTRA_COORDINATES = "extra_coordinates"
        private val EXTRA_START_TIME = "extra_start_time"
        private val EXTRA_END_TIME = "extra_end_time"
        private val EXTRA_SELLER_ID = "extra_seller_id"
        private val EXTRA_IS_DEEPLINK = "extra_is_deeplink"
        private val EXTRA_IS_MAP_BANNER = "extra_is_map_banner"
        private val EXTRA_CURRENT_INPUT = "extra_current_input"
        private val EXTRA_VENUE = "extra_venue"
        private val EXTRA_EVENT = "extra_event"
        private val EXTRA_PLACE = "extra_place"
        private val EXTRA_USER_INPUT = "extra_user_input"
    }

    override val pageType: String = "Search"
    override val pageName: String = "DateTimeSearch"

    override fun isBottomNavigationBarEnabled(): Boolean {
        return false
    }

    @Inject
    lateinit var presenter: SearchTimePresenterContract

    /**
     * Set only between onCreateView and onDestroyView; the binding getter throws a
     * NullPointerException outside that span, so any callback that touches it must run while the
     * view exists.
     */
    private var _binding: SearchTimeBinding? = null

    /**
     * Read from the arguments in onInitDagger and forwarded only by the coordinates overload of
     * navigateToMap.
     */
    private var sellerId: Long? = null

    /** Set by a link that goes on to the map at once; cleared once it has. */
    private var autoLaunchPreview = false

    private val binding get() = _binding!!

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The fade transitions apply when the search bar is shared with the screen this fragment
        // was opened from or returns to.
        sharedElementEnterTransition = FadeTransition()
        sharedElementReturnTransition = FadeTransition()
        enterTransition = Fade()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        // The root is not attached here because the fragment manager adds it to the container
        // itself.
        _binding = SearchTimeBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding lets the old view hierarchy be collected while the fragment stays
        // on the back stack.
        _binding = null
    }

    override fun onBindPresenter() {
        presenter.attachView(this)
    }

    /**
     * Injection must come first: every presenter call below would throw
     * UninitializedPropertyAccessException on the lateinit field otherwise.
     */
    override fun onInitDagger() {
        DaggerFragmentComponent.builder()
            .mainAppComponent(mainAppComponent)
            .build()
            .injectSearchTime(this)

        // Absent extras give null to showSummary, so any null combination must be handled by the
        // presenter.
        val venue = arguments?.getParcelable<PlaceSearchResult>(EXTRA_VENUE)
        val place = arguments?.getParcelable<SearchDestination>(EXTRA_PLACE)
        val userInput = arguments?.getString(EXTRA_USER_INPUT)
        presenter.showSummary(place, venue, userInput)

        // A link's place and times, or an event's times, replace the current location and the
        // default window.
        arguments?.getParcelable<CoordinatesModel>(EXTRA_COORDINATES)?.let { presenter.updateCurrentCoordinates(it) }
        val event = arguments?.getParcelable<EventModel>(EXTRA_EVENT)
        // A time string, when present, wins over the event's time. It must carry an offset or zone
        // for ZonedDateTime.parse, which throws DateTimeParseException otherwise. The value is
        // moved to the device zone before splitting, so 18:30Z on a device at UTC+2 is sent as
        // setStartTime(20, 30), and the date can move by a day the same way.
        val start = arguments?.getString(EXTRA_START_TIME)?.let { ZonedDateTime.parse(it) } ?: event?.startDateTime
        start?.withZoneSameInstant(ZoneId.systemDefault())?.let {
            presenter.setStartDate(it.year, it.monthValue, it.dayOfMonth)
            presenter.setStartTime(it.hour, it.minute)
        }
        val end = arguments?.getString(EXTRA_END_TIME)?.let { ZonedDateTime.parse(it) } ?: event?.endDateTime
        end?.withZoneSameInstant(ZoneId.systemDefault())?.let {
            presenter.setEndDate(it.year, it.monthValue, it.dayOfMonth)
            presenter.setEndTime(it.hour, it.minute)
        }
        // get with a cast is used because the key may hold null; a missing key also gives null,
        // leaving sellerId unset.
        sellerId = arguments?.get(EXTRA_SELLER_ID) as Long?
        autoLaunchPreview = arguments?.getBoolean(EXTRA_IS_DEEPLINK) == true
    }

    override fun onUnBindPresenter() {
        presenter.detachView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The presenter is started only once the binding exists, since its callbacks write
        // straight into the views.
        presenter.start()

        binding.searchBar.setOnClickListener {
            presenter.hideProgress()
        }

        binding.startDateAndTimeView.setDateClickListener { presenter.clearSelection() }.setTimeClickListener { presenter.reset() }
        binding.endDateAndTimeView.setDateClickListener { presenter.close() }.setTimeClickListener { presenter.showEmptyState() }

        binding.findParkingButton.setOnDebouncedClickListener { presenter.dismissDialog() }

        // The flag is cleared before posting so the action runs once per fragment instance, even
        // if the view is recreated when the fragment comes back from the back stack.
        if (autoLaunchPreview) {
            autoLaunchPreview = false
            // Posting defers the call until after this method returns and the view is attached,
            // instead of running it mid-setup.
            view.post { presenter.dismissDialog() }
        }
    }

    override fun onSendPageAnalytics() {
        super.onSendPageAnalytics()
        presenter.onStop()
    }

    /**
     * The three overloads differ only in which MapFragment factory builds the target. The cast
     * requires the host to be BottomNavigationActivity and throws ClassCastException otherwise;
     * the search bar is passed as the shared element for the transition.
     */
    override fun navigateToMap(place: SearchDestination, startTime: String, endTime: String, currentInput: String?) {
        val sharedElements = listOf(binding.searchBar)
        val fragment = MapFragment.newInstanceForPlace(place, currentInput, startTime, endTime)
        (activity as BottomNavigationActivity).navigateToFragment(BottomTab.HOME, fragment, sharedElements)
    }

    override fun navigateToMap(venue: PlaceSearchResult, startTime: String, endTime: String, currentInput: String?) {
        val sharedElements = listOf(binding.searchBar)
        val fragment = MapFragment.newInstanceForVenue(venue, currentInput, startTime, endTime)
        (activity as BottomNavigationActivity).navigateToFragment(BottomTab.HOME, fragment, sharedElements)
    }

    override fun navigateToMap(
        coordinates: CoordinatesModel,
        startTime: String,
        endTime: String,
        currentInput: String?
    ) {
        // Only this overload passes sellerId on; the place and venue overloads drop it.
        val sharedElements = listOf(binding.searchBar)
        val fragment = MapFragment.newInstanceWithCoordinates(
            coordinates,
            startTime,
            endTime,
            sellerId,
            currentInput
        )
        (activity as BottomNavigationActivity).navigateToFragment(BottomTab.HOME, fragment, sharedElements)
    }

    override fun navigateBackToSearchLocation() {
        // Returns to whatever entry lies below this one on the parent back stack; if there is
        // none, nothing happens.
        parentFragmentManager.popBackStack()
    }

    override fun showSearchInputText(text: String) {
        binding.searchBar.inputText = text
    }

    override fun updateStartDateAndTime(date: String, time: String) {
        binding.startDateAndTimeView.date = date
        binding.startDateAndTimeView.time = time
    }

    override fun updateEndDateAndTime(date: String, time: String) {
        binding.endDateAndTimeView.date = date
        binding.endDateAndTimeView.time = time
    }

    override fun showCurrentLocationInputText() {
        // Shows a fixed resource string in place of typed text.
        binding.searchBar.inputText = getString(R.string.title_currentLocation)
    }

    override fun updateDuration(duration: Long) {
        // When the fragment is detached the context is null and the duration text is simply left
        // unchanged.
        context?.let {
            val formattedDuration = it.formatDuration(duration)
            binding.durationTimeTextView.text = it.getString(R.string.formatted_duration, formattedDuration)
        }
    }

    /**
     * The row is collapsed and marked with state 1 before the dialog opens. A picked date goes
     * back through setStartDate or setEndDate, the same entry points onInitDagger uses for link
     * and event times; minDate stops the picker offering anything earlier.
     */
    override fun showDateSelectDialog(isStartDate: Boolean, minDate: Calendar, year: Int, month: Int, dayOfMonth: Int) {
        // State 1: the date picker is open for this view
        if (isStartDate) {
            animateStartTime(start = true)
            binding.startDateAndTimeView.state = 1
        } else {
            animateEndTime(start = true)
            binding.endDateAndTimeView.state = 1
        }

        ThemedDatePickerDialog.newInstance(year, month, dayOfMonth)
            .also { dialog ->
            dialog.setMinDate(minDate)
            dialog.setOnDateSetListener { _, y, m, d ->
                if (isStartDate) {
                    presenter.setStartDate(y, m, d)
                } else {
                    presenter.setEndDate(y, m, d)
                }
            }

            // Dismissal restores the layout that the matching animate call collapsed, and resets
            // both rows, not just the opened one, so no row keeps a stale state.
            dialog.setDismissListener {
                if (isStartDate) {
                    animateStartTime(start = false)
                } else {
                    animateEndTime(start = false)
                }

                // State 0: no picker open
                binding.startDateAndTimeView.state = 0
                binding.endDateAndTimeView.state = 0
            }

            // The dialog is shown on the parent fragment manager with an empty tag, so it cannot
            // be looked up by tag later.
            dialog.show(parentFragmentManager, "")

        }
    }

    /**
     * Passing true hides everything except the two date-and-time rows and moves the end row to the
     * top; passing false reverses both changes. Each call clones the current constraints, so it
     * works from whatever layout is on screen at that moment.
     */
    fun animateStartTime(start: Boolean) {
        val visibility = if (start) View.GONE else View.VISIBLE

        val constraintSet = ConstraintSet()
        constraintSet.clone(binding.container)

        constraintSet.setVisibility(binding.searchBar.id, visibility)
        constraintSet.setVisibility(R.id.selectDateAndTimeTextView, visibility)
        constraintSet.setVisibility(R.id.spacer, visibility)
        constraintSet.setVisibility(binding.findParkingButton.id, visibility)
        constraintSet.setVisibility(binding.durationTimeTextView.id, visibility)

        // While the other views are hidden, the end view moves up to the top of the parent
        if (visibility == View.GONE) {
            constraintSet.connect(binding.endDateAndTimeView.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
        } else {
            constraintSet.connect(binding.endDateAndTimeView.id, ConstraintSet.TOP, binding.startDateAndTimeView.id, ConstraintSet.BOTTOM)
        }

        // Each view gets one effect: the duration text fades, the hidden views explode outward or
        // back in, and the two rows slide to their new bounds.
        val fade = FadeTransition().addTarget(binding.durationTimeTextView.id)
        val changeBounds = ChangeBounds()
            .addTarget(binding.startDateAndTimeView.id)
            .addTarget(binding.endDateAndTimeView.id)
        val explode = Explode()
            .addTarget(binding.searchBar.id)
            .addTarget(R.id.selectDateAndTimeTextView)
            .addTarget(R.id.spacer)
            .addTarget(binding.findParkingButton.id)

        val transition = TransitionSet()
            .addTransition(fade)
            .addTransition(explode)
            .addTransition(changeBounds)
        // The transition must begin before the constraints are applied so it can record the old
        // layout; in the other order the change would simply jump into place.
        TransitionManager.beginDelayedTransition(binding.container, transition)
        constraintSet.applyTo(binding.container)
    }

    /**
     * Like animateStartTime, but the start row is hidden and exploded too. The end row is not
     * reconnected: a GONE view in ConstraintLayout collapses to zero size, so while the end row is
     * anchored to the start row's bottom, as animateStartTime leaves it, it slides up into the
     * start row's place.
     */
    fun animateEndTime(start: Boolean) {
        val visibility = if (start) View.GONE else View.VISIBLE

        val constraintSet = ConstraintSet()
        constraintSet.clone(binding.container)

        constraintSet.setVisibility(binding.searchBar.id, visibility)
        constraintSet.setVisibility(R.id.selectDateAndTimeTextView, visibility)
        constraintSet.setVisibility(R.id.spacer, visibility)
        constraintSet.setVisibility(binding.startDateAndTimeView.id, visibility)
        constraintSet.setVisibility(binding.findParkingButton.id, visibility)
        constraintSet.setVisibility(binding.durationTimeTextView.id, visibility)

        val fade = FadeTransition().addTarget(binding.durationTimeTextView.id)
        val changeBounds = ChangeBounds()
            .addTarget(binding.startDateAndTimeView.id)
            .addTarget(binding.endDateAndTimeView.id)
        val explode = Explode()
            .addTarget(binding.searchBar.id)
            .addTarget(R.id.selectDateAndTimeTextView)
            .addTarget(binding.startDateAndTimeView.id)
            .addTarget(R.id.spacer)
            .addTarget(binding.findParkingButton.id)

        val transition = TransitionSet()
            .addTransition(fade)
            .addTransition(explode)
            .addTransition(changeBounds)
        TransitionManager.beginDelayedTransition(binding.container, transition)
        constraintSet.applyTo(binding.container)
    }

    /**
     * Marks the row with state 2 and collapses the layout, then opens the grid picker. A picked
     * hour and minute go to setStartTime or setEndTime. requireContext throws
     * IllegalStateException if the fragment is no longer attached.
     */
    override fun showTimeSelectDialog(isStartTime: Boolean, hour: Int, minute: Int) {
        // State 2: the time picker is open for this view
        if (isStartTime) {
            binding.startDateAndTimeView.state = 2
            animateStartTime(start = true)
        } else {
            binding.endDateAndTimeView.state = 2
            animateEndTime(start = true)
        }

        GridTimePickerDialog.newInstance(requireContext(), hour, minute) { _, h, min ->
            if (isStartTime) {
                presenter.setStartTime(h, min)
            } else {
                presenter.setEndTime(h, min)
            }
        }.also { dialog ->

            dialog.setDismissListener {
                // Same restore as in the date dialog: undo the collapse for the row that was
                // opened, then reset both rows to state 0.
                if (isStartTime) {
                    animateStartTime(start = false)
                } else {
                    animateEndTime(start = false)
                }

                // State 0: no picker open
                binding.startDateAndTimeView.state = 0
                binding.endDateAndTimeView.state = 0
            }

            // Shown on the parent fragment manager like the date dialog, so both pickers share its
            // lifecycle.
            dialog.show(parentFragmentManager, "")
        }
    }
}
