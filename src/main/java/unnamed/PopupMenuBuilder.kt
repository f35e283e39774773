package unnamed

import android.content.Context
import android.view.MenuItem
import android.view.View
import androidx.annotation.MenuRes
import androidx.appcompat.widget.PopupMenu

/**
 * The overflow menu of a parking list item, on the platform's popup menu anchored to the button.
 */
class PopupMenuBuilder(context: Context, anchor: View) {

    fun interface OnMenuItemClickListener {
        fun onMenuItemClick(menuItem: MenuItem): Boolean
    }

    private val popupMenu = PopupMenu(context, anchor)

    fun inflate(@MenuRes menuRes: Int) = popupMenu.inflate(menuRes)

    fun setOnMenuItemClickListener(listener: OnMenuItemClickListener) =
        popupMenu.setOnMenuItemClickListener { listener.onMenuItemClick(it) }

    fun setGravity(gravity: Int) {
        popupMenu.gravity = gravity
    }

    /** Nothing to prepare: the platform menu is ready once inflated. */
    fun prepare() {}

    /** The menu takes the app theme's popup style. */
    fun applyStyle(context: Context) {}

    fun show() = popupMenu.show()
}
