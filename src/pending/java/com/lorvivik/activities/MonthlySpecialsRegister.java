/*
 * Collects a user's name, email, phone and contact preferences to register for monthly parking
 * specials, pre-filled from stored user settings and saved contact instructions. Send validates
 * both sets of data, stores them, and runs a background registration task whose callbacks hide the
 * progress bar and show either a success dialog or an error alert. Whether Send was tapped is kept
 * across recreation and decides whether leaving counts as a register or a decline event.
 */
package com.lorvivik.activities;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;

import com.lorvivik.R;
import com.lorvivik.util.Alert;
import com.renleto.core.api.IHttpApi;
import com.renleto.core.api.support.ApiResponse;
import com.renleto.core.data.ServiceArea;
import com.renleto.core.prefs.ContactInstructions;
import com.renleto.core.prefs.IPreferences;
import com.renleto.core.prefs.User;
import com.renleto.core.tasks.IApiTaskCallbacks;
import com.renleto.core.tasks.RegisterForMthlySpecsAsyncTask;
import com.renleto.core.tasks.TaskExtras;
import com.renleto.core.tracking.ITracker;
import com.renleto.core.tracking.Variables;
import com.google.inject.Inject;
import com.google.inject.name.Named;

import java.util.List;

public class MonthlySpecialsRegister extends BpActivity 
	implements IApiTaskCallbacks<Boolean> {

	// ids of the specials, as supplied by the parent activity
	public static final String EXTRA_SPECIALS_IDS = "specialsIds";
	
	// the destination the user is looking for
	public static final String EXTRA_DESTINATION = "destination";
	
	/**
	 * Passed to the registration task, which performs the request and calls back through
	 * IApiTaskCallbacks.
	 */
	@Inject private IHttpApi api;
	
	@Inject @Named("Alert") private DialogFragment alertDlg;
	
	@Inject private SharedPreferences settings;
	@Inject private IPreferences prefs;
	@Inject private ITracker tracker;
	
	private static final String TAG = MonthlySpecialsRegister.class.getSimpleName();
	private static final String TAG_ALERT_DLG = TAG + ".alertDlg";
	
	/**
	 * Kept so onPause can cancel a registration that is still running.
	 */
	private AsyncTask<Object, Void, ApiResponse<Boolean, Void>> taskRegister;
	private String specialsIds;
	private ServiceArea destination;
	
	/**
	 * Set as soon as Send is tapped, before validation, and saved to the instance bundle so the
	 * exit event survives recreation.
	 */
	private boolean registeredForSpecial = false;
	private Views views;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_monthly_specials_register);

		this.destination = (ServiceArea)getIntent().getSerializableExtra(EXTRA_DESTINATION);
		// Requires the starting intent to carry extras; the destination is read as a Serializable
		// and is null if absent.
		this.specialsIds = getIntent().getExtras().getString(EXTRA_SPECIALS_IDS);
		// Views looks up widgets by id, so it must be built after setContentView.
		this.views = new Views();

		initActionBar();
		initializeDisplay();

		// The page view is only tracked on a fresh start, not after recreation.
		if (savedInstanceState == null) {
			tracker.trackPageView("/monthlySpecials/register", null, null);
		} else {
		  this.registeredForSpecial = savedInstanceState.getBoolean(State.REGISTERED_FOR_SPECIAL);
		}
	}

	@Override 
	protected void onPause() {
		super.onPause();
		
		if (taskRegister != null) {
			// Passing false lets a request already in progress finish rather than interrupting its
			// thread.
			taskRegister.cancel(false);
		}
	}
	
	@Override 
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putBoolean(State.REGISTERED_FOR_SPECIAL, this.registeredForSpecial);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		
		boolean handled = false;
		switch (item.getItemId()) {
		// The action bar Up button counts as leaving the screen: the event is tracked and the
		// activity finishes without setting a result.
		case android.R.id.home:
			trackSpecialsRegistration();
			finish();
			handled = true;
			break;
		default:
			handled = super.onOptionsItemSelected(item);
		}
		
		return handled;
	}
	
	private void trackSpecialsRegistration() {
		if (this.registeredForSpecial) {
			tracker.trackEvent(Variables.Categories.Specials, Variables.Actions.Register);
		} else {
			tracker.trackEvent(Variables.Categories.Specials, Variables.Actions.Decline);
		}
	}

	protected void initActionBar() {
    	ActionBar bar = getActionBar();
        bar.setDisplayHomeAsUpEnabled(true);
        bar.setTitle(getResources().getString(R.string.ms_monthly_special_deals));
    }
	
	private void initializeDisplay() {
		// The User and ContactInstructions read here are the same values that onClickSend writes
		// back, so fields keep what was last sent.
		User u = new User(settings, this);
		this.views.edtFirstName.setText(u.getFirstName());
		this.views.edtLastName.setText(u.getLastName());
		this.views.edtEmail.setText(u.getEmail());
		this.views.edtPhone.setText(u.getPhone());
	
		ContactInstructions inst = prefs.readContactInstructions();
		this.views.ckbMorning.setChecked(inst.isCanContactMornings());
		this.views.ckbAfternoon.setChecked(inst.isCanContactAfternoon());
		this.views.ckbEvening.setChecked(inst.isCanContactEvening());
		this.views.ckbWeekend.setChecked(inst.isCanContactWeekend());
		this.views.ckbOtherDeals.setChecked(inst.isCanContactAboutOtherDeals());
		this.views.edtCustom.setText(inst.getCustomContactInstructions());
	}
	
	public void onClickSend(View vw) {
	  this.registeredForSpecial = true;
	  
		User u = new User(settings, this);
		u.setFirstName(this.views.edtFirstName.getText().toString());
		u.setLastName(this.views.edtLastName.getText().toString());
		u.setEmail(this.views.edtEmail.getText().toString());
		u.setPhone(this.views.edtPhone.getText().toString());
		
		ContactInstructions inst = 
			new ContactInstructions
				(this.views.ckbMorning.isChecked(),
				 this.views.ckbAfternoon.isChecked(),
				 this.views.ckbEvening.isChecked(),
				 this.views.ckbWeekend.isChecked(),
				 this.views.edtCustom.getText().toString(),
				 this.views.ckbOtherDeals.isChecked());

		// Errors from both the user and the contact instructions are merged, but only the first is
		// shown. For example, a user error followed by an instruction error shows only the user
		// error.
		List<String> errs = u.validate();
		errs.addAll(inst.validate());
		if (errs.isEmpty()) {
			// Data is saved before the request starts, so it persists even if the registration
			// fails.
			u.write(settings);
			this.prefs.store(inst);
			findViewById(R.id.msr_pgbLoading).setVisibility(View.VISIBLE);
			// The task receives the user, instructions, destination and specials ids in this
			// order.
			taskRegister = new RegisterForMthlySpecsAsyncTask(this, this.api).execute
				(u, inst, destination, specialsIds);
		} else {
			Alert.show(this, alertDlg, TAG_ALERT_DLG, "Error", errs.get(0));
		}

		// The soft keyboard is hidden after both outcomes.
		InputMethodManager mgr = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
		mgr.hideSoftInputFromWindow(vw.getWindowToken(), 0);
	}
	
	
	@Override
	public void onHttpRequestSuccess(Boolean payload, TaskExtras extras) {
		
		findViewById(R.id.msr_pgbLoading).setVisibility(View.GONE);
		
		final AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// The dialog cannot be cancelled, so Close is the way out; it sets RESULT_OK for the
		// caller, tracks the event and finishes.
		builder.setMessage("Thank you. You will receive a follow-up phone call from the parking operator you requested within one business day.")
				.setCancelable(false)
				.setTitle("Request Successfully Submitted")
				.setPositiveButton("Close", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
          setResult(RESULT_OK);
		      trackSpecialsRegistration();
		      finish();
				}
				});
		AlertDialog alert = builder.create();
		alert.show();
	}
	
	@Override
	public void onHttpRequestFailure(List<String> errs, int responseCode, TaskExtras extras) {
		findViewById(R.id.msr_pgbLoading).setVisibility(View.GONE);
		
		Alert.show(this, alertDlg, TAG_ALERT_DLG, "Error", "Unable to connect to the internet. Please check your network connection and try again.");
	}
	
	/**
	 * Widget references are looked up once at creation; as an inner class it uses the activity's
	 * findViewById.
	 */
	private class Views {
		public EditText edtFirstName;
		public EditText edtLastName;
		public EditText edtEmail;
		public EditText edtPhone;
		public EditText edtCustom;
		public CheckBox ckbMorning;
		public CheckBox ckbAfternoon;
		public CheckBox ckbEvening;
		public CheckBox ckbWeekend;
		public CheckBox ckbOtherDeals;
		
		public Views() {
			this.edtFirstName = (EditText)findViewById(R.id.msr_edtFirstName);
			this.edtLastName = (EditText)findViewById(R.id.msr_edtLastName);
			this.edtEmail = (EditText)findViewById(R.id.msr_edtEmail);
			this.edtPhone = (EditText)findViewById(R.id.msr_edtPhone);
			this.edtCustom = (EditText)findViewById(R.id.msr_edtBestTime);
			this.ckbMorning = (CheckBox)findViewById(R.id.msr_ckbMorning);
			this.ckbAfternoon = (CheckBox)findViewById(R.id.msr_ckbAfternoon);
			this.ckbEvening = (CheckBox)findViewById(R.id.msr_ckbEvening);
			this.ckbWeekend = (CheckBox)findViewById(R.id.msr_ckbWeekend);
			this.ckbOtherDeals = (CheckBox)findViewById(R.id.msr_ckbOtherDeals);
		}
	}

	/**
	 * Holds the bundle key for the registration flag.
	 */
	private class State {
		public static final String REGISTERED_FOR_SPECIAL = "registeredForSpecial";
	}

}
