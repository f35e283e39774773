/*
 * Context extension properties that read colors, a drawable and a dimension from the current theme
 * or from color resources. Most color getters resolve a theme attribute into a fresh TypedValue
 * and return its data field as a packed ARGB int. The white and success colors instead read fixed
 * color resources through ContextCompat. Every getter recomputes its value on each access; nothing
 * is cached.
 */
package unnamed

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.TypedValue
import androidx.annotation.ColorInt
import androidx.annotation.Px
import androidx.core.content.ContextCompat
import com.lorvivik.R

@get:ColorInt
val Context.highlightColor: Int
    get() {
        val typedValue = TypedValue()

        // Passing true for resolveRefs follows attribute references down to the final value, so
        // data holds the color itself rather than a resource id; the Boolean result is not checked
        // here.
        theme.resolveAttribute(R.attr.colorControlHighlight, typedValue, true)

        return typedValue.data
    }

@get:ColorInt
val Context.errorColor: Int
    get() {
        val typedValue = TypedValue()

        theme.resolveAttribute(R.attr.colorError, typedValue, true)

        return typedValue.data
    }

@get:ColorInt
val Context.onPrimaryColor: Int
    get() {
        val typedValue = TypedValue()

        theme.resolveAttribute(com.lorvivik.R.attr.colorOnPrimary, typedValue, true)

        return typedValue.data
    }

@get:ColorInt
val Context.onSecondaryColor: Int
    get() {
        val typedValue = TypedValue()

        theme.resolveAttribute(com.lorvivik.R.attr.colorOnSecondary, typedValue, true)

        return typedValue.data
    }

@get:ColorInt
val Context.whiteColor: Int
    get() {
        return ContextCompat.getColor(this, com.lorvivik.R.color.white)
    }
@get:ColorInt
val Context.primaryColor: Int
    get() {
        val typedValue = TypedValue()

        // Reads the framework android.R.attr.colorPrimary, while most other theme colors here come
        // from the app's R attributes.
        theme.resolveAttribute(android.R.attr.colorPrimary, typedValue, true)

        return typedValue.data
    }

@get:ColorInt
val Context.secondaryColor: Int
    get() {
        val typedValue = TypedValue()

        theme.resolveAttribute(com.lorvivik.R.attr.colorSecondary, typedValue, true)

        return typedValue.data
    }

@get:ColorInt
val Context.successColor: Int
    get() {
        return ContextCompat.getColor(this, com.lorvivik.R.color.colorSuccess)
    }

@get:ColorInt
val Context.surfaceColor: Int
    get() {
        val typedValue = TypedValue()

        theme.resolveAttribute(com.lorvivik.R.attr.colorSurface, typedValue, true)

        return typedValue.data
    }

val Context.selectableItemBackground: Drawable
    get() {
        val types = intArrayOf(android.R.attr.selectableItemBackground)
        // The returned TypedArray must be recycled, so the drawable is fetched before recycle is
        // called.
        val arr = obtainStyledAttributes(types)
        val selectableItemBackground = arr.getDrawable(0)

        arr.recycle()

        // Throws IllegalArgumentException when the theme supplies no drawable for the attribute.
        return requireNotNull(selectableItemBackground)
    }

@get:ColorInt
val Context.linkColor: Int
    get() {
        val typedValue = TypedValue()

        theme.resolveAttribute(android.R.attr.textColorLink, typedValue, true)

        return typedValue.data
    }

@get:ColorInt
val Context.textPrimaryColor: Int
    get() {
        val typedValue = TypedValue()

        theme.resolveAttribute(android.R.attr.textColorPrimary, typedValue, true)

        return typedValue.data
    }

@get:ColorInt
val Context.textSecondaryColor: Int
    get() {
        val typedValue = TypedValue()

        theme.resolveAttribute(android.R.attr.textColorSecondary, typedValue, true)

        return typedValue.data
    }

@get:Px
val Context.actionBarSize: Int
    get() {
        val typedValue = TypedValue()

        // Only this getter checks the resolveAttribute result, returning 0 when the theme has no
        // actionBarSize.
        return if (theme.resolveAttribute(android.R.attr.actionBarSize, typedValue, true)) {
            // Converts the complex dimension to whole pixels using the display density; for
            // example, 56dp at density 2.0 gives 112.
            TypedValue.complexToDimensionPixelSize(typedValue.data, resources.displayMetrics)
        }
        else {
            0
        }
    }
