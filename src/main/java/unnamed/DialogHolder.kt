package unnamed

import android.content.Context

abstract class DialogHolder(context: Context) {

    /**
     * Each holder builds one dialog at construction, and dismiss2 closes it.
     */
    val dialog = DialogBuilder(context)

    open fun dismiss2() {
        dialog.dismiss()
    }
}
