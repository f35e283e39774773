/*
 * Detects once, on first use, whether Android's Build class loads.
 */
package unnamed

object AndroidBuildCheck {

    private val androidBuild: Boolean =
            runCatching { Class.forName("android.os.Build") }.isSuccess

    fun isAndroidBuild(): Boolean = androidBuild
}
