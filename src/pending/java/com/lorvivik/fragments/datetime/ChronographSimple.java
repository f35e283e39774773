package com.lorvivik.fragments.datetime;

import com.lorvivik.activities.Datetime;
import com.lorvivik.util.ui.Periods;
import com.renleto.core.enums.DateIncrement;
import com.renleto.core.enums.DateStyle;
import com.renleto.core.types.Pair;
import com.renleto.core.util.Check;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.joda.time.DateTime;

/**
 * Manages changes to times assuming the dates are reference points.
 * Note: the implementation is dependent on the set ordering of the standard durations
 */
public class ChronographSimple implements IChronograph {
  /**
   * Index into the duration list; it starts at -1 so the first pass of the constructor loop sets
   * it to 0.
   */
  protected Integer position = -1;
  private final Calendar refDate;
  private final Datetime.TargetDateType dateType;

  /**
   * @param targetCal The target time to initialize the cronograph to
   * @param refCal It set, the reference calendar for date and time. If not set, "now" is the reference calendar
   * @param dateType defines if generating arrival or departure range
   */
  public ChronographSimple(Calendar targetCal, Calendar refCal, Datetime.TargetDateType dateType) {
    this.refDate = refCal;
    this.dateType = dateType;

    // Compute the nearest saved increment
    Long closest = null;
    long targetMs = targetCal.getTimeInMillis();
    long refMs = getReferenceDate().getTimeInMillis();

    // Assumes the durations ascend, so the gap to the target shrinks and then grows. The loop
    // stops at the first duration that is no closer, and a tie keeps the earlier one. Example:
    // with a 10:00 reference, durations 30, 60 and 120 and a target of 11:10, the gaps are 40, 10
    // and 50 minutes, so position is 1.
    for (Long minRange : getDurationArray()) {
      long delta = Math.abs(targetMs - (refMs + (minRange * 60 * 1000)));
      if (closest == null) {
        closest = delta;
        position++;
      }
      else if(delta < closest) {
        closest = delta;
        position++;
      }
      else {
        break;
      }
    }
    // Fails only when the duration list is empty.
    Check.expected(position >= 0, "expected a position in increment array to be set");
  }

  /**
   * @return The reference calendar as possibly set in the constructor
   */
  private Calendar getReferenceDate() {
    // A clone, so callers that add to the result never shift the stored reference. A null
    // reference means the current time at each call.
    return refDate == null ? Calendar.getInstance() : (Calendar) refDate.clone();
  }

  /**
   * @return The appropriate set of date increments for the usage type
   */
  private List<Long> getDurationArray() {
    List<Long> temp = null;
    if (dateType == Datetime.TargetDateType.Arrival) {
      temp = Periods.stdArriveDurations;
    }
    else if (dateType == Datetime.TargetDateType.Departure) {
      temp = Periods.stdDepartDurations;
    }
    else {
      Check.failed("unknown target date type");
    }
    return temp;
  }

  @Override
  public Calendar getDate() {
    DateTime ref;
    if (dateType == Datetime.TargetDateType.Arrival) {
      // We ignore the reference date ... "now" is the reference
      ref = DateTime.now().minuteOfHour().roundHalfCeilingCopy();
    }
    else {
      ref = new DateTime(getReferenceDate());
    }
    ref = ref.plusMinutes(getDurationArray().get(position).intValue());
    return ref.toCalendar(Locale.US);
  }

  @Override
  public Pair<List<Calendar>,Integer> getDates(Integer count) {
    List<Calendar> cals = new ArrayList<>();
    int center = -1;
    // Collects up to 2*count+1 dates around position and leaves out indices past either end of the
    // list. With position 0 and count 2, only three dates are added and center is 0.
    for (int i = count * -1; i <= count; i++) {
      int tempPos = position + i;
      if (tempPos >= 0 && tempPos <= getDurationArray().size() - 1) {
        Calendar temp = getReferenceDate();
        temp.add(Calendar.MINUTE, getDurationArray().get(tempPos).intValue());
        cals.add(temp);
      }
      // Read after any add for i == 0, so center is the list index of the current position.
      if (i == 0) { center = cals.size() - 1; }
    }
    return new Pair<List<Calendar>,Integer>(cals, center);
  }

  @Override
  public DateStyle getDateStyle() {
    return DateStyle.Duration;
  }

  @Override
  public IChronograph setDateStyle(DateStyle style) {
    // The style is fixed at Duration here.
    Check.failed("only call this on the decorator instance");
    return this;
  }

  @Override
  public IChronograph decrement(DateIncrement inc) {
    Check.expected(inc == DateIncrement.Contextual, "can not handle not contextual decrements");
    // Out-of-range steps do nothing, so position stays a valid index.
    if (canDecrement()) position--;
    return this;
  }

  @Override
  public IChronograph increment(DateIncrement inc) {
    Check.expected(inc == DateIncrement.Contextual, "can not handle not contextual increments");
    if (canIncrement()) position++;
    return this;
  }

  @Override
  public boolean canIncrement() {
    // Relies on position never going past the last index.
    return position != getDurationArray().size() - 1;
  }

  @Override
  public boolean canDecrement() {
    return  position != 0;
  }

  @Override
  public String toString() {
    return Periods.formatStdDurationByIndex(position, getDurationArray());
  }
}
