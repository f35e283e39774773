/*
 * Lets the user pick a date and time with four NumberPickers: a day list, a 24-hour wheel shown as
 * 12-hour, minutes in 5-minute steps, and AM/PM. targetDt holds the selection. Each picker change
 * turns its old/new values into a delta added to targetDt, and the sync methods then push any
 * carried-over day, hour or meridiem back into the other pickers. onActivityCreated must set
 * targetDt before the pickers are filled and attach the listeners last. setResultOk and
 * setResultCanceled report the outcome to the host activity as intent extras.
 */
package com.lorvivik.fragments.datetime;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;

import com.lorvivik.R;
import com.renleto.core.enums.DateStyle;
import com.renleto.core.util.Check;
import com.renleto.core.util.Strings;

import java.lang.reflect.Field;
import java.util.ArrayList;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

import rx.Subscription;

public class DtPickerStandard extends DtPicker {

	private class State {
		// bundle state
		public static final String STANDARD_DATE = "standardDate";
	}

	/**
	 * Current selection, always on a 5-minute boundary after initTargetDate; saved in
	 * onSaveInstanceState and restored from it.
	 */
	private DateTime targetDt;
	private final DateTimeFormatter fmtDate = DateTimeFormat
			.forPattern("E, MMM dd");

	/**
	 * Day picker indices run 0..240, and index 120 is the date passed in the "targetDate"
	 * argument.
	 */
	private final int DAY_RANGE = 120; // Picker calendar day range upper/lower

