/*
 * Keeps the filter keys a user picked and tests parking quotes against them. selectKey and
 * removeKey route each known key into one of three maps used as sets, and unknown keys are
 * ignored. matchesQuote requires every selected feature and pay-then-park option. Location keys
 * pair valet with self_park and indoor with uncovered, and a pair with both members chosen imposes
 * nothing, a rule countEffectiveSelections shares.
 */
package unnamed

import driverapp.eldezo.com.core.util.ParkingFeature

// Selected filter keys, grouped into pay-then-park, location type and feature keys
class ParkingFilterState {
    /**
     * Values are always stored as true and only keys are read, so each map acts as a set and
     * repeated selects change nothing.
     */
    private val payThenParkSelections = HashMap<String, Boolean?>()
    private val locationSelections = HashMap<String, Boolean?>()
    private val featureSelections = HashMap<String, Boolean?>()
    /**
     * Gates countEffectiveSelections and matchesQuote, which return 0 and true when it is false.
     * With location and feature maps both empty, the result is whether the location count, 0,
     * differs from the four location keys.
     */
    private val isFiltering: Boolean
        get() {
            if (locationSelections.isEmpty() && featureSelections.isEmpty()) {
                return locationSelections.size != LOCATION_TYPE_KEYS.size
            }
            return true
        }

    fun selectKey(key: String) {
        // Not chained with else, so a key listed as both pay-then-park and location would be
        // stored in both maps.
        if (PAY_THEN_PARK_KEYS.contains(key)) {
            payThenParkSelections[key] = true
        }
        if (LOCATION_TYPE_KEYS.contains(key)) {
            locationSelections[key] = true
        } else if (FEATURE_KEYS.contains(key)) {
            featureSelections[key] = true
        }
    }

    /**
     * Counts pay-then-park and feature keys fully, plus each location key whose partner is absent:
     * {valet, indoor} gives 2, {valet, self_park} gives 0, {valet, self_park, indoor} gives 1.
     */
    val countEffectiveSelections: Int
        get() {
            if (!isFiltering) {
                return 0
            }
            var count = payThenParkSelections.size + featureSelections.size
            // With all four location keys both pairs are complete and would add nothing, so the
            // loop is skipped.
            if (locationSelections.size in 1..3) {
                for (key in locationSelections.keys) {
                    if (((key == LOCATION_SELF_PARK) && !locationSelections.containsKey(
                            LOCATION_VALET
                        ))
                        || ((key == LOCATION_UNCOVERED) && !locationSelections.containsKey(
                            LOCATION_INDOOR
                        ))
                        || ((key == LOCATION_INDOOR) && !locationSelections.containsKey(
                            LOCATION_UNCOVERED
                        ))
                        || ((key == LOCATION_VALET) && !locationSelections.containsKey(
                            LOCATION_SELF_PARK
                        ))
                    ) {
                        count++
                    }
                }
            }
            return count
        }

    fun removeKey(key: String) {
        if (PAY_THEN_PARK_KEYS.contains(key)) {
            payThenParkSelections.remove(key)
        }
        if (LOCATION_TYPE_KEYS.contains(key)) {
            locationSelections.remove(key)
        } else if (FEATURE_KEYS.contains(key)) {
            featureSelections.remove(key)
        }
    }

    fun hasSelection(key: String): Boolean {
        return payThenParkSelections.containsKey(key) || locationSelections.containsKey(key) || featureSelections.containsKey(
            key
        )
    }

    /**
     * Pay-then-park keys come first, then location, then feature keys, as in "[park_then_pay,
     * valet]"; order within a group follows HashMap iteration and is not fixed.
     */
    fun describeSelections(): String {
        val selections: MutableList<String> = ArrayList()
        selections.addAll(payThenParkSelections.keys)
        selections.addAll(locationSelections.keys)
        selections.addAll(featureSelections.keys)
        return selections.toString()
    }

