/*
 * Opens the checkout flow by picking its first screen from the launch intent, after injecting
 * dependencies and setting the window background. A parcelled quote goes straight to location
 * details. Otherwise a quote-loading screen is built from an event id, then a guid, then the
 * search fields, in that order of priority. The intent is read only on first creation, so a
 * recreated activity keeps whatever fragments were restored.
 */
package com.eldezo.driverApp.checkout

import android.os.Bundle
import com.eldezo.driverApp.checkout.loader.QuoteLoadingFragment
import com.eldezo.driverApp.checkout.location.LocationDetailsFragment
import unnamed.BaseFragmentActivity
import unnamed.CoordinatesModel
import unnamed.DaggerComponents
import unnamed.QuoteModel
import unnamed.getSurfaceColor
import unnamed.setWindowBackgroundColor

class CheckoutActivity : BaseFragmentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        DaggerComponents.builder()
            .activity(this)
            .appComponent(appComponent)
            .build()
            .inject(this)

        setWindowBackgroundColor(getSurfaceColor())

        // On recreation the intent is not read again and no new screen is shown.
        if (savedInstanceState == null) {
            with(intent) {
                val quote = getParcelableExtra<QuoteModel>("extra_quote")
                val searchedCoordinates = getParcelableExtra<CoordinatesModel>("extra_searched_coordinates")
                val locationId = getStringExtra("location_id")
                // The hasExtra check turns a missing key into null rather than the -1 default, so
                // the loader can tell "absent" apart from a value.
                val venuId = if (hasExtra("venue_id")) getLongExtra("venue_id", -1) else null
                val eventId = if (hasExtra("event_id")) getLongExtra("event_id", -1) else null
                // The flag has three states: null when absent, so the search path can leave it out
                // of the loader's arguments entirely.
                val isEnhancedAirport = if (hasExtra("is_enhanced_airport")) getBooleanExtra("is_enhanced_airport", false) else null
                val startDateTime = getStringExtra("start_time")
                val endDateTime = getStringExtra("end_time")
                val guid = getStringExtra("guid")

                // A ready quote opens its details; otherwise the quote is loaded by event, guid or search
                val fragment = when {
                    quote != null -> LocationDetailsFragment.newInstance(quote, searchedCoordinates)
                    // The event path needs location_id as well; if the intent lacks it, the !!
                    // throws.
                    eventId != null -> QuoteLoadingFragment.newInstanceByEvent(
                        locationId!!,
                        eventId
                    )
                    // The search fallback below needs location_id, start_time and end_time; any
                    // one missing makes its !! throw.
                    guid != null -> QuoteLoadingFragment.newInstanceByGuid(guid)
                    else -> QuoteLoadingFragment.newInstanceBySearch(
                        locationId!!,
                        venuId,
                        isEnhancedAirport,
                        startDateTime!!,
                        endDateTime!!
                    )
                }

                showFragment(fragment)
            }
        }
    }

}
