package com.lorvivik.fragments.datetime;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvivik.R;
import com.lorvivik.activities.Datetime;
import com.lorvivik.util.rx.OperatorViewTouch;
import com.renleto.core.enums.DateIncrement;
import com.renleto.core.enums.DateStyle;
import com.renleto.core.types.Pair;
import com.renleto.core.util.Check;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.observables.AndroidObservable;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * A picker that manages dates as pairs with a reference datetime. It is simplified in
 * that it doesn't do everything that a standard picker can do. It is meant to be used
 * in partnership with the DtPickerStandard instances.
 */
public class DtPickerSimple extends DtPicker {
  /**
   * The four keys are distinct so the click and hold subscriptions share one map without clashing.
   */
  protected static final int SUB_ONCLICK_INC = 10;
  protected static final int SUB_ONCLICK_DEC = 11;
  protected static final int SUB_ONHOLD_INC = 12;
  protected static final int SUB_ONHOLD_DEC = 13;

  private IChronograph chrono;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.frg_datetime_simplified, container, false);
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    // The chronograph must exist before the UI update and the subscriptions, because all of them
    // read it.
    this.initCronograph(savedInstanceState);
    updateUiElements(chrono);

    initIncrementSubscription();

    initDecrementSubscription();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Also stops any hold timer that is still running.
    for (Subscription s : subscriptions.values()) {
      if (!s.isUnsubscribed()) { s.unsubscribe(); }
    }
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    if (chrono != null) {
      // The stored value is the computed date, not the position. On restore it is snapped back to
      // the nearest duration.
      outState.putLong(State.SIMPLE_DATE, chrono.getDate().getTimeInMillis());
    }
  }

  public void initCronograph(Bundle savedInstanceState) {
    Calendar targetDt = getTargetDate(savedInstanceState);

    // valueOf throws if the argument is missing or is not an enum name.
    Datetime.TargetDateType tdt = Datetime.TargetDateType.valueOf(getArguments().getString(
        DtPicker.ARG_TARGET_DATE_TYPE));

    if (tdt == Datetime.TargetDateType.Arrival) {
      // A null reference makes the chronograph measure from the current time.
      chrono = new ChronographSimple(targetDt, null, Datetime.TargetDateType.Arrival);
    }
    else if (tdt == Datetime.TargetDateType.Departure) {
      Calendar refDt = getReferenceDate();
      chrono = new ChronographSimple(targetDt, refDt, Datetime.TargetDateType.Departure);
    }
    else {
      Check.failed("unhandled target date type");
    }
  }

  /**
   * Sets up an Rx subscription that handles increment button presses.
   */
  private void initIncrementSubscription() {
    Observable<Data> incObs = mkButtonTouchObservable(this.getActivity().findViewById(
        R.id.smp_btnIncrement), DateIncrement.Contextual);

    Subscription s = incObs.subscribe(new Action1<Data>() {
      @Override
      public void call(Data inc) {
        // A press steps once at once and then starts the repeat timer. Any other event that passes
        // the filter (up, cancel, or a move outside the button) stops the timer and recalculates
        // the button state.
        if (inc.event.getAction() == MotionEvent.ACTION_DOWN) {
          chrono.increment(inc.amount);
          updateUiElements(chrono);
          activatePressHoldSubscription(SUB_ONHOLD_INC, inc.amount);
          // Both buttons stay enabled while the button is held. They are disabled only on release,
          // based on canIncrement and canDecrement.
          activateButtons();
        }
        else {
          disablePressHoldSubscription(SUB_ONHOLD_INC);
          updateButtonState();
        }
      }
    });
    subscriptions.put(SUB_ONCLICK_INC, s);
  }

  /**
   * Sets up an Rx subscription that handles decrement button presses
   */
  private void initDecrementSubscription() {
    Observable<Data> decObs = mkButtonTouchObservable(this.getActivity().findViewById(
        R.id.smp_btnDecrement), DateIncrement.Contextual);

    Subscription s = decObs.subscribe(new Action1<Data>() {
      @Override
      public void call(Data dec) {
        if (dec.event.getAction() == MotionEvent.ACTION_DOWN) {
          chrono.decrement(dec.amount);
          updateUiElements(chrono);
          activatePressHoldSubscription(SUB_ONHOLD_DEC, dec.amount);
          activateButtons();
        }
        else {
          disablePressHoldSubscription(SUB_ONHOLD_DEC);
          updateButtonState();
        }
      }
    });
    subscriptions.put(SUB_ONCLICK_DEC, s);
  }

  /**
   * Constructs an observable that fires whenever a button is pressed or released.
   *
   * @param btn The button to create the button touch observable for.
   * @param incr The amount passed along with each emitted event
   * @return A cold observable that emits button press/release events
   */
  public Observable<Data> mkButtonTouchObservable(View btn, final DateIncrement incr) {
    return Observable.create(new OperatorViewTouch(btn))
        // Only pass up button down, up and cancel actions, and events outside the button bounds
        .filter(new Func1<Pair<View, MotionEvent>, Boolean>() {
          @Override
          public Boolean call(Pair<View, MotionEvent> pr) {
            MotionEvent evnt = pr.second;
            // Moves inside the button are dropped. A move outside the bounds counts as a release.
            return evnt.getAction() == MotionEvent.ACTION_DOWN ||
                evnt.getAction() == MotionEvent.ACTION_UP ||
                evnt.getAction() == MotionEvent.ACTION_CANCEL ||
                evnt.getX() < 0 || evnt.getY() < 0 || evnt.getX() > pr.first.getWidth() ||
                evnt.getY() > pr.first.getHeight();
          }
        })
        // Convert Pair<View,MotionEvent> objects into simplified Data object to pass
        // along in the subscription
        .map(new Func1<Pair<View, MotionEvent>, Data>() {
          @Override
          public Data call(Pair<View, MotionEvent> args) {
            return new Data(args.first, args.second, incr);
          }
        });
  }

  /**
   * Starts a repeating timer that keeps incrementing or decrementing the chronograph while a
   * button is held.
   *
   * @param key The press-hold subscription key, either SUB_ONHOLD_DEC or SUB_ONHOLD_INC
   * @param amount The amount to pass to the chronograph on each tick
   */
  protected void activatePressHoldSubscription(int key, final DateIncrement amount) {
    Check.expected(key == SUB_ONHOLD_DEC || key == SUB_ONHOLD_INC, "bad subscription key");
    // First tick after 300 ms, then every 300 ms while held. It is bound to the fragment so ticks
    // follow its lifecycle.
    Observable<Long> obs = AndroidObservable.bindFragment(this, Observable.timer(300,
        300, TimeUnit.MILLISECONDS));

    if (key == SUB_ONHOLD_DEC) {
      Subscription sDec = obs.subscribe(new Action1<Long>() {
        @Override
        public void call(Long arg0) {
          chrono.decrement(amount);
          updateUiElements(chrono);
        }
      });
      // Replaces any earlier entry under this key.
      this.subscriptions.put(key, sDec);
    }
    else {
      Subscription sInc = obs.subscribe(new Action1<Long>() {
        @Override
        public void call(Long arg0) {
          chrono.increment(amount);
          updateUiElements(chrono);
        }
      });
      this.subscriptions.put(key, sInc);
    }
  }

  /**
   * Disables the subscription that corresponds to the key.
   *
   * @param key An integer identifying the element of the subscriptions array
   */
  protected void disablePressHoldSubscription(int key) {
    if (subscriptions.containsKey(key)) {
      Subscription s = subscriptions.get(key);
      // The entry stays in the map after unsubscribing. onDestroy skips subscriptions that are
      // already unsubscribed.
      s.unsubscribe();
    }
  }

  private Calendar getTargetDate(Bundle savedInstanceState) {
    // Use the target date as the default if no saved state is available.
    long targetMs;
    if (savedInstanceState != null) {
      targetMs = savedInstanceState.getLong(State.SIMPLE_DATE);
      // 0 means the saved state has no chronograph date, so the argument is used instead.
      if (targetMs == 0L) {
        targetMs = getArguments().getLong(DtPicker.ARG_TARGET_DATE);
      }
    }
    else {
      targetMs = getArguments().getLong(DtPicker.ARG_TARGET_DATE);
    }
    Calendar targetDt = Calendar.getInstance();
    targetDt.setTimeInMillis(targetMs);
    return targetDt;
  }

  public void updateUiElements(IChronograph crono) {
    TextView txt = (TextView)getActivity().findViewById(R.id.smp_txtTime);
    txt.setText(crono.toString());
  }

  /**
   * Responsible for enabling the button pair.
   */
  private void activateButtons() {
    Activity ctx = this.getActivity();

    View btnDec = ctx.findViewById(R.id.smp_btnDecrement);
    btnDec.setEnabled(true);

    View btnInc = ctx.findViewById(R.id.smp_btnIncrement);
    btnInc.setEnabled(true);
  }

  /**
   * Enables/disables the increment and decrement buttons depending on whether the chronograph
   * can still move in that direction.
   */
  private void updateButtonState() {
    Activity ctx = this.getActivity();

    View btnDec = ctx.findViewById(R.id.smp_btnDecrement);
    if (chrono.canDecrement()) {
      // Clears the pressed look that was left from the hold before re-enabling.
      btnDec.setPressed(false);
      btnDec.setEnabled(true);
    }
    else {
      btnDec.setEnabled(false);
    }

    View btnInc = ctx.findViewById(R.id.smp_btnIncrement);
    if (chrono.canIncrement()) {
      btnInc.setPressed(false);
      btnInc.setEnabled(true);
    }
    else {
      btnInc.setEnabled(false);
    }
  }

  @Override
  public void setResultOk() {
    Intent data = new Intent();
    // The caller reads the "targetDate" and "dateStyle" extras. This picker always reports
    // Duration.
    data.putExtra("targetDate", getDate().getTimeInMillis());
    data.putExtra("dateStyle", DateStyle.Duration.toString());
    getActivity().setResult(Activity.RESULT_OK, data);
  }

  public Calendar getDate() {
    return this.chrono.getDate();
  }

  @Override
  public void setResultCanceled() {
    Intent data = new Intent();
    data.putExtra("dateStyle", DateStyle.Duration.toString());
    getActivity().setResult(Activity.RESULT_CANCELED, data);
  }

  /**
   * Key for the date saved in onSaveInstanceState.
   */
  private class State {
    public final static String SIMPLE_DATE = "simpleDate";
  }
}
