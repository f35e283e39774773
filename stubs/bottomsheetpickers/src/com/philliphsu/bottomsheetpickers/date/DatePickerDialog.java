// Stand-in for the bottom-sheet pickers library's date picker (not served here): a dialog with the
// platform's date picker, bounded below by the minimum date, whose done button reports the date
// (month counted from 0) to the listener and whose cancel button closes it.
package com.philliphsu.bottomsheetpickers.date;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.fragment.app.DialogFragment;

import com.lorvivik.R;

import java.util.Calendar;

public abstract class DatePickerDialog extends DialogFragment {

    public interface OnDateSetListener {
        void onDateSet(DatePickerDialog dialog, int year, int monthOfYear, int dayOfMonth);
    }

    private OnDateSetListener listener;
    private Calendar minDate;
    private android.widget.DatePicker picker;
    private int year;
    private int monthOfYear;
    private int dayOfMonth;

    public void setOnDateSetListener(OnDateSetListener listener) {
        this.listener = listener;
    }

    public void setMinDate(Calendar minDate) {
        this.minDate = minDate;
    }

    public void setDate(int year, int monthOfYear, int dayOfMonth) {
        this.year = year;
        this.monthOfYear = monthOfYear;
        this.dayOfMonth = dayOfMonth;
        if (picker != null) {
            picker.updateDate(year, monthOfYear, dayOfMonth);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout layout = new LinearLayout(requireContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        picker = new android.widget.DatePicker(requireContext());
        if (minDate != null) {
            picker.setMinDate(minDate.getTimeInMillis());
        }
        layout.addView(picker);
        Button cancel = new Button(requireContext());
        cancel.setId(R.id.bsp_cancel);
        cancel.setText(android.R.string.cancel);
        cancel.setOnClickListener(v -> dismiss());
        layout.addView(cancel);
        Button done = new Button(requireContext());
        done.setId(R.id.bsp_done);
        done.setText(android.R.string.ok);
        done.setOnClickListener(v -> {
            if (listener != null) {
                listener.onDateSet(this, picker.getYear(), picker.getMonth(), picker.getDayOfMonth());
            }
            dismiss();
        });
        layout.addView(done);
        return layout;
    }
}
