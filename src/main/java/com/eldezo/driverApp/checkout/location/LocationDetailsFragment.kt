/*
 * Shows the details of one location quote: a photo gallery, address, rating, amenities, selectable
 * rates, airport shuttle times and notices. The fragment makes no decisions about content; a
 * presenter decides it and calls the `LocationDetailsView` methods below. `newInstance` packs the
 * quote, optional search coordinates and optional guid into the arguments, and `onInitDagger`
 * injects the presenter and initializes it with them. `onViewCreated` wires the adapters and
 * listeners to presenter callbacks and then starts the presenter. Results from the time picker
 * come back through `onActivityResult` to `presenter.onTimesSelected`. The view binding exists
 * only between `onCreateView` and `onDestroyView`, so every view method relies on being called
 * inside that window.
 */
package com.eldezo.driverApp.checkout.location

import android.app.Activity.RESULT_OK
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.StyleSpan
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintSet
import androidx.transition.ChangeBounds
import androidx.transition.Fade
import androidx.transition.TransitionManager
import androidx.transition.TransitionSet
import com.lorvivik.checkout.R
import com.google.android.material.snackbar.Snackbar
import com.eldezo.driverApp.checkout.CheckoutFragment
import com.eldezo.driverApp.checkout.timepicker.TimePickerActivity
import com.eldezo.driverApp.core.BaseFragment
import io.reactivex.rxkotlin.addTo
import javax.inject.Inject
import unnamed.AmenitiesAdapter
import unnamed.AvailabilityAdapter
import unnamed.Coordinates
import unnamed.DaggerCheckoutComponent
import unnamed.HtmlUtils
import unnamed.LocationDetailsBinding
import unnamed.LocationDetailsPresenter
import unnamed.LocationDetailsView
import unnamed.QuoteAndPricingModel
import unnamed.QuoteModel
import unnamed.RatesAdapter
import unnamed.ShuttleListAdapter
import unnamed.ShuttleTime
import unnamed.PopupMenus
import unnamed.openNavigation
import unnamed.setOnDebouncedClickListener
import unnamed.showImageViewer

/**
 * Every view callback writes through `binding`, so a call that arrives after `onDestroyView`
 * throws rather than being ignored.
 */
class LocationDetailsFragment : BaseFragment(), LocationDetailsView {
    companion object {
        private const val EXTRA_QUOTE = "extra_quote"
        private const val EXTRA_SEARCH_COORDINATES = "extra_search_coordinates"
        private const val EXTRA_TAP_TO_PAY_GUID = "extra_tap_to_pay_guid"
        /**
         * `onActivityResult` matches against this code to recognise a result from the activity
         * launched in `launchTimePickerActivity`.
         */
        private const val REQ_CODE_TIME_PICKER = 1006

        /**
         * The quote must be non-null because `onInitDagger` reads it back with `!!`. The
         * coordinates and guid may be null and reach the presenter as null.
         */
        fun newInstance(
            quote: QuoteModel,
            searchCoordinates: Coordinates?,
            tapToPayGuid: String? = null
        ): LocationDetailsFragment = LocationDetailsFragment().apply {
            arguments = Bundle().apply {
                putParcelable(EXTRA_QUOTE, quote)
                putParcelable(EXTRA_SEARCH_COORDINATES, searchCoordinates)
                putString(EXTRA_TAP_TO_PAY_GUID, tapToPayGuid)
            }
        }
    }

    private var _binding: LocationDetailsBinding? = null
    /**
     * The getter throws NullPointerException when `_binding` is null, which is before
     * `onCreateView` and after `onDestroyView`.
     */
    private val binding get() = _binding!!

    @Inject
    lateinit var presenter: LocationDetailsPresenter

    @Inject
    lateinit var ratesAdapter: RatesAdapter

    @Inject
    lateinit var amenitiesAdapter: AmenitiesAdapter

    @Inject
    lateinit var chipsAdapter: AvailabilityAdapter

    @Inject
    lateinit var toAirportAdapter: ShuttleListAdapter

