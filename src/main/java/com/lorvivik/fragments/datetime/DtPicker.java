package com.lorvivik.fragments.datetime;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.view.MotionEvent;
import android.view.View;

import com.renleto.core.enums.DateIncrement;

import java.util.Calendar;
import java.util.HashMap;

import rx.Subscription;

public abstract class DtPicker extends Fragment {
  /**
   * Keys are ids chosen by subclasses. The annotation only silences the lint hint to use a sparse
   * array.
   */
  @SuppressLint("UseSparseArrays")
  protected HashMap<Integer, Subscription> subscriptions = new HashMap<Integer, Subscription>();

  // Argument keys
  public static final String ARG_TARGET_DATE_TYPE = "targetDateType";
  public static final String ARG_TARGET_DATE = "targetDate";
  public static final String ARG_REFERENCE_DATE = "referenceDate";

  /**
   * Carries one touch event to subscribers, along with the step amount that was bound when the
   * observable was built.
   */
  public static class Data {
    public final View view;
    public final MotionEvent event;
    public final DateIncrement amount;

    /**
     * @param v The view that triggered the event data
     * @param e The event data
     * @param amount An amount determing the increase or decrease of the event
     */
    public Data(View v, MotionEvent e, DateIncrement amount) {
      this.view = v;
      this.event = e;
      this.amount = amount;
    }
  }

  public abstract void setResultOk();
  public abstract void setResultCanceled();

  /**
   * @return The reference date in the arguments, or the epoch if no reference date is set
   */
  protected Calendar getReferenceDate() {
    // getLong gives 0 for an absent key. Only the instant is set, and the calendar keeps the
    // default zone.
    long refMs = getArguments().getLong(DtPicker.ARG_REFERENCE_DATE);
    Calendar refDt = Calendar.getInstance();
    refDt.setTimeInMillis(refMs);
    return refDt;
  }

}
