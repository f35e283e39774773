/*
 * Exposes theme colour properties from elsewhere as getter functions, reads the grey text colour
 * straight from its resource, and resolves any colour attribute through the current theme.
 */
package unnamed

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.TypedValue
import androidx.annotation.AttrRes
import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat
import com.lorvivik.R

// The theme's colours as functions, for callers that ask for them by call; ContextThemeKt resolves them.

@ColorInt fun Context.getPrimaryColor(): Int = primaryColor

@ColorInt fun Context.getOnPrimaryColor(): Int = onPrimaryColor

@ColorInt fun Context.getSecondaryColor(): Int = secondaryColor

@ColorInt fun Context.getOnSecondaryColor(): Int = onSecondaryColor

@ColorInt fun Context.getSurfaceColor(): Int = surfaceColor

@ColorInt fun Context.getErrorColor(): Int = errorColor

@ColorInt fun Context.getSuccessColor(): Int = successColor

@ColorInt fun Context.getHighlightColor(): Int = highlightColor

@ColorInt fun Context.getLinkColor(): Int = linkColor

@ColorInt fun Context.getTextPrimaryColor(): Int = textPrimaryColor

@ColorInt fun Context.getTextSecondaryColor(): Int = textSecondaryColor

@ColorInt fun Context.getGreyTextColor(): Int = ContextCompat.getColor(this, R.color.greyText)

fun Context.getSelectableItemBackground(): Drawable = selectableItemBackground

/** The colour that [attr] resolves to in this context's theme. */
@ColorInt
fun Context.getColorAttr(@AttrRes attr: Int): Int {
    val typedValue = TypedValue()
    theme.resolveAttribute(attr, typedValue, true)
    // An attribute that points at a colour resource has a non-zero resourceId and is loaded by id;
    // a literal colour has resourceId 0 and its ARGB value in data. If the theme lacks the
    // attribute, both stay zero and the result is 0, fully transparent.
    return if (typedValue.resourceId != 0) ContextCompat.getColor(this, typedValue.resourceId) else typedValue.data
}
