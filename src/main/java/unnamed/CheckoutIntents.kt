/*
 * Builds Intents for one checkout activity. Each factory starts from intentFor with this object as
 * the target, then attaches its own set of extras. The activity class name string also serves as
 * the object's NamedItem name.
 */
package unnamed

import android.content.Context
import android.content.Intent

object CheckoutIntents: NamedItem {

    private val ACTIVITY_CLASS_NAME = "com.eldezo.driverApp.checkout.CheckoutActivity"
    override val name: String = ACTIVITY_CLASS_NAME

    fun createQuoteIntent(context: Context, quote: QuoteModel, searchedCoordinates: Coordinates? = null) : Intent {
        val intent = intentFor(context, this)
        intent.putExtra("extra_quote", quote)
        // The searched coordinates are put even when null, unlike the optional extras in
        // createLocationIntent.
        intent.putExtra("extra_searched_coordinates", searchedCoordinates)
        return intent
    }

    fun createTapToPayIntent(context: Context, tapToPayGuid: String) : Intent {
        val intent = intentFor(context, this)
        intent.putExtra("guid", tapToPayGuid)
        return intent
    }

    /**
     * Uses the same location_id key as createLocationIntent.
     */
    fun createEventIntent(context: Context, locationId: String, eventId: Long): Intent {
        val intent = intentFor(context, this)
        intent.putExtra("location_id", locationId)
        intent.putExtra("event_id", eventId)
        return intent
    }

    fun createLocationIntent(
            context: Context,
            locationId: String,
            venueId: Long? = null,
            isEnhancedAirport: Boolean? = null,
            startDateTime: String,
            endDateTime: String
    ) : Intent {
        val intent = intentFor(context, this)
        intent.putExtra("location_id", locationId)
        // Venue and airport extras are written only when non-null, so the receiver finds them
        // absent rather than stored.
        venueId?.let { intent.putExtra("venue_id", it) }
        isEnhancedAirport?.let { intent.putExtra("is_enhanced_airport", it) }
        intent.putExtra("start_time", startDateTime)
        intent.putExtra("end_time", endDateTime)
        return intent
    }
}
