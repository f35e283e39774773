/*
 * Declares the contract for an analytics backend: starting a session, identifying a user from UTM
 * campaign fields, and tracking errors, events, screens and pages, each with a string map of extra
 * values. It also covers flushing, setting a location and reading the anonymous and session ids.
 */
package unnamed

interface AnalyticsTracker {
    fun startSession()
    fun identifyUser(utmSource: String?, utmMedium: String?, utmCampaign: String?, utmContent: String?)
    fun trackError(errorMessage: String, errorLine: String, errorURL: String, customDimensions: kotlin.collections.HashMap<String, String>)
    /**
     * Only pageName, pageType, objectName, objectType and position have defaults; uuid, eventType
     * and properties must always be passed.
     */
    fun trackEvent(uuid: String, eventType: String, pageName: String? = null, pageType: String? = null, objectName: String = "", objectType: String = "", position: Int? = null, properties: kotlin.collections.HashMap<String, String>)
    fun trackScreen(category: String, action: String, url: String, referrer: String, searchString: String, startIndex: Int, customDimensions: kotlin.collections.HashMap<String, String>)
    fun trackPage(category: String, action: String, url: String, referrer: String, searchString: String, startIndex: Int, customDimensions: kotlin.collections.HashMap<String, String>)
    fun flush()
    fun setLocation(latitude: Double, longitude: Double)
    fun getAnonymousId(): String
    fun getSessionId(): String
}
