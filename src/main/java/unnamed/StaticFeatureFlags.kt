package unnamed

/**
 * Features fixed for the life of the app. isEnabled: the full app's features (friction-free
 * sessions, tickets), which an instant app leaves out.
 */
interface StaticFeatureFlags {
    fun isEnabled(): Boolean
}

class InstantAppFeatureFlags(private val isInstantApp: InstantAppChecker) : StaticFeatureFlags {
    override fun isEnabled(): Boolean = !isInstantApp.check()
}
