/*
 * Shows garage details in an inflated layout whose content is driven by a JSON view model. The
 * fragment is injected through its BpActivity's injector when it attaches. Once the activity
 * exists, it parses the garageDetail argument and registers it, together with the parking sites,
 * on the view model. Each start records a page view for the parking sites and garage arguments,
 * and destruction unregisters the view model.
 */
package com.lorvivik.fragments.detailapt;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorvivik.R;
import com.lorvivik.activities.BpActivity;
import com.lorvivik.viewmodel.IViewModel;
import com.renleto.core.data.IGarage;
import com.renleto.core.data.extra.ParkingSites;
import com.renleto.core.tracking.ITracker;
import com.renleto.core.util.Check;
import com.google.inject.Inject;
import com.google.inject.name.Named;

import org.json.JSONException;
import org.json.JSONObject;

public class DetailApt extends Fragment {

    /**
     * The detaildly fragments and their pager adapter use these same key strings as literals, so a
     * value changed here must change there too.
     */
    public static final String ATTR_PARKING_SITES = "parkingSites";
    public static final String ATTR_GARAGE = "garage";
    public static final String ATTR_GARAGE_DETAIL = "garageDetail";

    @Inject
    @Named("DetailAptVm")
    private IViewModel<JSONObject> viewModel;

    @Inject
    private Check check;

    @Inject
    private ITracker tracker;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // The activity must be a BpActivity. Injection runs here so that viewModel, check and
        // tracker are set before onActivityCreated and onStart use them.
        BpActivity ctx = (BpActivity) getActivity();
        ctx.getInjector().injectMembers(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        final View vw = inflater.inflate(R.layout.frg_garage_detail_apt, container, false);

        return vw;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);

        String detailText = getArguments().getString(ATTR_GARAGE_DETAIL);

        // Stays null if the text does not parse and check.fail returns.
        JSONObject jsonObj = null;
        try {
            jsonObj = new JSONObject(detailText);
        } catch (JSONException e) {
            check.fail(e.getMessage());
        }

        ParkingSites parking = (ParkingSites) getArguments().getSerializable(ATTR_PARKING_SITES);

        // Registering needs the activity to exist, which is why this runs in onActivityCreated
        // rather than in onCreateView.
        viewModel.register(getActivity(), jsonObj, parking);
    }

    @Override
    public void onStart() {
        super.onStart();

        ParkingSites parking = (ParkingSites) getArguments().getSerializable(ATTR_PARKING_SITES);
        IGarage garage = (IGarage) getArguments().getSerializable(ATTR_GARAGE);

        check.expect(parking != null && garage != null, "missing tracking variable");

        tracker.trackPageView("/garage/detail", parking, garage);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if( viewModel != null) {
            viewModel.unregister();
        }
    }
}