    @Inject
    lateinit var fromAirportAdapter: ShuttleListAdapter

    /**
     * This mirrors the state last applied by `expandAirportDetails` or `collapseAirportDetails`,
     * and it starts false. The show-more button reads it to pick which presenter callback to call,
     * so the presenter only has to answer with the matching expand or collapse call.
     */
    private var isExpanded = false

    override val pageName = "LocationDetails"
    override val pageType = "LocationDetails"

    /**
     * Injection has to come first because `presenter` is lateinit and `initialize` would otherwise
     * throw. A missing quote argument fails here with a NullPointerException.
     */
    override fun onInitDagger() {
        DaggerCheckoutComponent.builder()
            .activity(requireActivity())
            .mainAppComponent(mainAppComponent)
            .build()
            .inject(this)

        val quote = requireArguments().getParcelable<QuoteModel>(EXTRA_QUOTE)!!
        val searchCoordinates = requireArguments().getParcelable<Coordinates>(EXTRA_SEARCH_COORDINATES)
        val tapToPayGuid = requireArguments().getString(EXTRA_TAP_TO_PAY_GUID)

        presenter.initialize(quote, searchCoordinates, tapToPayGuid)
    }

    override fun onBindPresenter() {
        super.onBindPresenter()
        // Attaching here and detaching in `onUnBindPresenter` bounds the period in which the
        // presenter holds this view.
        presenter.attachView(this)
    }

    override fun onUnBindPresenter() {
        super.onUnBindPresenter()
        presenter.detachView()
    }

    override fun onSendPageAnalytics() {
        super.onSendPageAnalytics()
        presenter.trackPageAnalytics()
        // This touches `binding`, so it assumes the view already exists when page analytics are
        // sent.
        binding.facilityHeader.updateVisibleImages()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        // `attachToRoot` is false because the fragment manager adds the returned root to the
        // container itself.
        _binding = LocationDetailsBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * All adapters and listeners are installed before `presenter.start()`. That way the first data
     * the presenter pushes lands on views that are already configured.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.facilityHeader.apply {
            setOnBackButtonClickListener {
                activity?.onBackPressed()
            }

            setImageClickListener { pos ->
                presenter.onImageClicked(pos)
            }

            setVisibleImageListener { pos ->
                presenter.onVisibleImage(pos)
            }
        }

        with(binding) {
            infoSection.chipsList.adapter = chipsAdapter
            amenitiesList.adapter = amenitiesAdapter

            infoSection.mapButton.setOnClickListener {
                presenter.onFacilityInfoClicked()
            }

            continueToBookButton.setOnDebouncedClickListener {
                presenter.onContinueClicked()
            }

            // The same button both expands and collapses; `isExpanded` decides which request goes
            // to the presenter.
            airportSection.showMoreButton.setOnClickListener {
                if (!isExpanded) {
                    presenter.onExpandAirportDetailsClicked()
                } else {
                    presenter.onCollapseAirportDetailsClicked()
                }
            }

            rateTransparencySection.editTimesButton.setOnDebouncedClickListener {
                presenter.onEditTimesClicked()
            }

            airportSection.toAirportList.adapter = toAirportAdapter
            airportSection.fromAirportList.adapter = fromAirportAdapter

            rateTransparencySection.ratesList.adapter = ratesAdapter
            // With the item animator cleared, rows redraw directly when `ratesAdapter.update`
            // changes the list or the selected option, without RecyclerView's default change
            // animations.
            rateTransparencySection.ratesList.itemAnimator = null

            // Both rate-list streams are added to the base class's `compositeDisposable`, so their
            // lifetime follows that disposable rather than this method.
            ratesAdapter.itemClick
                .subscribe(presenter::onRateListItemClick)
                .addTo(compositeDisposable)

            ratesAdapter.itemVisible
                .subscribe(presenter::onRateListItemVisible)
                .addTo(compositeDisposable)
        }

        // This must stay last, after every adapter and listener above is set.
        presenter.start()
    }

