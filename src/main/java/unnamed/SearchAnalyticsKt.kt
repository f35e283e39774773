package unnamed

/** The search screen's analytics calls, reported through the page's events and clicks. */
fun AnalyticsHelper.trackFocus(objectName: String) = trackEvent("Focus", objectName, "TextField")

fun AnalyticsHelper.trackBlur(objectName: String) = trackEvent("Blur", objectName, "TextField")

fun AnalyticsHelper.trackSelection(objectName: String, position: Int, properties: HashMap<String, String>) =
    trackEvent("Select", objectName, "Item", position, properties)

fun AnalyticsHelper.trackItemClick(id: String, objectName: String, position: Int, properties: HashMap<String, String>) =
    trackClick(objectName, "Item", position, HashMap(properties).apply { put("id", id) })

fun AnalyticsHelper.trackScreenExit() = trackEvent("Exit", "Screen", "Page")
