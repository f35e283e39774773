package unnamed

import android.app.Activity
import android.view.WindowManager

/** Gives the window back its default input: touches reach the screen again. */
fun Activity.applyWindowDefaults() {
    window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
}
