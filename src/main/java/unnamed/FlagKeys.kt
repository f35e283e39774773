package unnamed

/**
 * Keys of the remote-config values the app reads.
 */
object FlagKeys {
    /** Which home screen to show: "new-screen" for HomeFragment, anything else for the legacy one. */
    @JvmStatic
    fun homeScreen(): String = "home_screen"
}
