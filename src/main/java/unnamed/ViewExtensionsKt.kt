package unnamed

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.view.View
import android.view.ViewTreeObserver
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import androidx.core.graphics.drawable.DrawableCompat
import androidx.recyclerview.widget.RecyclerView

/**
 * Sets the [RecyclerView.Adapter] to null as soon as the [RecyclerView] is detached.
 */
fun RecyclerView.clearAdapterOnDetach() {
    // The listener removes itself on the first detach, so a view that is attached again will not
    // clear its adapter a second time.
    addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
        override fun onViewAttachedToWindow(v: View) {}

        override fun onViewDetachedFromWindow(v: View) {
            adapter = null
            removeOnAttachStateChangeListener(this)
        }
    })
}

fun <T : View> T.hideKeyboard() {
    val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    imm.hideSoftInputFromWindow(windowToken, 0)
}

/**
 * Extension method to properly subscribe to the [ViewTreeObserver] and add a listener to hook up
 * some actions after the view has been properly measured.
 */
inline fun <T : View> T.whenHeightKnown(crossinline action: (newHeight: Int) -> Unit) {
    // A height of 0 is taken as not yet measured; the listener removes itself before calling
    // action, so action runs only once.
    if (height == 0) {
        viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                viewTreeObserver.removeOnGlobalLayoutListener(this)
                action(height)
            }
        })
    } else {
        action(height)
    }
}

/**
 * Extension method to set a wrapped drawable resource as the left compound drawable of a [TextView].
 */
fun TextView.setLeftDrawableResource(leftDrawableRes: Int) {
    context.getDrawable(leftDrawableRes)?.apply {
        // Bounds go on both the source drawable and the wrapped one;
        // setCompoundDrawablesWithIntrinsicBounds then sets the icon's bounds to its intrinsic
        // size.
        setBounds(0, 0, intrinsicWidth, intrinsicHeight)
        val icon = DrawableCompat.wrap(this)
        icon.setBounds(0, 0, intrinsicWidth, intrinsicHeight)
        setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null)
    }
}

fun TextView.tintCompoundDrawables(tintColor: Int) {
    // Relative and absolute slots are tinted separately; a drawable found in both is mutated once
    // and filtered twice with the same color.
    getCompoundDrawablesRelative().forEach {
        if (it != null) {
            // mutate keeps the color filter from reaching other users of the same drawable state.
            val mutatedDrawable = it.mutate()
            mutatedDrawable.setColorFilter(
                    PorterDuffColorFilter(
                            tintColor,
                            PorterDuff.Mode.SRC_ATOP
                    )
            )
        }
    }

    getCompoundDrawables().forEach {
        if (it != null) {
            val mutatedDrawable = it.mutate()
            mutatedDrawable.setColorFilter(
                    PorterDuffColorFilter(
                            tintColor,
                            PorterDuff.Mode.SRC_ATOP
                    )
            )
        }
    }
}

fun View.setOnDebouncedClickListener(onClick: (v: View) -> Unit) {
    // Replaces any click listener already set on this view.
    setOnClickListener(DebouncedClickListener(500, onClick))
}

fun <T : View> T.showKeyboard() {
    // Focus is requested first because showSoftInput works on the focused view; SHOW_IMPLICIT lets
    // the system decline the request.
    requestFocus()
    val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    imm.showSoftInput(this, InputMethodManager.SHOW_IMPLICIT)
}
