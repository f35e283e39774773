package unnamed

/**
 * The page-analytics calls of a screen (page views, events, impressions, clicks), under the name
 * that the views and dialogs use.
 */
typealias AnalyticsHelper = AnalyticsTracker3

/** A click on [objectName] at [position], reported as a button of the current page. */
fun AnalyticsHelper.trackClick(objectName: String, position: Int = 0, properties: HashMap<String, String> = hashMapOf()) =
    trackClick(objectName, "Button", position, properties)

/** An impression of [objectName] at [position], reported as an item of the current page. */
fun AnalyticsHelper.trackImpression(objectName: String, position: Int = 0, properties: HashMap<String, String> = hashMapOf()) =
    trackImpression(objectName, "Item", position, properties)
