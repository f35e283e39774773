/*
 * Supplies the pages of a garage-detail pager. Position 0 is a DetailMlyRates fragment and
 * position 1 a DetailDlyPhoto fragment. Each gets a new argument bundle built from the garage data
 * held in final fields. The page count depends on billing support and the org config, so only the
 * first page may be reachable.
 */
package com.lorvivik.fragments.detailmly;

import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.support.v13.app.FragmentPagerAdapter;

import com.lorvivik.billing3.IBillingService;
import com.lorvivik.fragments.detaildly.DetailDlyPhoto;
import com.renleto.core.IOrgConfig;
import com.renleto.core.data.IGarage;
import com.renleto.core.data.ServiceArea;
import com.renleto.core.data.extra.ParkingSites;
import com.renleto.core.util.Check;

import org.json.JSONObject;

public class MlyPagerAdapter extends FragmentPagerAdapter {
    
    private final CharSequence page_titles[];
    private final JSONObject jsonObj;
    private final ParkingSites parking;
    private final IGarage garage;
    private final ServiceArea svcArea;
    private final IBillingService billingService;
    private final IOrgConfig orgCfg;
    
	public MlyPagerAdapter(FragmentManager fm, CharSequence[] titles, JSONObject jsonObj, ParkingSites parking, IGarage garage, ServiceArea sa, IBillingService billingSvc, IOrgConfig org) {
		super(fm);
		page_titles = titles;
		this.jsonObj = jsonObj;
		this.parking = parking;
		this.garage = garage;
		this.svcArea = sa;
		this.billingService = billingSvc;
		this.orgCfg = org;
	}
	
	@Override
	public Fragment getItem(int position) {
        Bundle args = new Bundle();
        Fragment frg = null;
        // Only the rates page gets the service area; both pages get the shared keys added below.
        if(position == 0) {
            frg = new DetailMlyRates();
            args.putSerializable("serviceArea", this.svcArea);
        } else if(position == 1) {
            frg = new DetailDlyPhoto();
        } else {
            // Any position other than 0 or 1 is reported through Check.failed.
            Check.failed("fragment unavailable: item out of range");
        }

		// The key names must match those read by DetailMlyRates. The JSON goes in as a string
		// because a Bundle has no JSONObject slot.
		args.putSerializable("parkingSites", this.parking);
		args.putSerializable("garage", this.garage);
		args.putString("garageDetail", this.jsonObj.toString());
        frg.setArguments(args);
        
        return frg;
	}

	@Override
	public int getCount() {
        // The count is the number of titles when billing is supported or the org allows paid
        // features free. For example, with two titles, billing unsupported and the org allowing
        // it, the count is 2; with both false it is 1, so only the rates page shows.
        return billingService.isBillingSupported() || orgCfg.allowsAccessToPaidFunctionalityForFree() ? page_titles.length : 1;
	}	

	@Override
	public CharSequence getPageTitle(int position) {
		// Positions come from the pager within getCount, so they stay inside the titles array when
		// the titles number at least the count.
		return page_titles[position];
	}

}
