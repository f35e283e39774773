package unnamed

import android.app.Activity
import android.content.Intent

/**
 * Starts an intent of this app for a result, letting the user pick the app under the given title
 * when more than one can open it.
 */
object IntentLauncher {
    fun start(activity: Activity, intent: Intent, requestCode: Int, title: String) {
        activity.startActivityForResult(Intent.createChooser(intent, title), requestCode)
    }
}
