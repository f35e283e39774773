package unnamed

import com.ixlarix.android.sdk.autocomplete.AutocompleteVenue

class AutocompleteVenueMapper : Mapper<AutocompleteVenue, PlaceSearchResult> {
    override fun toLocation(model: AutocompleteVenue): PlaceSearchResult {
        // A non-numeric id becomes -1. Coordinates are read as [latitude, longitude], and either
        // missing becomes 0.
        return PlaceSearchResult(
            id = model.id.toLongOrNull() ?: -1,
            name = model.name,
            formattedAddress = "",
            city = model.city,
            state = model.state,
            country = "",
            airport = model.isEnhancedAirport,
            coordinates = CoordinatesModel(
                latitude = model.coordinates.getOrNull(0) ?: 0f,
                longitude = model.coordinates.getOrNull(1) ?: 0f
            ),
        )
    }
}
