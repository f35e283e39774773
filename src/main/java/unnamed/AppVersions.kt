/*
 * Reports the app's current version as major 1, minor 5, patch 21.
 */
package unnamed

internal object AppVersions {
    @JvmStatic
    fun current(): Version3 = Version3(1, 5, 21)
}
