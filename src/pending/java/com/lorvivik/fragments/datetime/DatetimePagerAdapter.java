package com.lorvivik.fragments.datetime;

import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.support.v13.app.FragmentPagerAdapter;

import com.lorvivik.activities.Datetime;
import com.renleto.core.util.Check;

public class DatetimePagerAdapter extends FragmentPagerAdapter {
  private final CharSequence tabNames[];
  private final Datetime.TargetDateType dateType;
  private final long targetDate;
  private final long referenceDate;

  /**
   * @param fm The fragment manager for this adapter
   * @param tabNames An array of short names for the tabs of the picker
   * @param dateType The type of target date: arrival or departure
   * @param targetDate The date to initialize the picker tabs to in milliseconds
   * @param referenceDate The reference date to use to compute a duration for the picker tabs in milliseconds
   */
  public DatetimePagerAdapter(FragmentManager fm, CharSequence tabNames[],
      Datetime.TargetDateType dateType, long targetDate, long referenceDate) {
    super(fm);
    this.tabNames = tabNames;
    // getCount is a constant 2, so it is valid during construction. tabNames must hold exactly two
    // names.
    Check.expected(tabNames.length == getCount(), "number of tabs must match page count");
    this.dateType = dateType;
    this.targetDate = targetDate;
    this.referenceDate = referenceDate;
  }

  @Override
  public Fragment getItem(int position) {
    Fragment frg = null;

    // Page 0 needs only the target date. Page 1 also needs the type and the reference date. The
    // type is passed as the enum name so it can be read back with valueOf.
    if (position == 0) {
      frg = new DtPickerStandard();
      Bundle bdl = new Bundle();
      bdl.putLong(DtPicker.ARG_TARGET_DATE, this.targetDate);
      frg.setArguments(bdl);
    }
    else if (position == 1) {
      frg = new DtPickerSimple();
      Bundle bdl = new Bundle();
      bdl.putString(DtPicker.ARG_TARGET_DATE_TYPE, dateType.toString());
      bdl.putLong(DtPicker.ARG_TARGET_DATE, this.targetDate);
      bdl.putLong(DtPicker.ARG_REFERENCE_DATE, this.referenceDate);
      frg.setArguments(bdl);
    }
    else {
      Check.failed("invalid page number: "+ position);
    }

    return frg;
  }

  @Override
  public int getCount() {
    return 2;
  }

  @Override
  public CharSequence getPageTitle(int position) {
    // Index within range because the constructor checked the tab count.
    return tabNames[position];
  }
}
