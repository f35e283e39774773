/*
 * Asks whether the user reached the garage by phone. Yes dismisses the dialog with a thanks toast.
 * No replaces the buttons with a list of reasons, and picking a reason starts
 * CustomerFeedbackService with the garage, the service area and the reason text before dismissing.
 */
package com.lorvivik.dialogs;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvivik.R;
import com.lorvivik.activities.GarageDetail;
import com.lorvivik.services.CustomerFeedbackService;

public class PhoneNoConfirmDlg extends DialogFragment
{

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		return (new ConfirmationDialog(getActivity()));
	}
	/**
	 * Casts the host activity to GarageDetail, so this fragment must be shown from that activity.
	 * The intent carries the garage, the service area and the chosen reason.
	 */
	public void emailPhoneUnsuccessfulReason(String reason)
	{
		GarageDetail detail = (GarageDetail) getActivity();
		final Intent i = new Intent(getActivity(), CustomerFeedbackService.class);
		i.putExtra("currentGarage", detail.getGarage());
		i.putExtra("destination", detail.getServiceArea());
		i.putExtra("phoneUnsuccessfulReason",  reason);

		getActivity().startService(i);
	}
	public class ConfirmationDialog extends Dialog
	{

		public ConfirmationDialog(Context context)
		{
			super(context);
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.dlg_phone_confirmation);
			setCancelable(true);
			initState();
			initHandlers();
		}

		/**
		 * The reasons list stays hidden until No is pressed.
		 */
		private void initState()
		{
			findViewById (R.id.dpc_lvReasons).setVisibility(View.GONE);
		}
		private void initHandlers ()
		{
			View btnNo = findViewById (R.id.dpc_btnNo);
			btnNo.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					ConfirmationDialog.this.onClickNo(v);
					
				}
			});
			
			View btnYes = findViewById (R.id.dpc_btnYes);
			btnYes.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					ConfirmationDialog.this.onClickYes(v);
					
				}
			});

			ListView list = (ListView) findViewById (R.id.dpc_lvReasons);
			list.setOnItemClickListener(new AdapterView.OnItemClickListener()
			{
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id)
				{
					onClickListItem(view, position);
					
				}
			});
		}
		/**
		 * Swaps the yes/no buttons for the follow-up question and the reasons list within the same
		 * dialog.
		 */
		public void onClickNo(View vw)
		{
			findViewById (R.id.dpc_layButtonHolder).setVisibility(View.GONE);
			((TextView) findViewById (R.id.dpc_txtHeader)).setText(R.string.dpc_followup_question);
			findViewById (R.id.dpc_lvReasons).setVisibility(View.VISIBLE);
		}
		public void onClickYes(View vw)
		{
			dismiss();
			Toast toast = Toast.makeText(getContext(), "Thank you", Toast.LENGTH_SHORT);
			toast.show();
		}
		/**
		 * The list position indexes into the dpc_reasons array, so the list entries must come in
		 * the same order as that array.
		 */
		public void onClickListItem(View vw, int position)
		{
			String[] rs = PhoneNoConfirmDlg.this.getResources().getStringArray(R.array.dpc_reasons);
			emailPhoneUnsuccessfulReason(rs[position]);
			dismiss();
			Toast toast = Toast.makeText(getContext(), "Thank you. We've been notified and will investigate this issue", Toast.LENGTH_LONG);
			toast.show();
		}

	}
}
