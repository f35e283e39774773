// Stand-in for the bottom-sheet pickers library's time picker base (see grid.GridTimePickerDialog).
package com.philliphsu.bottomsheetpickers.time;

import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;

public abstract class BottomSheetTimePickerDialog extends DialogFragment {

    public interface OnTimeSetListener {
        void onTimeSet(ViewGroup viewGroup, int hourOfDay, int minute);
    }
}
