/*
 * Fetches a dialog's checkbox prompt, throwing IllegalStateException when no buttons layout is
 * attached.
 */
package unnamed

import android.widget.CheckBox
import com.afollestad.materialdialogs.MaterialDialog

fun MaterialDialog.getCheckBoxPrompt(): CheckBox {
    return view.buttonsLayout?.checkBoxPrompt
        ?: throw IllegalStateException("The dialog does not have an attached buttons layout.")
}
