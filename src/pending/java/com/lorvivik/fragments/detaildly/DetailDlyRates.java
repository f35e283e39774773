/*
 * Shows a garage's daily parking rates and lets the user switch between days of the week with
 * radio-button tabs. After injection in onActivityCreated, the garageDetail JSON and parking sites
 * are registered with the rates view model. Checked-button changes in the tab group are then
 * turned into day codes and pushed straight into that view model. The rates content is visible
 * only while an upgrade is purchased or the organisation config grants paid features for free.
 * onDestroy unregisters the view model and cancels the tab subscription.
 */
package com.lorvivik.fragments.detaildly;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import com.lorvivik.R;
import com.lorvivik.activities.BpActivity;
import com.lorvivik.util.rx.OperatorRadioButtonChanged;
import com.lorvivik.viewmodel.IViewModel;
import com.renleto.core.IOrgConfig;
import com.renleto.core.data.IGarage;
import com.renleto.core.data.extra.ParkingSites;
import com.renleto.core.tracking.ITracker;
import com.renleto.core.util.Check;
import com.google.inject.Inject;
import com.google.inject.name.Named;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscription;
import rx.functions.Func1;

/**
 * Show parking rates by day. User presses tabs to select day of week
 */

public class DetailDlyRates extends Fragment {

    /**
     * Map key for the day-tab subscription.
     */
    private static final int SUB_DOW_CLICK = 0;

    // keeps track of all our subscriptions. Used to unsubscribe when fragment destroyed
    @SuppressLint("UseSparseArrays")
    private HashMap<Integer, Subscription> subscriptions = new HashMap<Integer, Subscription>();

    @Inject
    @Named("DlyRatesVm")
    private IViewModel<JSONObject> viewModel;

    @Inject
    private ITracker tracker;

    @Inject
    private IOrgConfig orgCfg;

    @Inject
    private Check check;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.frg_detaildly_rates, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);

        BpActivity ctx = (BpActivity) getActivity();
        // Injection must run first; check, viewModel and orgCfg are null until then.
        ctx.getInjector().injectMembers(this);

        String detailText = getArguments().getString("garageDetail");

        JSONObject jsonObj = null;
        try {
            jsonObj = new JSONObject(detailText);
        } catch (JSONException e) {
            check.fail(e.getMessage());
        }

        ParkingSites parking = (ParkingSites) getArguments().getSerializable("parkingSites");

        viewModel.register(getActivity(), jsonObj, parking);

        initSubscriptions();
    }

    @Override
    public void onStart() {
        super.onStart();

        ParkingSites parking = (ParkingSites) getArguments().getSerializable("parkingSites");
        IGarage garage = (IGarage) getArguments().getSerializable("garage");

        check.expect(parking != null && garage != null, "missing tracking variable");

        tracker.trackPageView("/garage/rates", parking, garage);
    }

    @Override
    public void onResume() {
        super.onResume();

        BpActivity ctx = (BpActivity) getActivity();
        if( ctx.upgradeIsPurchased() || orgCfg.allowsAccessToPaidFunctionalityForFree() ) {
            ctx.findViewById(R.id.ddr_layContent).setVisibility(View.VISIBLE);
        }
        else {
            ctx.findViewById(R.id.ddr_layContent).setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // viewModel is null if the fragment is destroyed before onActivityCreated injected it.
        if( viewModel != null) {
            viewModel.unregister();
        }

        for(Subscription s: subscriptions.values() ) {
            if(!s.isUnsubscribed()) {
                s.unsubscribe();
            }
        }
    }

    private void initSubscriptions()
    {
        // Looked up through the activity, so the rates layout inflated in onCreateView must
        // already be attached when onActivityCreated calls this.
        RadioGroup rdg = (RadioGroup)getActivity().findViewById(R.id.ddr_layDowTabs);

        // The operator emits the view id of each newly checked button, and map turns it into a day
        // code. For example, checking ddr_btnWednesday emits that id and the view model receives
        // Wed.
        Observable<String> obs = Observable.create(new OperatorRadioButtonChanged(rdg)).map(new Func1<Integer, String>() {
            @Override
            public String call(Integer viewId) {
                // Default for an id that none of the cases match: the failure is reported and, if
                // check.fail returns, Mon is emitted.
                String evnt = Event.MON;

                switch (viewId) {
                    case R.id.ddr_btnMonday:
                        evnt = Event.MON;
                        break;
                    case R.id.ddr_btnTuesday:
                        evnt = Event.TUE;
                        break;
                    case R.id.ddr_btnWednesday:
                        evnt = Event.WED;
                        break;
                    case R.id.ddr_btnThursday:
                        evnt = Event.THU;
                        break;
                    case R.id.ddr_btnFriday:
                        evnt = Event.FRI;
                        break;
                    case R.id.ddr_btnSaturday:
                        evnt = Event.SAT;
                        break;
                    case R.id.ddr_btnSunday:
                        evnt = Event.SUN;
                        break;
                    default:
                        check.fail("unknown buttton event source");
                        break;
                }

                return evnt;
            }
        });

        // The view model itself is the subscriber and receives each day code. Unlike the photo
        // request, this is not bound to the fragment, so it stays live until onDestroy
        // unsubscribes it.
        Subscription s = obs.subscribe(viewModel);

        // put returns the previous subscription under the same key, which is cancelled so a
        // repeated call does not leave the earlier tab subscription running.
        Subscription old = subscriptions.put(SUB_DOW_CLICK, s);
        if(old != null && !old.isUnsubscribed()) {
            old.unsubscribe();
        }
    }

    /**
     * Day codes sent to the rates view model; these strings are exactly what it receives from the
     * tab subscription.
     */
    public static class Event {

        public static final String MON = "Mon";
        public static final String TUE = "Tue";
        public static final String WED = "Wed";
        public static final String THU = "Thu";
        public static final String FRI = "Fri";
        public static final String SAT = "Sat";
        public static final String SUN = "Sun";
    }
}
