// Stand-in for the bottom-sheet pickers library's date picker dialog (see DatePickerDialog).
package com.philliphsu.bottomsheetpickers.date;

public class BottomSheetDatePickerDialog extends DatePickerDialog {
}
