/*
 * Presents a parking-filter screen: it keeps the loaded quotes and a shared ParkingFilterState,
 * and after each selection change it counts the quotes that still match. That count, each key's
 * selected state and whether the facilities section shows are pushed to the view. Clicks, toggles
 * and screen stops also send analytics, and Apply sends a Forter TAP event listing the selections.
 * The quotes stay empty until onQuotesLoaded, so earlier counts are 0.
 */
package unnamed

import com.forter.mobile.fortersdk.models.TrackType

class FacilitiesPresenter(
    private val filters: ParkingFilterState,
    private val staticFeatureFlags: StaticFeatureFlags,
    private val forterManager: TrackingService
) : BasePresenter2<FacilitiesView>(), FacilitiesContract {
    /**
     * Replaced only by onQuotesLoaded; both the match count and the hide check read it.
     */
    private var quotes: List<QuoteModel> = emptyList()

    /**
     * Any key not in LOCATION_TYPE_KEYS, including unknown ones, is labelled "Facility Features";
     * is_filtered is the string "true" or "false".
     */
    private fun filterAnalyticsParams(key: String): HashMap<String, String> {
        return hashMapOf(
            "filter_category" to
                (if (ParkingFilterState.LOCATION_TYPE_KEYS.contains(key)) "Parking Types" else "Facility Features"),
            "is_filtered" to filters.hasSelection(key).toString()
        )
    }

    /**
     * Index within the key's own list, for example 0 for the first feature key. A key in neither
     * list gives -1 from indexOf.
     */
    private fun filterPosition(key: String): Int {
        return if (ParkingFilterState.LOCATION_TYPE_KEYS.contains(key))
            ParkingFilterState.LOCATION_TYPE_KEYS.indexOf(key)
        else
            ParkingFilterState.FEATURE_KEYS.indexOf(key)
    }

    private fun parkThenPayAnalyticsParams(): HashMap<String, String> {
        return hashMapOf(
            "is_filtered" to filters.hasSelection("park_then_pay")
                .toString()
        )
    }

    // Hidden when the feature flag is off or no quote has any facility option.
    private fun shouldHideFacilities(): Boolean {
        return !staticFeatureFlags.isFacilityFilterEnabled() || !quotes.any { it.hasAnyOption(it.location) }
    }

    /**
     * Sends the number of quotes accepted by filters.matchesQuote. With no quotes loaded it sends
     * 0.
     */
    private fun updateFacilityCount() {
        val matching = ArrayList<QuoteModel>()
        for (q in quotes) {
            if (filters.matchesQuote(q)) matching.add(q)
        }
        view?.updateFacilityCount(matching.size)
    }

    /**
     * Refreshes every known key's checked state from the filters, for example after a clear.
     */
    private fun updateSelectedFilters() {
        for (key in ParkingFilterState.PAY_THEN_PARK_KEYS) {
            view?.updateSelectedFilter(key, filters.hasSelection(key))
        }
        for (key in ParkingFilterState.LOCATION_TYPE_KEYS) {
            view?.updateSelectedFilter(key, filters.hasSelection(key))
        }
        for (key in ParkingFilterState.FEATURE_KEYS) {
            view?.updateSelectedFilter(key, filters.hasSelection(key))
        }
    }

    /**
     * The field is set first because the count and the hide check both read it.
     */
    override fun onQuotesLoaded(quotes: List<QuoteModel>) {
        this.quotes = quotes
        updateFacilityCount()
        if (shouldHideFacilities()) {
            view?.hideFacilitiesSection()
        } else {
            view?.showFacilitiesSection()
        }
    }

    override fun onApplyClicked() {
        val payload = HashMap<Any, Any>().withAction("ADDITIONAL_FILTERS")
        // The payload carries the action name plus a description of all current selections.
        val forterModel = payload.withEntry("filters", filters.describeSelections())
        forterManager.trackAction(TrackType.TAP, forterModel)

        view?.trackClick("ShowFacilities")
        view?.navigateBackToMap()
    }

    override fun onBackClicked() {
        view?.navigateBackToMap()
    }

    override fun onClearClicked() {
        view?.trackClick("Clear")
        // Selections are cleared before the view refresh, so every key is shown unselected and the
        // count covers all quotes.
        filters.clearSelections()
        updateSelectedFilters()
        updateFacilityCount()
        view?.notifyFiltersChanged()
    }

    override fun onCloseClicked() {
        view?.navigateBackToMap()
    }

    /**
     * The filter state is updated before recounting, so the new count and the change notice
     * include this toggle.
     */
    override fun onFilterToggled(key: String, selected: Boolean) {
        if (selected) {
            filters.selectKey(key)
        } else {
            filters.removeKey(key)
        }
        updateFacilityCount()
        view?.notifyFiltersChanged()

        // park_then_pay is tracked as a toggle at position 0 with only its is_filtered flag. Other
        // keys are tracked as options with their list position and category.
        if (key == "park_then_pay") {
            val params = parkThenPayAnalyticsParams()
            view?.trackClick("OnDemandFilter", "Toggle", 0, params)
        } else {
            val position = filterPosition(key)
            val params = filterAnalyticsParams(key)
            view?.trackClick(key, "Option", position, params)
        }
    }

    /**
     * Section visibility is not set here; onQuotesLoaded decides it.
     */
    override fun start() {
        updateSelectedFilters()
        updateFacilityCount()
    }

    override fun onStop() {
        view?.trackScreenView()
        view?.trackDisplayed("Clear")
        view?.trackDisplayed("ShowFacilities")

        // The OnDemandFilter impression is sent only when the facilities section is hidden.
        val shouldHide = shouldHideFacilities()
        if (shouldHide) {
            val params = parkThenPayAnalyticsParams()
            view?.trackImpression("OnDemandFilter", "Toggle", 0, params)
        }

        for (key in ParkingFilterState.LOCATION_TYPE_KEYS) {
            val position = filterPosition(key)
            val params = filterAnalyticsParams(key)
            view?.trackImpression(key, "Option", position, params)
        }
        for (key in ParkingFilterState.FEATURE_KEYS) {
            val position = filterPosition(key)
            val params = filterAnalyticsParams(key)
            view?.trackImpression(key, "Option", position, params)
        }
    }
}
