/*
 * Declares the calls an analytics backend must handle for page views, events, impressions and
 * clicks. Each call takes a map of string properties, which is empty by default for page views and
 * events but must always be passed for impressions and clicks.
 */
package unnamed

interface AnalyticsTracker3 {

    fun trackPageView(
        properties: HashMap<String, String> = hashMapOf()
    )

    fun trackEvent(
        category: String,
        action: String,
        label: String,
        value: Int? = null,
        properties: HashMap<String, String> = hashMapOf()
    )

    /**
     * Unlike the overload above, extra and extra2 have no defaults, so every call must supply
     * both. label and subLabel default to empty strings and can be skipped only when the later
     * arguments are passed by name.
     */
    fun trackEvent(
        category: String,
        action: String,
        label: String = "",
        subLabel: String = "",
        extra: String,
        extra2: String,
        value: Int? = null,
        properties: HashMap<String, String> = hashMapOf()
    )

    fun trackImpression(
        screen: String,
        element: String,
        position: Int,
        properties: HashMap<String, String>
    )

    fun trackImpression(
        screen: String,
        element: String,
        item: String,
        position: Int,
        properties: HashMap<String, String>
    )

    fun trackClick(
        screen: String,
        element: String,
        position: Int,
        properties: HashMap<String, String>
    )
}
