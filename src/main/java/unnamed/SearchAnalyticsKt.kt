/*
 * Each extension maps a short search-screen name onto one AnalyticsHelper call (trackEvent,
 * trackClick, trackImpression or trackPageView) and fills in a fixed action and object type, such
 * as Focus with TextField or Select with Item.
 */
package unnamed

/** The search screen's analytics calls, reported through the page's events and clicks. */
fun AnalyticsHelper.trackFocus(objectName: String) = trackEvent("Focus", objectName, "TextField")

fun AnalyticsHelper.trackBlur(objectName: String) = trackEvent("Blur", objectName, "TextField")

fun AnalyticsHelper.trackSelection(objectName: String, position: Int = 0, properties: HashMap<String, String> = hashMapOf()) =
    trackEvent("Select", objectName, "Item", position, properties)

fun AnalyticsHelper.trackItemClick(id: String, objectName: String, position: Int, properties: HashMap<String, String>) =
    trackClick(objectName, "Item", position, HashMap(properties).apply { put("id", id) })

fun AnalyticsHelper.trackScreenExit() = trackEvent("Exit", "Screen", "Page")

fun AnalyticsHelper.trackView(objectName: String) = trackImpression(objectName)

fun AnalyticsHelper.trackView(objectId: String, page: String, position: Int, additionalParams: HashMap<String, String>) =
    trackImpression(objectId, page, "Item", position, additionalParams)

fun AnalyticsHelper.trackDismiss(objectName: String) = trackEvent("Dismiss", objectName, "Button")

/**
 * Sends the same Exit event as trackScreenExit.
 */
fun AnalyticsHelper.endScreen() = trackScreenExit()

/**
 * Back takes the slot where trackItemClick passes Item, with position 0 and no properties.
 */
fun AnalyticsHelper.trackBackNavigation(objectName: String) = trackClick(objectName, "Back", 0, hashMapOf())

fun AnalyticsHelper.trackScreen() = trackPageView()

/**
 * The same call as the single-argument trackView.
 */
fun AnalyticsHelper.trackViewStart(objectName: String) = trackImpression(objectName)

/**
 * position defaults to 0 when left out.
 */
fun AnalyticsHelper.trackViewEnd(objectName: String, position: Int = 0) = trackImpression(objectName, position)

fun AnalyticsHelper.trackPage(objectName: String) = trackImpression(objectName, "Page", 0, hashMapOf())

fun AnalyticsHelper.trackAction(objectName: String) = trackEvent("Action", objectName, "Button")
