/*
 * Declares the steps a helper supplies to build a MaterialDialog: choosing a style resource by
 * whether there is a title, inflating the root view, styling the window with an optional stroke
 * color, finding the DialogLayout in the root, setting an alpha by index, and attaching or
 * detaching listeners.
 */
package unnamed

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.Window
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.internal.main.DialogLayout

interface DialogLayoutHelper {
    fun getStyleRes(hasTitle: Boolean): Int
    fun inflateRoot(
        context: Context,
        window: Window,
        inflater: LayoutInflater,
        dialog: MaterialDialog
    ): ViewGroup

    fun applyWindowStyle(
        context: Context,
        window: Window,
        layout: DialogLayout,
        windowStrokeColor: Int?
    )

    fun findDialogLayout(root: ViewGroup): DialogLayout
    fun applyAlpha(layout: DialogLayout, index: Int, alpha: Float)
    fun attachListener(dialog: MaterialDialog)
    fun detachListener(dialog: MaterialDialog)
    fun onDismiss(): Boolean
}
