/*
 * Extension functions that fix the object type for each kind of map element (Button, Marker, Card,
 * Banner) and forward to trackImpression or trackClick. position defaults to 0 and properties to a
 * new empty map on each call, so callers may pass only the object name.
 */
package unnamed

/** The map screen's analytics calls: impressions and clicks of its pins, cards, banners and buttons. */
fun AnalyticsHelper.trackDisplayed(objectName: String, position: Int = 0, properties: HashMap<String, String> = hashMapOf()) =
    trackImpression(objectName, "Button", position, properties)

fun AnalyticsHelper.trackMarkerDisplayed(objectName: String, position: Int = 0, properties: HashMap<String, String> = hashMapOf()) =
    trackImpression(objectName, "Marker", position, properties)

fun AnalyticsHelper.trackCardDisplayed(objectName: String, position: Int = 0, properties: HashMap<String, String> = hashMapOf()) =
    trackImpression(objectName, "Card", position, properties)

fun AnalyticsHelper.trackBannerDisplayed(objectName: String, position: Int = 0, properties: HashMap<String, String> = hashMapOf()) =
    trackImpression(objectName, "Banner", position, properties)

/**
 * Uses the same "Marker" type as trackMarkerDisplayed, so a pin's impressions and clicks share one
 * object type.
 */
fun AnalyticsHelper.trackMarkerClick(objectName: String, position: Int = 0, properties: HashMap<String, String> = hashMapOf()) =
    trackClick(objectName, "Marker", position, properties)

fun AnalyticsHelper.trackScreenView() = trackPageView()
