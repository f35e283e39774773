/*
 * Extension functions on Activity that change its window: the navigation and status bar colours,
 * the window background, and an instant-app install prompt aimed at this app's own package. Each
 * call works on the activity's current window directly and keeps no state between calls.
 */
package unnamed

import android.app.Activity
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Build
import android.view.View
import android.view.WindowManager
import androidx.annotation.StringRes
import com.lorvivik.BuildConfig
import com.lorvivik.R
import com.google.android.gms.instantapps.InstantApps

fun Activity.setNavigationBarColor2(color: Int, lightIcons: Boolean) {
    // Below API 28 this function does nothing, so neither the colour nor the icon flag changes.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
        window.navigationBarColor = color
        window.decorView.systemUiVisibility = if (lightIcons) {
            window.decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
        } else {
            // Only the light-navigation bit is cleared, so every other system UI flag already on
            // the decor view is kept.
            window.decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR.inv()
        }
    }
}

fun Activity.setStatusBarColor2(color: Int) {
    // The window paints the status bar colour only while this flag is set.
    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
    window.statusBarColor = color
}

fun Activity.setWindowBackgroundColor(color: Int) {
    val backgroundDrawable = ColorDrawable(color)
    window.setBackgroundDrawable(backgroundDrawable)
}

fun Activity.openPostInstallIntent(@StringRes titleRes: Int = R.string.app_name,
                                   requestCode: Int = 999,
                                   data: Uri? = null) {
    val intent = Intent(Intent.ACTION_MAIN)
            .addCategory(Intent.CATEGORY_DEFAULT)
            .setPackage(BuildConfig.APPLICATION_ID)
            .let { if (data != null) it.setData(data) else it }

    InstantApps.showInstallPrompt(this, intent, requestCode, getString(titleRes))
}
