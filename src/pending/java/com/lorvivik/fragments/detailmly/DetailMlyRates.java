/*
 * Fragment for the garage rates page. In onActivityCreated it injects its fields through the
 * hosting BpActivity's injector, parses the garage-detail JSON from its arguments and registers
 * the view model with that JSON, the user, the service area and the garage. onStart records a page
 * view, and onDestroy unregisters the view model and releases any stored subscriptions. The
 * argument keys match those written by MlyPagerAdapter.getItem.
 */
package com.lorvivik.fragments.detailmly;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorvivik.R;
import com.lorvivik.activities.BpActivity;
import com.lorvivik.viewmodel.IViewModel;
import com.renleto.core.data.IGarage;
import com.renleto.core.data.ServiceArea;
import com.renleto.core.data.extra.ParkingSites;
import com.renleto.core.prefs.User;
import com.renleto.core.tracking.ITracker;
import com.renleto.core.util.Check;
import com.google.inject.Inject;
import com.google.inject.name.Named;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscription;

public class DetailMlyRates extends Fragment {

    @Inject
    @Named("MlyRatesVm")
    private IViewModel<JSONObject> viewModel;
    @Inject
    private ITracker tracker;

    private @Inject SharedPreferences prefs;
    private @Inject Check check;

    @SuppressLint("UseSparseArrays")
    private HashMap<Integer, Subscription> subscriptions = new HashMap<Integer, Subscription>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.frg_detailmly_rates, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        BpActivity ctx = (BpActivity)getActivity();
        // Fields are injected here, not at construction, so viewModel, tracker, prefs and check
        // stay null until this point. The activity must be a BpActivity or the cast throws.
        ctx.getInjector().injectMembers(this);
        JSONObject jsonObject = null;
        // The pager stores the garage JSONObject as a string under this key, so it is parsed back
        // here.
        String json = getArguments().getString("garageDetail");
        try {
            jsonObject = new JSONObject(json);
        } catch(JSONException e) {
            // A parse failure is reported to check; what register then receives depends on whether
            // check.fail returns.
            check.fail(e.getMessage());
        }

        // The pager adds "serviceArea" only for position 0, the position that creates this
        // fragment.
        ServiceArea sa = (ServiceArea)getArguments().getSerializable("serviceArea");
        IGarage g = (IGarage)getArguments().getSerializable("garage");
        User user = new User(prefs, getActivity());
        viewModel.register(getActivity(), jsonObject, user, sa, g);
    }

    @Override
    public void onStart() {
        super.onStart();
        ParkingSites parking = (ParkingSites)getArguments().getSerializable("parkingSites");
        IGarage garage = (IGarage)getArguments().getSerializable("garage");
        // The pager always supplies both values, so this expectation holds for fragments it
        // creates.
        check.expect(parking != null && garage != null, "missing tracking variable");
        tracker.trackPageView("/garage/rates", parking, garage);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null test covers a fragment destroyed before onActivityCreated, when injection has
        // not yet happened.
        if(viewModel != null) {
            viewModel.unregister();
        }
        for(Subscription s : subscriptions.values()) {
            if(!s.isUnsubscribed()) {
                s.unsubscribe();
            }
        }
    }
}
