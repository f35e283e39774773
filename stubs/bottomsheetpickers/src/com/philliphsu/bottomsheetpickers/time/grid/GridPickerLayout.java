// Stand-in for the bottom-sheet pickers library's grid of hours and minutes (see GridTimePickerDialog).
package com.philliphsu.bottomsheetpickers.time.grid;

import android.content.Context;
import android.widget.LinearLayout;

public class GridPickerLayout extends LinearLayout {
    public GridPickerLayout(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }
}