    override fun updateGallery(data: List<String>) {
        binding.facilityHeader.setImages(data)
    }

    override fun updateLocationDetails(address: String, name: String) {
        with(binding.facilityHeader) {
            // The address doubles as the header title and as the address line in the info section.
            title = address
        }

        with(binding.infoSection) {
            this.address.text = address
            this.name.text = name
        }
    }

    override fun updateFacilityTypeChips(data: List<String>) {
        chipsAdapter.setItems(data)
    }

    override fun updateAvailableRatesList(
        purchaseOptionId: String,
        rates: List<QuoteAndPricingModel>
    ) {
        ratesAdapter.update(purchaseOptionId, rates)
    }

    override fun showNoRatings() {
        binding.ratingBar.rating = 0f
        binding.ratingText.text = getString(R.string.msg_noRatings)
    }

    /**
     * The bar gets the raw value, and the text gets the value formatted to one decimal using the
     * default locale; for example, 4.25f becomes "4.3". Because the string is located by text
     * search, the template resource needs to contain the formatted number for the bold split to
     * line up.
     */
    override fun showRating(rating: Float) {
        binding.ratingBar.rating = rating
        val ratingStr = String.format("%.1f", rating)

        val template = getString(R.string.msg_ratedOutOfFive, ratingStr)
        // Only the formatted rating inside the message is shown in bold
        val spannableBuilder = SpannableStringBuilder().apply {
            // `substringBefore` splits at the first occurrence of the formatted rating. For a
            // template "Rated 4.3 of 5", this appends "Rated " here, "4.3" below, then " of 5".
            append(template.substringBefore(ratingStr))

            // The current length is recorded before appending the number, so the span covers
            // exactly the rating characters.
            val start = length

            append(ratingStr)

            // INCLUSIVE_EXCLUSIVE means text appended afterwards is not pulled into the bold span,
            // so the suffix stays regular.
            setSpan(StyleSpan(Typeface.BOLD), start, length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)

            append(template.substringAfter(ratingStr))
        }
        binding.ratingText.text = spannableBuilder
    }

    override fun updateAmenities(data: List<String>) {
        amenitiesAdapter.setItems(data)
    }

    override fun showAboutThisFacility(message: String) {
        // When the fragment has no context, the text is left as it was rather than cleared.
        context?.let {
            binding.aboutText.text = HtmlUtils.format(it, message)
        }
    }

    override fun showKeysMayBeHeldMessage() {
        binding.infoSection.keysHeldMessage.visibility = View.VISIBLE
    }

    override fun hideKeysMayBeHeldMessage() {
        binding.infoSection.keysHeldMessage.visibility = View.GONE
    }

    override fun showAllowsTimeExtensionMessage() {
        binding.infoSection.allowsTimeExtension.visibility = View.VISIBLE
    }

    override fun hideAllowsTimeExtensionMessage() {
        binding.infoSection.allowsTimeExtension.visibility = View.GONE
    }

    /**
     * This method and `showEventRate` flip the same five views in opposite directions. Only the
     * normal rate shows the start/end dates and the edit-times button.
     */
    override fun showNormalRate(startDateTime: String, endDateTime: String) {
        with(binding) {
            with(rateTransparencySection) {
                startDateText.visibility = View.VISIBLE
                endDateText.visibility = View.VISIBLE
                normalRateGroup.visibility = View.VISIBLE
                eventRateText.visibility = View.GONE
                editTimesButton.visibility = View.VISIBLE
                startDateText.text = startDateTime
                endDateText.text = endDateTime
            }
        }
    }

    override fun showEventRate(startDateTime: String, eventName: String) {
        with(binding) {
            with(rateTransparencySection) {
                startDateText.visibility = View.GONE
                endDateText.visibility = View.GONE
                normalRateGroup.visibility = View.GONE
                eventRateText.visibility = View.VISIBLE
                editTimesButton.visibility = View.GONE
                // If the context is gone, `context?.getString` yields null and the text view is
                // set empty.
                eventRateText.text = context?.getString(R.string.msg_eventAtTime, eventName, startDateTime)
            }
        }
    }

