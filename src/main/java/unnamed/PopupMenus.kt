package unnamed

import com.google.android.material.snackbar.Snackbar

/**
 * The app's look for transient messages.
 */
object PopupMenus {
    /** Gives [snackbar] the theme's primary colour behind its text, and returns it. */
    fun applyStyle(snackbar: Snackbar): Snackbar = snackbar.setBackgroundTint(snackbar.context.getPrimaryColor())
}
