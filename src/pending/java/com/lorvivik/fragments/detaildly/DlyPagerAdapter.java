/*
 * Pages the three daily-garage fragments in order: search details, rates and photo. Every page
 * gets the same arguments, built from the garage detail JSON, parking sites and garage passed to
 * the constructor. The page count drops to one when billing is unsupported and free access is off.
 */
package com.lorvivik.fragments.detaildly;

import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.support.v13.app.FragmentPagerAdapter;

import com.lorvivik.billing3.IBillingService;
import com.renleto.core.IOrgConfig;
import com.renleto.core.data.IGarage;
import com.renleto.core.data.extra.ParkingSites;
import com.renleto.core.util.Check;

import org.json.JSONObject;

public class DlyPagerAdapter extends FragmentPagerAdapter {

    private final CharSequence[] pageTitles;

    private final JSONObject jsonObj;
    private final ParkingSites parking;
    private final IGarage garage;

    private final IBillingService billingService;
    private final IOrgConfig orgCfg;

    public DlyPagerAdapter(FragmentManager fm, CharSequence[] titles, JSONObject obj,
                           ParkingSites parking, IGarage garage, IBillingService billingSvc,
                           IOrgConfig org) {
        super(fm);
        this.pageTitles = titles;
        this.jsonObj = obj;
        this.parking = parking;
        this.garage = garage;
        this.billingService = billingSvc;
        this.orgCfg = org;
    }

    @Override
    public Fragment getItem(int n) {

        // Indices 0 to 2 map to fragments; any other index is reported through Check.failed.
        Fragment frg = null;

        if( n == 0) {
            frg = new DetailDlyYourSearch();
        }
        else if( n == 1) {
            frg = new DetailDlyRates();
        }
        else if( n == 2) {
            frg = new DetailDlyPhoto();
        }
        else {
            Check.failed("fragment unavailable: item out of range");
        }

        Bundle args = new Bundle();
        args.putSerializable("parkingSites", parking);
        args.putSerializable("garage", garage);
        // The JSON is passed in its string form and each fragment parses it again; these three
        // keys are exactly the ones the fragments read.
        args.putString("garageDetail", jsonObj.toString());

        frg.setArguments(args);

        return frg;
    }

    @Override
    public int getCount() {

        int count = pageTitles.length;

        // without billing or free access only the first page is shown
        if( !billingService.isBillingSupported() && !orgCfg.allowsAccessToPaidFunctionalityForFree() ) {
            count = 1;
        }

        return count;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return pageTitles[position];
    }

}
