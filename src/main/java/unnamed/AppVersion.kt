package unnamed

import android.content.Context

/** The app's version as support messages show it: "name (code)". */
fun Context.getFormattedAppVersion(): String = "${NetworkUtils.versionName(this)} (${NetworkUtils.versionCode(this)})"
