package unnamed

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import com.google.android.material.snackbar.Snackbar

/**
 * The app's look for transient messages.
 */
object PopupMenus {
    /** Gives [snackbar] the theme's primary colour behind its text, and returns it. */
    fun applyStyle(snackbar: Snackbar): Snackbar = snackbar.setBackgroundTint(snackbar.context.getPrimaryColor())

    /** Draws the drawable [drawableRes] at its own size into a new bitmap. */
    fun getBitmap(context: Context, drawableRes: Int): Bitmap {
        val drawable = ContextCompat.getDrawable(context, drawableRes)!!
        val bitmap = Bitmap.createBitmap(drawable.intrinsicWidth, drawable.intrinsicHeight, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        drawable.setBounds(0, 0, canvas.width, canvas.height)
        drawable.draw(canvas)
        return bitmap
    }

    /** The drawable [drawableRes], vector or not, as the theme of [context] resolves it. */
    fun getVectorDrawable(context: Context, drawableRes: Int): Drawable = ContextCompat.getDrawable(context, drawableRes)!!
}

/** The app's look for a snackbar, as PopupMenus.applyStyle gives it. */
fun Snackbar.applyDefaultStyle(): Snackbar = PopupMenus.applyStyle(this)