    override fun showKnowBeforeYouGo(message: String) {
        binding.knowBeforeTitle.visibility = View.VISIBLE
        binding.knowBeforeText.visibility = View.VISIBLE
        binding.knowBeforeIcon.visibility = View.VISIBLE

        context?.let {
            binding.knowBeforeText.text = HtmlUtils.format(it, message)
        }
    }

    override fun hideKnowBeforeYouGo() {
        binding.knowBeforeTitle.visibility = View.GONE
        binding.knowBeforeText.visibility = View.GONE
        binding.knowBeforeIcon.visibility = View.GONE
    }

    override fun showOperatedBy(operatedBy: String) {
        binding.operatedBy.text = getString(R.string.msg_operatedBy, operatedBy)
    }

    override fun showAirportDetails() {
        with(binding) {
            airportSection.root.visibility = View.VISIBLE
            airportDivider.visibility = View.VISIBLE
            airportGradient.visibility = View.VISIBLE
        }
    }

    override fun hideAirportDetails() {
        with(binding) {
            airportSection.root.visibility = View.GONE
            airportDivider.visibility = View.GONE
            airportGradient.visibility = View.GONE
        }
    }

    /**
     * The label, header and list always show. The note container and text show only when `note` is
     * non-null; a null note also hides a note left over from an earlier call.
     */
    override fun showFromAirportSection(shuttleTimes: List<ShuttleTime>, note: String?) {
        with(binding) {
            airportSection.fromAirportLabel.visibility = View.VISIBLE
            airportSection.fromAirportHeader.visibility = View.VISIBLE
            airportSection.fromAirportList.visibility = View.VISIBLE

            fromAirportAdapter.setItems(shuttleTimes)

            if (note != null) {
                airportSection.fromAirportNoteText.text = note
                airportSection.fromAirportNoteContainer.visibility = View.VISIBLE
                airportSection.fromAirportNoteText.visibility = View.VISIBLE
            } else {
                airportSection.fromAirportNoteContainer.visibility = View.GONE
                airportSection.fromAirportNoteText.visibility = View.GONE
            }
        }
    }

    /**
     * This hides all five views that `showFromAirportSection` can make visible, including the note
     * views.
     */
    override fun hideFromAirportSection() {
        with(binding) {
            airportSection.fromAirportHeader.visibility = View.GONE
            airportSection.fromAirportList.visibility = View.GONE
            airportSection.fromAirportNoteContainer.visibility = View.GONE
            airportSection.fromAirportNoteText.visibility = View.GONE
            airportSection.fromAirportLabel.visibility = View.GONE
        }
    }

    override fun showToAirportSection(shuttleTimes: List<ShuttleTime>, note: String?) {
        with(binding) {
            airportSection.toAirportLabel.visibility = View.VISIBLE
            airportSection.toAirportHeader.visibility = View.VISIBLE
            airportSection.toAirportList.visibility = View.VISIBLE

            toAirportAdapter.setItems(shuttleTimes)

            if (note != null) {
                airportSection.toAirportNoteText.text = note
                airportSection.toAirportNoteContainer.visibility = View.VISIBLE
                airportSection.toAirportNoteText.visibility = View.VISIBLE
            } else {
                airportSection.toAirportNoteContainer.visibility = View.GONE
                airportSection.toAirportNoteText.visibility = View.GONE
            }
        }
    }

    override fun hideToAirportSection() {
        with(binding) {
            airportSection.toAirportHeader.visibility = View.GONE
            airportSection.toAirportList.visibility = View.GONE
            airportSection.toAirportNoteContainer.visibility = View.GONE
            airportSection.toAirportNoteText.visibility = View.GONE
            airportSection.toAirportLabel.visibility = View.GONE
        }
    }

    override fun showShuttleTimesTitle() {
        binding.airportSection.shuttleTimesTitle.visibility = View.VISIBLE
    }

