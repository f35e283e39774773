package unnamed

/**
 * Whether this build may still be used: Invalid carries the alert that the version rules give
 * for a build that may not.
 */
sealed class AppVersionState {
    object Valid : AppVersionState()

    data class Invalid(val title: String, val message: String, val link: String) : AppVersionState()
}
