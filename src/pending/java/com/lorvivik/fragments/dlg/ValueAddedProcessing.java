/*
 * Shows a dialog for a value-added service. The fragment reads the service name and an email from
 * its arguments, builds a ValueAddedProcessingDlg from them, and dismisses itself when the
 * dialog's OK button is clicked.
 */
package com.lorvivik.fragments.dlg;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.View;

import com.lorvivik.R;
import com.lorvivik.dialogs.ValueAddedProcessingDlg;
import com.renleto.core.enums.ValueAddedService;

public class ValueAddedProcessing extends DialogFragment {

	public static final String ARG_VALUE_ADDED_SVC = "valueAddedSvc";
	public static final String ARG_EMAIL = "email";

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		String svc = getArguments().getString(ARG_VALUE_ADDED_SVC);
		String email = getArguments().getString(ARG_EMAIL);
		// ValueAddedService.valueOf throws if the service argument is null or does not match a
		// constant name exactly.
		ValueAddedProcessingDlg subTypeDlg = new ValueAddedProcessingDlg(getActivity(), ValueAddedService.valueOf(svc), email);
		return subTypeDlg;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The button is looked up on the dialog returned by onCreateDialog, so that dialog's
		// layout must contain dvap_btnOk.
		View btnOk = getDialog().findViewById(R.id.dvap_btnOk);
		btnOk.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) { dismiss(); }
		});
	}
}
