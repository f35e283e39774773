/*
 * Exposes amenity flags as extension properties on a list of Amenity, each asking one helper
 * whether a key's isEnabled matches an expected value.
 */
package unnamed

import com.ixlarix.android.sdk.common.Amenity

/**
 * Only the first amenity with the key counts, and a missing key gives false. For example, an
 * indoor entry with isEnabled false makes isOutdoor true and isIndoor false, while no indoor entry
 * makes both false.
 */
private fun isAmenityEnabled(amenities: List<Amenity>, key: String, default: Boolean = true): Boolean {
    amenities.find { it.key == key }?.run {
        return isEnabled == default
    }
    return false
}

val List<Amenity>.isIndoor get() = isAmenityEnabled(this, "indoor")

val List<Amenity>.isOutdoor get() = isAmenityEnabled(this, "indoor", false)

val List<Amenity>.isAttended get() = isAmenityEnabled(this, "attended")

val List<Amenity>.hasVehicleCharging get() = isAmenityEnabled(this, "vehicle_charging")

val List<Amenity>.isReentry get() = isAmenityEnabled(this, "reentry")

val List<Amenity>.isUnobstructed get() = isAmenityEnabled(this, "unobstructed", false)

val List<Amenity>.hasTailgate get() = isAmenityEnabled(this, "tailgate")

val List<Amenity>.hasHandicap get() = isAmenityEnabled(this, "handicap")

val List<Amenity>.hasSecurity get() = isAmenityEnabled(this, "security")

val List<Amenity>.hasValet get() = isAmenityEnabled(this, "valet", false)

val List<Amenity>.hasValetService get() = isAmenityEnabled(this, "valet")
