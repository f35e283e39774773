/*
 * Shows the user's search details for a garage by registering the garageDetail JSON, parking sites
 * and garage arguments with a view model. Members are injected when the fragment attaches, so
 * every later lifecycle step can use them. Each start logs a page view, and destruction
 * unregisters the view model.
 */
package com.lorvivik.fragments.detaildly;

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

/**
 * Displays user's search information.
 */

public class DetailDlyYourSearch extends Fragment {

    @Inject
    @Named("YourSearchVm")
    private IViewModel<JSONObject> viewModel;

    @Inject
    private Check check;

    @Inject
    private ITracker tracker;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // getActivity already returns the attached activity here, and it must be a BpActivity to
        // supply the injector.
        BpActivity ctx = (BpActivity) getActivity();
        ctx.getInjector().injectMembers(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.frg_detaildly_your_search, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);

        String detailText = getArguments().getString("garageDetail");

        // Stays null if the text does not parse and check.fail returns.
        JSONObject jsonObj = null;
        try {
            jsonObj = new JSONObject(detailText);
        } catch (JSONException e) {
            check.fail(e.getMessage());
        }

        ParkingSites parking = (ParkingSites) getArguments().getSerializable("parkingSites");
        // Unlike the other detail pages, this one also hands the garage to the view model.
        IGarage garage = (IGarage) getArguments().getSerializable("garage");

        viewModel.register(getActivity(), jsonObj, parking, garage);
    }

    @Override
    public void onStart() {
        super.onStart();

        ParkingSites parking = (ParkingSites) getArguments().getSerializable("parkingSites");
        IGarage garage = (IGarage) getArguments().getSerializable("garage");

        check.expect(parking != null && garage != null, "missing tracking variable");

        // Logs the same path as the garage detail fragment, so both pages are counted under one
        // view name.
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