    override fun hideShuttleTimesTitle() {
        binding.airportSection.shuttleTimesTitle.visibility = View.GONE
    }

    /**
     * `isExpanded` is set before the animation starts, so a tap during the transition already
     * sends the collapse request.
     */
    override fun expandAirportDetails() {
        with(binding) {
            airportSection.showMoreButton.text = getString(R.string.action_showLess)
            isExpanded = true

            val constraints = ConstraintSet()
            // The constraints are cloned from the live layout so that only the two changes below
            // differ when they are applied.
            constraints.clone(sceneRoot)

            // WRAP_CONTENT lets the airport section grow to its full content, replacing the fixed
            // height set by `collapseAirportDetails`.
            constraints.constrainHeight(airportSection.root.id, ConstraintSet.WRAP_CONTENT)
            constraints.setVisibility(airportGradient.id, View.GONE)

            // The gradient fades out over 50 ms while ChangeBounds animates the height change of
            // the section and the views around it.
            val fade = Fade()
                .addTarget(airportGradient.id)
                .setDuration(50)

            val changeBounds = ChangeBounds()

            val transition = TransitionSet()
                .addTransition(fade)
                .addTransition(changeBounds)

            // `beginDelayedTransition` must run before `applyTo`; it captures the current state
            // and animates toward the constraints applied next. In the reverse order the change
            // would jump without animation.
            TransitionManager.beginDelayedTransition(sceneRoot, transition)
            constraints.applyTo(sceneRoot)
        }
    }

