/*
 * Hosts two date pickers in tabs and hands back the result of whichever one the user confirms.
 * onCreate reads the target date type and builds a standard tab at index 0 and a simple tab at
 * index 1, each given its arguments in a bundle. It selects the second tab when the requested date
 * style is Duration. The Cancel and Set buttons ask the fragment behind the current tab to set a
 * canceled or OK result, then finish; that fragment is found again by the tag used for its tab.
 */
package com.lorvivik.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v13.app.FragmentTabHost;
import android.view.View;

import com.lorvivik.R;
import com.lorvivik.fragments.datetime.DtPicker;
import com.lorvivik.fragments.datetime.DtPickerSimple;
import com.lorvivik.fragments.datetime.DtPickerStandard;
import com.renleto.core.enums.DateStyle;
import com.renleto.core.util.Check;
import com.google.inject.Inject;

public class Datetime extends BpActivity {
	
	public static final String TAG = Datetime.class.getSimpleName();
	
	public final static String EXTRA_DATE_STYLE = "dateStyle";
	public final static String EXTRA_TARGET_DATE_TYPE = "targetDateType";
	public final static String EXTRA_REFERENCE_DATE = "departureDate";
	public final static String EXTRA_TARGET_DATE = "targetDate";
	
	public enum TargetDateType {Arrival, Departure};
	
	private final static String TAG_FRG_DURATION = "duration";
	private final static String TAG_FRG_INSTANT = "instant";

	@Inject private Check check;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.act_datetime);
		
		Intent i = getIntent();
		// valueOf throws if the extra is absent or names no TargetDateType constant, so callers
		// must pass Arrival or Departure as a string.
		TargetDateType tdt = TargetDateType.valueOf(i.getStringExtra(EXTRA_TARGET_DATE_TYPE));
		initTabs(i, tdt);
		initHandlers();
	}

	/**
	 * Tabs contain fragments and are therefore difficult to access as an array.
	 * It makes sense to handle them individually.
	 */
	private void initTabs(Intent intent, TargetDateType tdt) {
		// Titles are indexed in tab order: [0] labels the standard tab and [1] the simple one.
		final CharSequence[] titles = getTabTitles(tdt);
		final FragmentTabHost tabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
		// FragmentTabHost needs setup before any addTab call; tab fragments are placed into
		// R.id.realtabcontent.
		tabHost.setup(this, getFragmentManager(), R.id.realtabcontent);

		// Format A = standard format.
		//
		{ Bundle bdl = new Bundle();
		  bdl.putLong  (EXTRA_TARGET_DATE, getTargetDate());
		
		  final String fragment = TAG_FRG_INSTANT;
		  tabHost.addTab(tabHost.newTabSpec(fragment).setIndicator(titles[0]), DtPickerStandard.class, bdl);
		}
		  
		// Format B = simple format.
		//
		{ Bundle bdl = new Bundle();
		  bdl.putString(EXTRA_TARGET_DATE_TYPE, tdt.toString());
		  bdl.putLong(  EXTRA_TARGET_DATE, getTargetDate());
		  // The simple picker gets the reference date under the literal key "referenceDate", not
		  // under EXTRA_REFERENCE_DATE.
		  bdl.putLong(  "referenceDate", getReferenceDate(tdt));
	
		  final String fragment = TAG_FRG_DURATION;
		  tabHost.addTab(tabHost.newTabSpec(fragment).setIndicator(titles[1]), DtPickerSimple.class, bdl);
		}
		
		// The tab is selected based on the supplied date style.
		DateStyle style = DateStyle.valueOf(intent.getStringExtra(EXTRA_DATE_STYLE));
		check.expect(style != null, "sytle is a required parameter");

		// Any other style leaves the first tab, the standard picker, current.
		if (style == DateStyle.Duration)
			tabHost.setCurrentTab(1);

	}
	
	private void initHandlers() {
		findViewById(R.id.dtp_btnCancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getActiveDtPicker().setResultCanceled();
				finish();
			}
		});
		
		findViewById(R.id.dtp_btnSet).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getActiveDtPicker().setResultOk();
				finish();
			}
		});
	}
	
	private long getTargetDate() {
		final long msArrival = getIntent().getLongExtra(EXTRA_TARGET_DATE, 0);
		check.expect(msArrival > 0, "arrival date should always be supplied");
		return msArrival;
	}
	
	private long getReferenceDate(TargetDateType tdt) {
		long msRef = getIntent().getLongExtra(EXTRA_REFERENCE_DATE, 0);
		// Only a departure needs the reference date; for an arrival a missing extra yields 0.
		if (tdt == TargetDateType.Departure)
			check.expect(msRef > 0, "departure date required");
		return msRef;
	}
	
	private CharSequence[] getTabTitles(TargetDateType tdt) {
		CharSequence[] titles = null;
		if (tdt == TargetDateType.Arrival) {
			titles = new CharSequence[] {
				getResources().getString(R.string.adt_arrive_at),
				getResources().getString(R.string.adt_arrive_in)
			};
		} else if (tdt == TargetDateType.Departure) {
			titles = new CharSequence[] {
				getResources().getString(R.string.adt_depart_at),
				getResources().getString(R.string.adt_stay_for)
			};
		} else {
			check.fail("unhandled target date type");
		}
		return titles;
	}
	
	private DtPicker getActiveDtPicker() {
		// Query the correct fragment.
		final FragmentTabHost tabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
		// Index 0 is the instant tab because it was added first; any other index maps to the
		// duration tab.
		final int n = tabHost.getCurrentTab();
		DtPicker frg;
		if (n == 0)
			frg = (DtPicker) getFragmentManager().findFragmentByTag(TAG_FRG_INSTANT);
		else
			frg = (DtPicker) getFragmentManager().findFragmentByTag(TAG_FRG_DURATION);
		return frg;
	}
	
}
