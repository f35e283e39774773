/*
 * A bottom-sheet date picker that reads its starting date from fragment arguments, restyles its
 * done and cancel buttons, and removes the dim behind the sheet on resume. Dates reach callers
 * through one internal listener. Any outside listener given to setOnDateSetListener is stored and
 * called from that internal one, with the month shifted to one-based. On dismiss, the cancel
 * callback runs only if no date was chosen, and the dismiss callback then runs every time. Months
 * are one-based for newInstance and for listeners, but zero-based inside the picker.
 */
package unnamed

import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import com.lorvivik.R
import com.philliphsu.bottomsheetpickers.date.BottomSheetDatePickerDialog
import com.philliphsu.bottomsheetpickers.date.DatePickerDialog

class ThemedDatePickerDialog : BottomSheetDatePickerDialog() {
    /**
     * Set by callers through setOnDateSetListener, and it receives one-based months.
     */
    private var pendingDateSetListener: DatePickerDialog.OnDateSetListener? = null
    private var cancelListener: (() -> Unit)? = null
    private var dismissListener: (() -> Unit)? = null
    /**
     * Only ever set to true, so once a date is chosen this instance never reports a cancel.
     */
    private var dateWasSet = false
    /**
     * setOnDateSetListener compares by identity, so this must stay the same single instance.
     */
    private val dateSetListener = DatePickerDialog.OnDateSetListener { dialog, year, monthOfYear, dayOfMonth -> handleDateSet(dialog, year, monthOfYear, dayOfMonth) }

    companion object Factory {
        /**
         * Expects a one-based month, because onViewCreated subtracts one for the picker. Example:
         * month 3 is stored as 3 and given to the picker as 2.
         */
        fun newInstance(year: Int, month: Int, dayOfMonth: Int): ThemedDatePickerDialog {
            val fragment = ThemedDatePickerDialog()
            val bundle = Bundle()
            bundle.putInt("themed_date_picker_year", year)
            bundle.putInt("themed_date_picker_month", month)
            bundle.putInt("themed_date_picker_day_of_month", dayOfMonth)
            fragment.arguments = bundle
            return fragment
        }
    }

    // The picker reports a zero-based month; listeners receive a one-based one
    private fun handleDateSet(dialog: DatePickerDialog, year: Int, monthOfYear: Int, dayOfMonth: Int) {
        dateWasSet = true
        pendingDateSetListener?.onDateSet(dialog, year, monthOfYear + 1, dayOfMonth)
    }

    private fun styleButtons(dialog: DatePickerDialog) {
        // The view may be null before creation or after destruction, so each button lookup is
        // null-safe.
        val doneButton = dialog.view?.findViewById<TextView>(R.id.bsp_done)
        doneButton?.setBackgroundResource(R.drawable.selectable_item_background_rounded)
        val cancelButton = dialog.view?.findViewById<TextView>(R.id.bsp_cancel)
        cancelButton?.setBackgroundResource(R.drawable.selectable_item_background_rounded)
    }

    // Only the internal listener reaches the picker; any other one is kept and called from it
    override fun setOnDateSetListener(dateSetListener: DatePickerDialog.OnDateSetListener?) {
        if (dateSetListener == this.dateSetListener) {
            super.setOnDateSetListener(dateSetListener)
        } else {
            // Passing null here clears any outside listener.
            pendingDateSetListener = dateSetListener
        }
    }

    fun setCancelListener(cancelListener: () -> Unit) {
        this.cancelListener = cancelListener
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Cancel runs only when the picker never reported a date.
        if (!dateWasSet) {
            this.cancelListener?.invoke()
        }
        this.dismissListener?.invoke()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume so the sheet shows no dimmed backdrop. The dialog or window may be
        // absent, hence the safe calls.
        dialog?.window?.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The arguments must come from newInstance, or requireArguments throws. Any missing key
        // reads as 0.
        setDate(requireArguments().getInt("themed_date_picker_year"), requireArguments().getInt("themed_date_picker_month") - 1, requireArguments().getInt("themed_date_picker_day_of_month"))
        // Passes the internal listener, which the override above forwards to the picker.
        setOnDateSetListener(this.dateSetListener)
        styleButtons(this)
    }

    fun setDismissListener(dismissListener: () -> Unit) {
        this.dismissListener = dismissListener
    }
}
