// Stand-in for the bottom-sheet pickers library's grid time picker (not served here): a dialog with a
// grid of hours and one of minutes (every five), whose done button reports the picked time to the
// listener.
package com.philliphsu.bottomsheetpickers.time.grid;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.lorvivik.R;
import com.philliphsu.bottomsheetpickers.time.BottomSheetTimePickerDialog;

public class GridTimePickerDialog extends BottomSheetTimePickerDialog {
    private OnTimeSetListener listener;
    private int hourOfDay;
    private int minute;

    public final void initialize(OnTimeSetListener listener, int hourOfDay, int minute, boolean is24HourMode) {
        this.listener = listener;
        this.hourOfDay = hourOfDay;
        this.minute = minute;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        GridPickerLayout layout = new GridPickerLayout(requireContext());
        NumbersGrid hours = new NumbersGrid(requireContext(), 0, 23, 1, hourOfDay);
        NumbersGrid minutes = new NumbersGrid(requireContext(), 0, 55, 5, minute);
        layout.addView(hours);
        layout.addView(minutes);
        Button done = new Button(requireContext());
        done.setId(R.id.bsp_done);
        done.setText(android.R.string.ok);
        done.setOnClickListener(v -> {
            if (listener != null) {
                listener.onTimeSet(layout, hours.getSelection(), minutes.getSelection());
            }
            dismiss();
        });
        layout.addView(done);
        return layout;
    }
}
