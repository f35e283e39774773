/*
 * Holds one MaterialDialog per holder, built from the given context and closed through dismiss2.
 */
package unnamed

import android.content.Context
import com.afollestad.materialdialogs.MaterialDialog

abstract class DialogHolder(context: Context) {

    val dialog = MaterialDialog(context)

    open fun dismiss2() {
        dialog.dismiss()
    }
}
