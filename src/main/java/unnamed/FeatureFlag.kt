/*
 * Feature flags whose enabled state is fixed in code; DARK_MODE is off.
 */
package unnamed

enum class FeatureFlag(key: String, title: String, description: String, private val enabled: Boolean) {
    DARK_MODE("feature_dark_mode", "Dark Mode", "Experimental: Change to dark background and light text", false);
    fun isEnabled(): Boolean = enabled
}
