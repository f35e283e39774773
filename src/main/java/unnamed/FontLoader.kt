package unnamed

import android.content.Context
import android.content.res.Resources
import android.graphics.Typeface
import androidx.core.content.res.ResourcesCompat

/**
 * Loads the font with the given resource ID, falling back to [default] when it is missing or not found.
 */
fun loadTypeface(context: Context, fontResId: Int, default: Typeface = Typeface.DEFAULT): Typeface {
    // A null font and a NotFoundException both yield default.
    return try {
        ResourcesCompat.getFont(context, fontResId) ?: default
    } catch (e: Resources.NotFoundException) {
        default
    }
}
