/*
 * Shows two date-and-time fields and a done button, and forwards every tap to TimePickerPresenter.
 * The presenter calls back through the TimePickerView methods to open dialogs, refresh field text,
 * warn or finish. onInitDagger injects the presenter and seeds it with the two argument strings,
 * and presenter.start() runs in onViewCreated. A field's state marks which part is being edited,
 * with 0 for none, 1 for date and 2 for time, and it drops back to 0 when a dialog is dismissed.
 */
package com.eldezo.driverApp.checkout.timepicker

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import com.lorvivik.checkout.R
import com.google.android.material.snackbar.Snackbar
import com.eldezo.driverApp.core.BaseFragment
import java.util.Calendar
import androidx.core.content.ContextCompat
import javax.inject.Inject
import unnamed.DaggerTimePickerSubcomponent
import unnamed.DatePickerDialog
import unnamed.FragmentTimePickerBinding
import unnamed.GridTimePickerDialog
import unnamed.TimePickerPresenter
import unnamed.TimePickerView

class TimePickerFragment : BaseFragment(), TimePickerView {
    /**
     * Non-null only between onCreateView and onDestroyView. The binding getter throws a
     * NullPointerException outside that window.
     */
    private var _binding: FragmentTimePickerBinding? = null
    private val binding get() = _binding!!

    companion object {
        const val EXTRA_KEY_START_TIME = "start_time"
        const val EXTRA_KEY_END_TIME = "end_time"

        /**
         * The strings are stored in the fragment arguments, so they survive recreation and
         * onInitDagger can read them again.
         */
        fun newInstance(startDateTime: String, endDateTime: String): TimePickerFragment {
            val fragment = TimePickerFragment()
            fragment.arguments = Bundle().apply {
                putString(EXTRA_KEY_START_TIME, startDateTime)
                putString(EXTRA_KEY_END_TIME, endDateTime)
            }
            return fragment
        }
    }

    @Inject
    lateinit var presenter: TimePickerPresenter

    override fun onInitDagger() {
        DaggerTimePickerSubcomponent.builder()
                .activity(requireActivity())
                .myAppComponent(mainAppComponent)
                .build()
                .inject(this)
        // Missing arguments or keys make requireNotNull throw IllegalArgumentException.
        // newInstance always supplies both.
        val displayStartTime = arguments?.getString(EXTRA_KEY_START_TIME)
        val displayEndTime = arguments?.getString(EXTRA_KEY_END_TIME)
        presenter.setInitialDateTimes(requireNotNull(displayStartTime), requireNotNull(displayEndTime))
    }

    override fun onBindPresenter() {
        presenter.attachView(this)
    }

    override fun onUnBindPresenter() {
        presenter.detachView()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        _binding = FragmentTimePickerBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presenter.start()
        // Taps on the date or time part of a field only notify the presenter, which decides which
        // dialog to open and with what values.
        binding.startDateAndTime.setDateClickListener { presenter.onStartDateClicked() }.setTimeClickListener { presenter.onStartTimeClicked() }
        binding.endDateAndTime.setDateClickListener { presenter.onEndDateClicked() }.setTimeClickListener { presenter.onEndTimeClicked() }
        binding.doneBtn.setOnClickListener {
            presenter.onDoneClicked()
        }
    }

    /**
     * minDate stops the dialog from offering earlier days. year, month and dayOfMonth preselect
     * the shown date.
     */
    override fun showDateSelectDialog(isStartTime: Boolean, minDate: Calendar, year: Int, month: Int, dayOfMonth: Int) {
        // Highlight the edited field before showing the dialog (1 = date)
        if (isStartTime) binding.startDateAndTime.state = 1 else binding.endDateAndTime.state = 1
        val datePickerDialog = DatePickerDialog.newInstance(year, month, dayOfMonth)
        datePickerDialog.setMinDate(minDate)
        // Handle user selection
        datePickerDialog.setOnDateSetListener { view, selectedYear, selectedMonth, selectedDay ->
            if (isStartTime) presenter.onDateSet(selectedYear, selectedMonth, selectedDay) else presenter.onDateSet(selectedYear, selectedMonth, selectedDay)
        }
        // Both fields are reset, not just the highlighted one, so the same listener works
        // whichever side opened the dialog.
        datePickerDialog.setDismissListener {
            // Reset field highlight
            binding.startDateAndTime.state = 0
            binding.endDateAndTime.state = 0
        }
        // Added to the parent fragment manager with an empty tag, so this fragment does not look
        // the dialog up again.
        datePickerDialog.show(parentFragmentManager, "")
    }

    override fun showTimeSelectDialog(isStartTime: Boolean, hour: Int, minute: Int) {
        // Highlight the edited field before showing the dialog (2 = time)
        if (isStartTime) binding.startDateAndTime.state = 2 else binding.endDateAndTime.state = 2
        // The chosen hour and minute go straight to the presenter, which tracks which side is
        // being edited.
        val gridTimePickerDialog = GridTimePickerDialog.newInstance(requireContext(), hour, minute) { view, selectedHour, selectedMinute ->
            if (isStartTime) presenter.onTimeSet(selectedHour, selectedMinute) else presenter.onTimeSet(selectedHour, selectedMinute)
        }
        gridTimePickerDialog.setDismissListener {
            // Reset field highlight
            binding.startDateAndTime.state = 0
            binding.endDateAndTime.state = 0
        }
        gridTimePickerDialog.show(parentFragmentManager, "")
    }

    /**
     * Called by the presenter with ready-formatted strings. This method only copies them into the
     * field.
     */
    override fun updateStartDateAndTime(time: String, date: String) {
        binding.startDateAndTime.time = time
        binding.startDateAndTime.date = date
    }

    override fun updateEndDateAndTime(time: String, date: String) {
        binding.endDateAndTime.time = time
        binding.endDateAndTime.date = date
    }

    /**
     * Attached to the root layout found by id, shown long and tinted red, then left to time out.
     */
    override fun showStartBeforeEndSnack() {
        val layout = requireView().findViewById<ConstraintLayout>(R.id.timePickerFragmentLayout)
        val mySnackbar = Snackbar.make(layout, getString(R.string.msg_startAfterEnd), Snackbar.LENGTH_LONG)
        mySnackbar.setBackgroundTint(ContextCompat.getColor(layout.context, R.color.red))
        mySnackbar.show()
    }

    /**
     * Does nothing if the fragment is detached. The extras use this fragment's keys, which equal
     * the activity's RESULT_EXTRA constants. finishAfterTransition closes the activity after any
     * exit transition.
     */
    override fun closeActivityWithResult(startDateTime: String, endDateTime: String) {
        activity?.run {
            setResult(Activity.RESULT_OK, Intent().apply { putExtra(EXTRA_KEY_START_TIME, startDateTime); putExtra(EXTRA_KEY_END_TIME, endDateTime) })
            finishAfterTransition()
        }
    }
}
