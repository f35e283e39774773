package unnamed

import android.view.View

/**
 * Binds a screen's annotated view fields to the views of its layout; the screens that call it
 * declare none (their views come from view bindings), so there is nothing to bind.
 */
object ViewInjector {
    fun bind(target: Any, view: View) = Unit
}
