/*
 * Callback an activity implements to receive the value a dialog accepted, together with that
 * dialog's tag.
 */
package com.lorvivik.fragments.dlg;

public interface DialogListener<T> {

	public void onDialogOk(String tag, T as);
}
