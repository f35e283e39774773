/*
 * Wraps a bottom-sheet grid time picker so callers can tell whether the user chose a time or
 * closed the picker without one. The factory hands the dialog's own timeSetListener to initialize,
 * so a chosen time first sets timeSet and then forwards to the caller's callback. onDismiss reads
 * that flag to decide whether to fire the cancel listener, and then fires the dismiss listener.
 * Once the view exists, the number cells get rounded backgrounds, and each resume clears the
 * dimming behind the dialog.
 */
package unnamed

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.text.format.DateFormat
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.core.view.children
import com.lorvivik.R
import com.philliphsu.bottomsheetpickers.time.BottomSheetTimePickerDialog
import com.philliphsu.bottomsheetpickers.time.grid.GridPickerLayout
import com.philliphsu.bottomsheetpickers.time.grid.NumbersGrid
import com.philliphsu.bottomsheetpickers.time.grid.GridTimePickerDialog as BottomSheetGridTimePickerDialog

class GridTimePickerDialog(private val callback: BottomSheetTimePickerDialog.OnTimeSetListener) : BottomSheetGridTimePickerDialog() {

    private var cancelListener: Producer<Unit>? = null
    private var dismissListener: Producer<Unit>? = null
    /**
     * Stays false until a time is chosen, and nothing resets it, so it separates cancelling from
     * completing.
     */
    private var timeSet = false

    val timeSetListener: BottomSheetTimePickerDialog.OnTimeSetListener = BottomSheetTimePickerDialog.OnTimeSetListener { view, hourOfDay, minute ->
        timeSet = true
        callback.onTimeSet(view, hourOfDay, minute)
    }

    private fun applyRoundedBackgrounds(gridTimePicker: BottomSheetGridTimePickerDialog) {
        // Searches only the direct children of the root view for the grid layout; if none is
        // found, no background changes.
        val picker = (gridTimePicker.view as ViewGroup?)?.children?.firstOrNull { it is GridPickerLayout }
        if (picker is GridPickerLayout) {
            for (i in 0 until picker.childCount) {
                val view = picker.getChildAt(i)
                if (view is NumbersGrid) {
                    (view as ViewGroup).children.forEach {
                        it.setBackgroundResource(R.drawable.selectable_item_background_rounded)
                    }
                }
            }
        }
    }

    fun setCancelListener(listener: Producer<Unit>) {
        this.cancelListener = listener
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Cancel fires only when no time was set, and always before the dismiss listener, which
        // fires in both cases.
        if (!timeSet) {
            cancelListener?.invoke()
        }
        dismissListener?.invoke()
    }

    override fun onResume() {
        super.onResume()
        dialog?.window?.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        applyRoundedBackgrounds(this)
    }

    fun setDismissListener(listener: Producer<Unit>) = apply {
        this.dismissListener = listener
    }

    companion object Factory {
        /**
         * Passes timeSetListener rather than callback, so that timeSet is recorded before the
         * caller is notified.
         */
        fun newInstance(context: Context, hour: Int, minute: Int, callback: BottomSheetTimePickerDialog.OnTimeSetListener): GridTimePickerDialog {
            val timePickerDialog = GridTimePickerDialog(callback)
            timePickerDialog.initialize(timePickerDialog.timeSetListener, hour, minute, DateFormat.is24HourFormat(context))
            return timePickerDialog
        }
    }
}
