/*
 * Runs the time-picker screen. newIntent packs the start and end date-time strings into extras,
 * and on a fresh start onCreate hands them to TimePickerFragment. The fragment later returns the
 * picked values in the activity result under the same keys.
 */
package com.eldezo.driverApp.checkout.timepicker

import android.content.Context
import android.content.Intent
import android.os.Bundle
import unnamed.BaseFragmentActivity
import unnamed.getSurfaceColor
import unnamed.setWindowBackgroundColor

class TimePickerActivity : BaseFragmentActivity() {
    companion object {
        // The checkout reads the picked times under these names; the fragment writes them under its extra keys.
        const val RESULT_EXTRA_START_TIME = TimePickerFragment.EXTRA_KEY_START_TIME
        const val RESULT_EXTRA_END_TIME = TimePickerFragment.EXTRA_KEY_END_TIME

        /**
         * Both extras are always set here. onCreate depends on that through !!, so an intent built
         * without them throws a NullPointerException.
         */
        fun newIntent(context: Context, startDateTime: String, endDateTime: String): Intent {
            val intent = Intent(context, TimePickerActivity::class.java)
            intent.putExtra(TimePickerFragment.EXTRA_KEY_START_TIME, startDateTime)
            intent.putExtra(TimePickerFragment.EXTRA_KEY_END_TIME, endDateTime)
            return intent
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setWindowBackgroundColor(getSurfaceColor())
        // Skipped when restoring from saved state, so the fragment is built from the intent extras
        // only on the first creation.
        if (savedInstanceState == null) {
            showFragment(TimePickerFragment.newInstance(intent.getStringExtra(TimePickerFragment.EXTRA_KEY_START_TIME)!!, intent.getStringExtra(TimePickerFragment.EXTRA_KEY_END_TIME)!!))
        }
    }
}