    override fun collapseAirportDetails() {
        with(binding) {
            airportSection.showMoreButton.text = getString(R.string.action_showMore)
            isExpanded = false

            val constraints = ConstraintSet()
            constraints.clone(sceneRoot)

            // 110 dp is converted to pixels for the current screen, and `toInt` truncates the
            // result. On a density of 2.75 this gives 302.5, which becomes 302 px.
            val maxHeight = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                110f,
                requireContext().resources.displayMetrics
            )
            constraints.constrainHeight(airportSection.root.id, maxHeight.toInt())
            constraints.setVisibility(airportGradient.id, View.VISIBLE)

            // The start delay lets the gradient reappear only after the shrink is under way, so it
            // fades in over the clipped content.
            val fade = Fade()
                .addTarget(airportGradient.id)
                .setStartDelay(100)

            val changeBounds = ChangeBounds()

            val transition = TransitionSet()
                .addTransition(fade)
                .addTransition(changeBounds)

            TransitionManager.beginDelayedTransition(sceneRoot, transition)
            constraints.applyTo(sceneRoot)
        }
    }

    override fun hideWalkingDuration() {
        binding.infoSection.walkingDuration.visibility = View.GONE
    }

    override fun showWalkingDuration(minutes: Int) {
        with(binding.infoSection) {
            walkingDuration.visibility = View.VISIBLE
            // The minute count is converted to a string because the format resource takes it as
            // text.
            walkingDuration.text = getString(R.string.msg_walkingDistance, minutes.toString())
        }
    }

    override fun showHoursOfOperation(message: String) {
        with(binding) {
            hoursTitle.visibility = View.VISIBLE
            hoursText.visibility = View.VISIBLE
            hoursIcon.visibility = View.VISIBLE
            hoursText.text = message
        }
    }

    override fun hideHoursOfOperation() {
        with(binding) {
            hoursTitle.visibility = View.GONE
            hoursText.visibility = View.GONE
            hoursIcon.visibility = View.GONE
        }
    }

    override fun showLargeVehicleFeeMessage(fee: String) {
        with(binding.infoSection) {
            largeVehicleFee.visibility = View.VISIBLE
            largeVehicleFee.text = getString(R.string.msg_feeForLargeVehicles, fee)
        }
    }

    override fun hideLargeVehicleFeeMessage() {
        binding.infoSection.largeVehicleFee.visibility = View.GONE
    }

    override fun showImageViewer(index: Int, photos: List<String>) {
        context?.let {
            // The extension takes the photo list first and the index second, which is the reverse
            // of this method's parameters.
            it.showImageViewer(photos, index)
        }
    }

    override fun hideGettingToAndReturningInstructions() {
        with(binding.airportSection) {
            gettingToTitle.visibility = View.GONE
            gettingToIcon.visibility = View.GONE
            gettingToText.visibility = View.GONE
            returningIcon.visibility = View.GONE
            returningText.visibility = View.GONE
        }
    }

    /**
     * The title is always made visible. Each instruction block is shown only when its string is
     * non-null, and text is set only while a context exists.
     */
    override fun showGettingToAndReturningInstructions(
        gettingToInstructions: String?,
        returningInstructions: String?
    ) {
        with(binding.airportSection) {
            gettingToTitle.visibility = View.VISIBLE

            if (gettingToInstructions != null) {
                context?.let {
                    gettingToText.text = HtmlUtils.format(it, gettingToInstructions)
                }
            }

            if (returningInstructions != null) {
                context?.let {
                    returningText.text = HtmlUtils.format(it, returningInstructions)
                }
            }

            // A non-null string maps to VISIBLE and null maps to GONE, so icon and text visibility
            // follow each argument independently.
            gettingToIcon.visibility = gettingToInstructions?.let { View.VISIBLE } ?: View.GONE
            gettingToText.visibility = gettingToInstructions?.let { View.VISIBLE } ?: View.GONE
            returningIcon.visibility = returningInstructions?.let { View.VISIBLE } ?: View.GONE
            returningText.visibility = returningInstructions?.let { View.VISIBLE } ?: View.GONE
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Cancelled results and unknown request codes fall through silently.
        if (resultCode == RESULT_OK) {
            when (requestCode) {
                REQ_CODE_TIME_PICKER -> {
                    // Both extras are asserted non-null, so a successful result without start and
                    // end times throws here.
                    presenter.onTimesSelected(
                        data!!.getStringExtra(TimePickerActivity.RESULT_EXTRA_START_TIME)!!,
                        data.getStringExtra(TimePickerActivity.RESULT_EXTRA_END_TIME)!!
                    )
                }
            }
        }
    }

    override fun showMessage(message: String) {
        with(binding) {
            // The snackbar is anchored to the coordinator view and styled through
            // `PopupMenus.applyStyle` before it is shown.
            Snackbar.make(
                coordinator,
                message,
                Snackbar.LENGTH_SHORT
            ).let(PopupMenus::applyStyle).show()
        }
    }

    override fun launchDirectionsApp(location: String, lat: Double, lng: Double) {
        context?.openNavigation(location, lat, lng)
    }

    override fun showTimeUnavailableError() {
        // This reuses `showMessage`, so the error appears as the same short, styled snackbar.
        val message = getString(R.string.error_locationUnavailableForSelectedTimes)
        showMessage(message)
    }

    override fun launchTimePickerActivity(startDateTime: String, endDateTime: String) {
        // Without a context nothing is launched, and the presenter receives no result.
        context?.let {
            val intent = TimePickerActivity.newIntent(it, startDateTime, endDateTime)
            startActivityForResult(intent, REQ_CODE_TIME_PICKER)
        }
    }

    override fun navigateToCheckout(
        quote: QuoteModel,
        selectedQuote: QuoteAndPricingModel,
        searchCoordinates: Coordinates?
    ) {
        // With more than one back-stack entry, the fragment pops back to the previous screen
        // instead of pushing a new checkout. The quote arguments are passed on only in the else
        // branch, when a new `CheckoutFragment` is created.
        if (parentFragmentManager.backStackEntryCount > 1) {
            parentFragmentManager.popBackStack()
        } else {
            navigateTo(
                CheckoutFragment.newInstance(quote, selectedQuote, searchCoordinates)
            )
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the reference releases the destroyed view hierarchy. From then on `binding`
        // throws until `onCreateView` runs again.
        _binding = null
    }
}
