package unnamed

import android.view.View

/** Shows the view and lets it take touches and focus again. */
fun View.makeVisible() {
    visibility = View.VISIBLE
    isClickable = true
    isFocusable = true
    isFocusableInTouchMode = true
}

/** Leaves the view shown but deaf to touches and focus. */
fun View.makeNotClickable() {
    isClickable = false
    isFocusable = false
    isFocusableInTouchMode = false
}

/** Passes each click on this view to [action]. */
fun View.setOnClick(action: (View) -> Unit) {
    setOnClickListener { action(it) }
}

fun enable(view: View) {
    view.isEnabled = true
}

fun disable(view: View) {
    view.isEnabled = false
}