	public DtPickerStandard() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.frg_datetime_standard, container,
				false);

		return v;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// targetDt must exist before initDateTime reads it, and the listeners are attached only
		// after every picker has its range and value.
		initTargetDate(savedInstanceState);
		initDateTime(targetDt);
		initSubscriptions();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// wind up the rx subscriptions
		for (Subscription s : subscriptions.values()) {
			if (!s.isUnsubscribed()) {
				s.unsubscribe();
			}
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		// preserve state (restored in initTargetDate)
		outState.putLong(State.STANDARD_DATE, targetDt.getMillis());
	}

	private void initSubscriptions() {
		NumberPicker npch;

		npch = (NumberPicker) getActivity().findViewById(R.id.dtst_npDayOfYear);
		npch.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker picker, int oldVal,
					int newVal) {
				onChangeDateDayField(oldVal, newVal);
			}
		});

		npch = (NumberPicker) getActivity().findViewById(R.id.dtst_npHour);
		npch.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker picker, int oldVal,
					int newVal) {
				onChangeDateHourField(oldVal, newVal);
			}
		});

		npch = (NumberPicker) getActivity().findViewById(R.id.dtst_npMinute);
		npch.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker picker, int oldVal,
					int newVal) {
				// Picker indices are 5-minute slots, so index 3 becomes 15 minutes before the
				// delta is computed.
				onChangeDateMinuteField(oldVal * 5, newVal * 5);
			}
		});

		npch = (NumberPicker) getActivity().findViewById(R.id.dtst_npMeridiem);
		npch.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker picker, int oldVal,
					int newVal) {
				onChangeDateMeridiemField(oldVal, newVal);
			}
		});
	}

	private void initDateTime(DateTime dt) {
		initDays(dt);
		initHours(dt);
		initMinutes(dt);
		initMeridiem(dt);
	}

	private void initDays(DateTime dt) {
		NumberPicker npch = (NumberPicker) getActivity().findViewById(
				R.id.dtst_npDayOfYear);
		npch.setMinValue(0);
		// Gives 241 indices, which must match the 241 labels built by displayedDays.
		npch.setMaxValue(DAY_RANGE * 2);
		npch.setDisplayedValues(displayedDays());
		npch.setWrapSelectorWheel(false);
		// Index of dt relative to the window starting DAY_RANGE days before the argument date.
		npch.setValue(calcDayNumber(dt));
		suppressTextFocusability(npch);
	}

	private void initHours(DateTime dt) {
		NumberPicker npch = (NumberPicker) getActivity().findViewById(
				R.id.dtst_npHour);
		npch.setMinValue(dt.hourOfDay().getMinimumValue());
		npch.setMaxValue(dt.hourOfDay().getMaximumValue());
		npch.setValue(dt.getHourOfDay()); // 0 - 23
		npch.setFormatter(new NumberPicker.Formatter() {
			@Override
			public String format(int i) {
				// Shows 0 as 12 and 13 as 1; the stored value stays 0..23 so AM/PM comes from the
				// meridiem picker.
				Integer hr = (i % 12);
				if (hr == 0)
					hr = 12;
				return hr.toString();
			}
		});
		suppressTextFocusability(npch);
	}

	private void initMinutes(DateTime dt) {
		NumberPicker npch = (NumberPicker) getActivity().findViewById(
				R.id.dtst_npMinute);
		npch.setMinValue(0);
		npch.setMaxValue(11);
		npch.setDisplayedValues(new String[] { "00", "05", "10", "15", "20",
				"25", "30", "35", "40", "45", "50", "55" });
		// targetDt is already rounded to 5 minutes, so for example 35 / 5 gives slot 7 exactly.
		npch.setValue(dt.getMinuteOfHour() / 5);
		npch.setFormatter(new NumberPicker.Formatter() {
			@Override
			public String format(int i) {
				int mins = (i * 5);
				return Strings.lPad(Integer.valueOf(mins).toString(), "0", 2);
			}
		});
		suppressTextFocusability(npch);
	}

	private void initMeridiem(DateTime dt) {
		NumberPicker npch = (NumberPicker) getActivity().findViewById(
				R.id.dtst_npMeridiem);
		npch.setMinValue(0);
		npch.setMaxValue(1);
		npch.setDisplayedValues(new String[] { "AM", "PM" });
		npch.setValue(calcMeridiemNumber(dt));
		suppressTextFocusability(npch);
	}

	private void suppressTextFocusability(NumberPicker npch) {
		// feature suppression: numberpicker text widget can take focus,
		// disable the set view text functionality
		try {
			// Reaches the picker's private text field by reflection; any failure is swallowed,
			// leaving the field focusable.
			Field f = NumberPicker.class.getDeclaredField("mInputText");
			f.setAccessible(true);
			EditText field = (EditText) f.get(npch);
			field.setFocusable(false);
		} catch (Exception e) { /* don't worry... */
		}
	}

	private String[] displayedDays() {
		// The window is anchored on the argument date, not on saved state, so labels and indices
		// stay the same after a restore.
		long millis = getArguments().getLong("targetDate");
		ArrayList<String> al = new ArrayList<String>();
		DateTime initTarget = new DateTime(millis);
		DateTime now = DateTime.now();
		DateTime beginDt = initTarget.minusDays(DAY_RANGE);
		// The end is exclusive: the days from -120 through +120 give 241 labels.
		DateTime endDt = initTarget.plusDays(DAY_RANGE + 1);
		DateTime cur = beginDt;
		while (cur.isBefore(endDt)) {
			// Both day of year and year must match, so the same day in another year is not
			// labelled "Today".
			if (cur.getDayOfYear() == now.getDayOfYear()
					&& cur.getYear() == now.getYear()) {
				al.add("Today");
			} else {
				al.add(fmtDate.print(cur));
			}
			cur = cur.plusDays(1);
		}
		Check.expected(al.size() == ((DAY_RANGE * 2) + 1), "wrong range size: "
				+ al.size());
		return al.toArray(new String[0]);
	}

	private int calcDayNumber(DateTime dt) {
		// Day number is an integer representing a date relative to some initial
		// target date
		long millis = getArguments().getLong("targetDate");
		DateTime initTarget = new DateTime(millis);
		DateTime beginDt = initTarget.minusDays(DAY_RANGE);
		return relativeDayNumber(beginDt, dt);
	}

	/**
	 * Counts days from zeroDt to otherDt. Across one year boundary it adds zeroDt's days left in
	 * its year: with zeroDt on day 335 of a 365-day year and otherDt on day 2, it gives 2 + 365 -
	 * 335 = 32.
	 */
	protected int relativeDayNumber(DateTime zeroDt, DateTime otherDt) {
		if (zeroDt.getYear() == otherDt.getYear()) {
			// same year, can just use this years days
			return otherDt.getDayOfYear() - zeroDt.getDayOfYear();
		} else {
			// different year, we just need to calc the days between
			return otherDt.getDayOfYear() + zeroDt.dayOfYear().getMaximumValue()
					- zeroDt.getDayOfYear();
		}
	}

	private int calcMeridiemNumber(DateTime dt) {
		// 0 for hours 0..11 (AM) and 1 for 12..23 (PM), matching the meridiem picker's indices.
		return dt.getHourOfDay() < 12 ? 0 : 1;
	}

	private void initTargetDate(Bundle savedInstanceState) {
		long targetMs;
		// A saved selection takes priority over the original argument.
		if (savedInstanceState != null) {
			targetMs = savedInstanceState.getLong(State.STANDARD_DATE);
		} else {
			targetMs = getArguments().getLong("targetDate");
		}

		// roll up clock any minute that does not conform to the 5 min profile
		DateTime dtClosest5min = new DateTime(targetMs).minuteOfHour()
				.roundCeilingCopy();
		// roundCeilingCopy first drops seconds by rounding up to a whole minute, then this steps
		// up to the next multiple of 5: 10:17:30 becomes 10:18, then 10:20.
		while ((dtClosest5min.getMinuteOfHour() % 5) != 0) {
			dtClosest5min = dtClosest5min.plusMinutes(1);
		}
		targetDt = dtClosest5min;
	}

	private void onChangeDateDayField(int old, int val) {
		int delta = val - old;
		// The day wheel does not wrap, so a single step can only be +1 or -1.
		Check.expected(delta == 1 || delta == -1,
				"unexpected day change from old: " + old + ",to new: " + val);
		targetDt = targetDt.plusDays(delta);
	}

	private void onChangeDateHourField(int old, int val) {
		int delta = val - old;
		// A wrap from 23 to 0 counts as one hour forward, which moves targetDt into the next day.
		// For that reason the day and meridiem pickers are re-synced afterwards.
		if (old == 23 && val == 0) {
			delta = 1;
		} else if (old == 0 && val == 23) {
			delta = -1;
		}

		Check.expected(delta == 1 || delta == -1,
				"unexpected hour change from old: " + old + ",to new: " + val);
		targetDt = targetDt.plusHours(delta);
		syncUiDays(targetDt);
		syncUiMeridiem(targetDt);
	}

	private void onChangeDateMinuteField(int old, int val) {
		int delta = val - old;
		// A wrap from 55 to 0 adds 5 minutes and can carry into the hour, day and AM/PM, so all
		// three are re-synced.
		if (old == 55 && val == 0) {
			delta = 5;
		} else if (old == 0 && val == 55) {
			delta = -5;
		}

		Check.expected(
				delta == 5 || delta == -5,
				"unexpected minute change from old: " + old + ",to new: " + val);
		targetDt = targetDt.plusMinutes(delta);
		syncUiDays(targetDt);
		syncUiHours(targetDt);
		syncUiMeridiem(targetDt);
	}

	private void onChangeDateMeridiemField(int old, int val) {
		// @formatter:off
		if (val == 1 && targetDt.getHourOfDay() < 12) {
			targetDt = targetDt.plusHours(12);
		} else if (val == 0 && targetDt.getHourOfDay() >= 12) {
			targetDt = targetDt.minusHours(12);
		}
		// @formatter:on
	}

	private void syncUiHours(DateTime dt) {
		NumberPicker npch = (NumberPicker) getActivity().findViewById(
				R.id.dtst_npHour);
		int hr = npch.getValue();
		int expected = dt.getHourOfDay();
		if (hr != expected) {
			// The listener is detached around setValue so the programmatic change cannot be added
			// to targetDt a second time, then attached again.
			npch.setOnValueChangedListener(null);
			npch.setValue(expected);
			npch.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
				@Override
				public void onValueChange(NumberPicker picker, int oldVal,
						int newVal) {
					onChangeDateHourField(oldVal, newVal);
				}
			});
		}
	}

	private void syncUiDays(DateTime dt) {
		NumberPicker npch = (NumberPicker) getActivity().findViewById(
				R.id.dtst_npDayOfYear);
		int day = npch.getValue();
		// Uses the same argument-anchored window as initDays, so the index lines up with the
		// displayed labels.
		int expected = calcDayNumber(dt);
		if (day != expected) {
			npch.setOnValueChangedListener(null);
			npch.setValue(expected);
			npch.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
				@Override
				public void onValueChange(NumberPicker picker, int oldVal,
						int newVal) {
					onChangeDateDayField(oldVal, newVal);
				}
			});
		}
	}

	private void syncUiMeridiem(DateTime dt) {
		NumberPicker npch = (NumberPicker) getActivity().findViewById(
				R.id.dtst_npMeridiem);
		int m = npch.getValue();
		int expected = calcMeridiemNumber(dt);
		if (m != expected) {
			npch.setOnValueChangedListener(null);
			npch.setValue(expected);
			npch.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
				@Override
				public void onValueChange(NumberPicker picker, int oldVal,
						int newVal) {
					onChangeDateMeridiemField(oldVal, newVal);
				}
			});
		}
	}

	@Override
	public void setResultOk() {
		Intent data = new Intent();
		// Returns the selection as epoch millis and tags it with DateStyle.Instant.
		data.putExtra("targetDate", targetDt.getMillis());
		data.putExtra("dateStyle", DateStyle.Instant.toString());
		getActivity().setResult(Activity.RESULT_OK, data);
	}

	@Override
	public void setResultCanceled() {
		Intent data = new Intent();
		// A cancel still reports the date style but carries no "targetDate" extra.
		data.putExtra("dateStyle", DateStyle.Instant.toString());
		getActivity().setResult(Activity.RESULT_CANCELED, data);
	}

}
