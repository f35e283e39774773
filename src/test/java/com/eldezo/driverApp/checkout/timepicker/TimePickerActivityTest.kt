/*
 * Opens the time picker activity with start and end times as ISO local date-time strings, the way
 * newIntent builds them, and checks what it returns. One test changes only the end date through
 * the date view's picker dialog. It expects Done to finish with RESULT_OK and both times in the
 * result, with the start untouched. The other test passes an end before the start and expects Done
 * to keep the activity open and show a snackbar. findPicker searches a dialog's view tree for its
 * DatePicker.
 */
package com.eldezo.driverApp.checkout.timepicker

import android.app.Activity
import android.os.Looper
import android.widget.Button
import android.widget.DatePicker
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.eldezo.driverApp.core.ui.SelectDateAndTimeView
import com.google.android.material.snackbar.Snackbar
import com.lorvivik.checkout.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The checkout's time picker, opened as the checkout opens it, returning the times the driver picked. */
@RunWith(RobolectricTestRunner::class)
class TimePickerActivityTest {

    /**
     * setup() runs the activity to resumed, so its views exist before the test reads them.
     */
    private fun open(start: String, end: String) = Robolectric.buildActivity(
        TimePickerActivity::class.java,
        TimePickerActivity.newIntent(RuntimeEnvironment.getApplication(), start, end)
    ).setup().get()

    @Test
    fun pickedEndDateIsReturnedWithTheStart() {
        val activity = open("2030-05-01T09:00:00", "2030-05-01T12:00:00")
        val end = activity.findViewById<SelectDateAndTimeView>(R.id.endDateAndTime)
        assertEquals("May 1", end.date.toString())

        end.findViewById<android.view.View>(com.lorvivik.R.id.dateContainer).performClick()
        // Idling lets the date dialog fragment commit before the fragment manager is searched.
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = activity.supportFragmentManager.fragments.filterIsInstance<DialogFragment>().single()
        val picker = findPicker(dialog.requireView())
        // DatePicker months count from zero, so month 4 is May. The end date moves two days later.
        picker.updateDate(2030, 4, 3)
        dialog.requireView().findViewById<Button>(com.lorvivik.R.id.bsp_done).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("May 3", end.date.toString())

        activity.findViewById<Button>(R.id.doneBtn).performClick()
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        val result = shadowOf(activity).resultIntent
        assertEquals("2030-05-01T09:00:00", result.getStringExtra(TimePickerActivity.RESULT_EXTRA_START_TIME))
        // Only the end's date changed, and its clock time 12:00 is kept.
        assertEquals("2030-05-03T12:00:00", result.getStringExtra(TimePickerActivity.RESULT_EXTRA_END_TIME))
    }

    @Test
    fun endBeforeStartIsRefused() {
        val activity = open("2030-05-01T12:00:00", "2030-05-01T09:00:00")

        activity.findViewById<Button>(R.id.doneBtn).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        // The activity stays open, and the snackbar below gives the reason.
        assertFalse(activity.isFinishing)
        val snackbarText = activity.findViewById<TextView>(com.google.android.material.R.id.snackbar_text)
        assertEquals(activity.getString(R.string.msg_startAfterEnd), snackbarText.text.toString())
    }

    /**
     * A depth-first search. A branch with no picker throws, runCatching turns that into null, and
     * first() takes the first child subtree that holds one. If none does, it throws.
     */
    private fun findPicker(view: android.view.View): DatePicker = when (view) {
        is DatePicker -> view
        is android.view.ViewGroup -> (0 until view.childCount).asSequence().mapNotNull { runCatching { findPicker(view.getChildAt(it)) }.getOrNull() }.first()
        else -> error("no picker")
    }
}
