// Stand-in for the bottom-sheet pickers library's grid of number buttons (see GridTimePickerDialog):
// one button a number; a tap selects it.
package com.philliphsu.bottomsheetpickers.time.grid;

import android.content.Context;
import android.widget.Button;
import android.widget.GridLayout;

public class NumbersGrid extends GridLayout {
    private int selection;

    public NumbersGrid(Context context, int from, int to, int step, int selection) {
        super(context);
        setColumnCount(4);
        this.selection = selection;
        for (int value = from; value <= to; value += step) {
            final int number = value;
            Button button = new Button(context);
            button.setText(String.format("%02d", number));
            button.setOnClickListener(v -> this.selection = number);
            addView(button);
        }
    }

    public int getSelection() {
        return selection;
    }
}
