package unnamed

/**
 * Stand-in for the remote-config service (not rebuilt here): it answers each key with the app's
 * in-app default, and an empty string for a key that has none, as the service does before its first
 * fetch.
 */
class RemoteConfig(private val defaults: Map<String, String>) {
    fun getString(key: String): String = defaults[key] ?: ""
}
