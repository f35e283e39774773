/*
 * Converts an SDK autocomplete venue into the app's venue model, keeping name, city, state and
 * airport flag and filling what autocomplete lacks with fallbacks.
 */
package unnamed

import com.ixlarix.android.sdk.autocomplete.AutocompleteVenue

class AutocompleteVenueMapper : Mapper<AutocompleteVenue, VenueModel> {
    override fun map(model: AutocompleteVenue): VenueModel {
        // A non-numeric id becomes -1 and a missing coordinate becomes 0.
        return VenueModel(
            id = model.id.toLongOrNull() ?: -1,
            name = model.name,
            address1 = "",
            city = model.city,
            state = model.state,
            postalCode = "",
            isEnhancedAirport = model.isEnhancedAirport,
            coordinates = Coordinates(
                latitude = (model.coordinates.getOrNull(0) ?: 0f).toDouble(),
                longitude = (model.coordinates.getOrNull(1) ?: 0f).toDouble()
            ),
        )
    }
}
