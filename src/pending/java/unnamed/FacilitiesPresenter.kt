package unnamed

import com.forter.mobile.fortersdk.models.TrackType

class FacilitiesPresenter(
    private val filters: ParkingFilterState,
    private val staticFeatureFlags: StaticFeatureFlags,
    private val forterManager: TrackingService
) : BasePresenter2<FacilitiesView>(), FacilitiesContract {
    private var quotes: List<QuoteModel> = CollectionUtils2.emptyList()

    /**
     * Any key not in locationTypeKeys is labelled "Facility Features"; is_filtered reads the
     * current selection.
     */
    private fun filterAnalyticsParams(key: String): HashMap<String, String> {
        return CollectionsKt2.hashMapOf(
            PairFactory.pairOf(
                "filter_category",
                if (ParkingFilterState.locationTypeKeys.contains(key)) "Parking Types" else "Facility Features"
            ),
            PairFactory.pairOf("is_filtered", filters.hasSelection(key).toString())
        )
    }

    /**
     * Index within the key's own group, so both groups start at 0; a key in neither list gives -1.
     */
    private fun filterPosition(key: String): Int {
        return if (ParkingFilterState.locationTypeKeys.contains(key))
            ParkingFilterState.locationTypeKeys.indexOf(key)
        else
            ParkingFilterState.featureKeys.indexOf(key)
    }

    private fun parkThenPayAnalyticsParams(): HashMap<String, String> {
        return CollectionsKt2.hashMapOf(
            PairFactory.pairOf("is_filtered", filters.hasSelection("park_then_pay")
                .toString())
        )
    }

    // Hidden when the feature flag is off or no quote has any facility option.
    private fun shouldHideFacilities(): Boolean {
        return !staticFeatureFlags.isFacilityFilterEnabled() || !quotes.any { hasAnyOption(it.location) }
    }

    /**
     * Counts quotes that match the current filters; no quotes gives 0.
     */
    private fun updateFacilityCount() {
        val matching = ArrayList<QuoteModel>()
        for (q in quotes) {
            if (filters.matchesQuote(q)) matching.add(q)
        }
        view?.updateFacilityCount(matching.size)
    }

    private fun updateSelectedFilters() {
        for (key in ParkingFilterState.payThenParkKeys) {
            view?.updateSelectedFilter(key, filters.hasSelection(key))
        }
        for (key in ParkingFilterState.locationTypeKeys) {
            view?.updateSelectedFilter(key, filters.hasSelection(key))
        }
        for (key in ParkingFilterState.featureKeys) {
            view?.updateSelectedFilter(key, filters.hasSelection(key))
        }
    }

    override fun onQuotesLoaded(quotes: List<QuoteModel>) {
        // Stored first, because the count and the visibility check both read this list.
        this.quotes = quotes
        updateFacilityCount()
        if (shouldHideFacilities()) {
            view?.hideFacilitiesSection()
        } else {
            view?.showFacilitiesSection()
        }
    }

    override fun onApplyClicked() {
        // The tracking payload carries the current selections at the moment Apply is tapped.
        val payload = withAction(HashMap<Any, Any>(), "ADDITIONAL_FILTERS")
        val forterModel = withEntry(payload, "filters", filters.describeSelections())
        forterManager.trackAction(TrackType.TAP, forterModel)

        view?.trackButtonTap("ShowFacilities")
        view?.navigateBackToMap()
    }

    override fun onBackClicked() {
        view?.navigateBackToMap()
    }

    override fun onClearClicked() {
        view?.trackButtonTap("Clear")
        // Clear before refreshing, so every toggle and the count show the empty selection.
        filters.clearSelections()
        updateSelectedFilters()
        updateFacilityCount()
        view?.notifyFiltersChanged()
    }

    override fun onCloseClicked() {
        view?.navigateBackToMap()
    }

    /**
     * The state changes before counting and tracking, so is_filtered reports the new value.
     */
    override fun onFilterToggled(key: String, selected: Boolean) {
        if (selected) {
            filters.selectKey(key)
        } else {
            filters.removeKey(key)
        }
        updateFacilityCount()
        view?.notifyFiltersChanged()

        // park_then_pay is tracked as a single toggle at position 0 rather than as an option.
        if (key == "park_then_pay") {
            val params = parkThenPayAnalyticsParams()
            view?.trackToggleTap("OnDemandFilter", 0, params)
        } else {
            val position = filterPosition(key)
            val params = filterAnalyticsParams(key)
            view?.trackOptionTap(key, position, params)
        }
    }

    /**
     * Brings the view in line with filter state that may already be set.
     */
    override fun start() {
        updateSelectedFilters()
        updateFacilityCount()
    }

    override fun onStop() {
        view?.trackScreenView()
        view?.trackButtonImpression("Clear")
        view?.trackButtonImpression("ShowFacilities")

        val shouldHide = shouldHideFacilities()
        // The OnDemandFilter toggle impression is sent only when the facilities section is hidden.
        if (shouldHide) {
            val params = parkThenPayAnalyticsParams()
            view?.trackToggleImpression("OnDemandFilter", 0, params)
        }

        for (key in ParkingFilterState.locationTypeKeys) {
            val position = filterPosition(key)
            val params = filterAnalyticsParams(key)
            view?.trackOptionImpression(key, position, params)
        }
        for (key in ParkingFilterState.featureKeys) {
            val position = filterPosition(key)
            val params = filterAnalyticsParams(key)
            view?.trackOptionImpression(key, position, params)
        }
    }
}
