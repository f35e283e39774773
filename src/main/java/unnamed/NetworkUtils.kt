package unnamed

import android.content.Context
import androidx.core.content.pm.PackageInfoCompat

/**
 * Network-error test for presenters and the app's version for the help screen.
 */
object NetworkUtils {
    fun isNetworkError(throwable: Throwable): Boolean = throwable.isNetworkConnectionError()

    /** An error that is not a lost connection: worth reporting as a crash. */
    fun isFatal(throwable: Throwable): Boolean = !isNetworkError(throwable)

    fun versionName(context: Context): String? =
        context.packageManager.getPackageInfo(context.packageName, 0).versionName

    fun versionCode(context: Context): Long =
        PackageInfoCompat.getLongVersionCode(context.packageManager.getPackageInfo(context.packageName, 0))
}

/** The app's version as shown to support, e.g. "1.0 (1)". */
fun Context.getFormattedAppVersion(): String = "${NetworkUtils.versionName(this)} (${NetworkUtils.versionCode(this)})"
