package unnamed

import com.ixlarix.android.sdk.bookings.parkingpass.ParkingPass
import com.ixlarix.android.sdk.common.Amenity

/**
 * Filters provided [ParkingPass.amenities] and returns list of enabled
 * amenities. Some [Amenity] should be hidden from user.
 *
 * @return List of visible [Amenity] objects.
 */
fun ParkingPass.filterEnabledAmenities(): List<Amenity> {
    val excludedAmenities = arrayOf(
        "price_premium",
        "has_gallery",
        "obstructed",
        "lowest_price_guarantee",
        "eticket"
    )

    // An amenity is shown only when it is enabled and its key is not in the excluded list. The
    // original order is kept.
    return amenities
        .filter { it.isEnabled && !excludedAmenities.contains(it.key) }
}

/**
 * Only an enabled "indoor" amenity counts. A disabled one gives false, the same as having none.
 */
fun ParkingPass.hasIndoorAmenity(): Boolean =
    amenities.firstOrNull { it.key == "indoor" && it.isEnabled } != null

fun ParkingPass.hasValetAmenity(): Boolean =
    amenities.firstOrNull { it.key == "valet" && it.isEnabled } != null