    /**
     * Returns false at the first unmet selection, checking locations, then features, then
     * pay-then-park. quote.location is read even when filtering is off.
     */
    fun matchesQuote(quote: QuoteModel): Boolean {
        val location = quote.location
        if (!isFiltering) {
            return true
        }

        for (key in locationSelections.keys) {
            val matches =
                when (key) {
                    // Valet alone requires a VALET amenity, while valet plus self_park passes any
                    // quote.
                    LOCATION_VALET -> quote.hasAmenity(ParkingFeature.VALET) || locationSelections.containsKey(
                      LOCATION_SELF_PARK)
                    LOCATION_SELF_PARK -> quote.hasAmenity(ParkingFeature.SELF_PARKING) || locationSelections.containsKey(
                      LOCATION_VALET)
                    LOCATION_INDOOR -> quote.hasAmenity(ParkingFeature.COVERED) || locationSelections.containsKey(
                      LOCATION_UNCOVERED)
                    LOCATION_UNCOVERED -> quote.hasAmenity(ParkingFeature.UNCOVERED) || locationSelections.containsKey(
                      LOCATION_INDOOR)
                    else -> true
                }
            if (!matches) {
                return false
            }
        }

        for (key in featureSelections.keys) {
            val matches =
                when (key) {
                    FEATURE_ACCESSIBLE -> quote.hasAmenity(ParkingFeature.ACCESSIBLE)
                    FEATURE_ATTENDED -> quote.hasAmenity(ParkingFeature.ONSITE_STAFF)
                    FEATURE_SECURITY -> quote.hasAmenity(ParkingFeature.SECURITY)
                    FEATURE_RE_ENTRY -> quote.hasAmenity(ParkingFeature.RE_ENTRY)
                    FEATURE_EV_CHARGING -> quote.hasAmenity(ParkingFeature.ELECTRIC_CHARGING)
                    // This reads the quote's location rather than its amenities.
                    FEATURE_SUPPORTS_BOOKING_EXTENSION -> location.isBookingExtensionSupported
                    else -> true
                }
            if (!matches) {
                return false
            }
        }

        for (key in payThenParkSelections.keys) {
            // Only park_then_pay is checked, and it requires hasAnyOption to be true for the
            // quote's location.
            if ((key == PAY_THEN_PARK_KEY) && !quote.hasAnyOption(location)) {
                return false
            }
        }

        return true
    }

    fun clearSelections() {
        payThenParkSelections.clear()
        locationSelections.clear()
        featureSelections.clear()
    }

    companion object {
        private const val LOCATION_VALET: String = "valet"
        private const val LOCATION_SELF_PARK: String = "self_park"
        private const val LOCATION_INDOOR: String = "indoor"
        private const val LOCATION_UNCOVERED: String = "uncovered"
        private const val PAY_THEN_PARK_KEY: String = "park_then_pay"
        private const val FEATURE_ACCESSIBLE: String = "handicap"
        private const val FEATURE_ATTENDED: String = "attended"
        private const val FEATURE_SECURITY: String = "security"
        private const val FEATURE_RE_ENTRY: String = "reentry"
        private const val FEATURE_EV_CHARGING: String = "vehicle_charging"
        private const val FEATURE_SUPPORTS_BOOKING_EXTENSION: String = "supports_booking_extension"
        /**
         * selectKey and removeKey route keys through these public lists, and a key in none of them
         * is dropped.
         */
        val PAY_THEN_PARK_KEYS: List<String> = listOf("park_then_pay")
        val LOCATION_TYPE_KEYS: List<String> = listOf(LOCATION_VALET, LOCATION_SELF_PARK, LOCATION_INDOOR, LOCATION_UNCOVERED)
        val FEATURE_KEYS: List<String> = listOf(FEATURE_ACCESSIBLE, FEATURE_ATTENDED, FEATURE_EV_CHARGING, FEATURE_RE_ENTRY, FEATURE_SECURITY, FEATURE_SUPPORTS_BOOKING_EXTENSION)
    }
}
