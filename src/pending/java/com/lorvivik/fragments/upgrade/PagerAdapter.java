/*
 * Supplies the upgrade pager's pages: getItem builds Page1 to Page7 for positions 0 to 6, and
 * getCount reports 7, so the pager asks only for those positions.
 */
package com.lorvivik.fragments.upgrade;

import android.app.Fragment;
import android.app.FragmentManager;
import android.support.v13.app.FragmentPagerAdapter;

import com.renleto.core.util.Check;

public class PagerAdapter extends FragmentPagerAdapter {

	public PagerAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public Fragment getItem(int position) {
		Fragment f = null;
		switch (position) {
			case 0: f = new Page1(); break;
			case 1: f = new Page2(); break;
			case 2: f = new Page3(); break;
			case 3: f = new Page4(); break;
			case 4: f = new Page5(); break;
			case 5: f = new Page6(); break;
			case 6: f = new Page7(); break;
			// Any other position goes to Check.failed and leaves f null.
			default: Check.failed("page is not configured: " + position);
		}
		return f;
	}

	@Override
	public int getCount() {
		// Must equal the number of cases in getItem.
		return 7;
	}

}
