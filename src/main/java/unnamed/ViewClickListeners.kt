@file:JvmName("ViewClickListeners")

package unnamed

import android.view.View

/** Calls [listener] on the clicked view at each click. */
@JvmName("setClickListenerOn")
fun View.setClickListener(listener: View.() -> Unit) {
    setOnClickListener { it.listener() }
}

fun setClickListener(view: View, listener: View.() -> Unit) = view.setClickListener(listener)
