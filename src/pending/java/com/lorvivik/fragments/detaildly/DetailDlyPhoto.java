/*
 * Loads and shows a garage photo whose address comes from the image_url field of the garageDetail
 * JSON argument. After injection in onActivityCreated, the JSON is registered with the photo view
 * model and one asynchronous image request is started. Its success or failure callback hides the
 * progress bar and then either sets the bitmap or shows the no-photo text. The content layout is
 * visible only while an upgrade is purchased or the organisation config grants paid features for
 * free. Subscriptions are kept in a map keyed by constant, so onDestroy can cancel any that are
 * still live.
 */
package com.lorvivik.fragments.detaildly;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lorvivik.R;
import com.lorvivik.activities.BpActivity;
import com.lorvivik.viewmodel.IViewModel;
import com.renleto.core.IOrgConfig;
import com.renleto.core.api.Api;
import com.renleto.core.api.IHttpApi;
import com.renleto.core.data.IGarage;
import com.renleto.core.data.extra.ParkingSites;
import com.renleto.core.tracking.ITracker;
import com.renleto.core.util.Check;
import com.renleto.core.util.Strings;
import com.google.inject.Inject;
import com.google.inject.name.Named;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscription;
import rx.android.observables.AndroidObservable;
import rx.functions.Action1;

/**
 * Display garage photo. Image is loaded via api using data in JSON object
 */

public class DetailDlyPhoto extends Fragment {

    /**
     * Map key for the photo request subscription; the map holds at most one entry per key.
     */
    private static final int SUB_GARAGE_IMAGE = 0;

    // keeps track of all our subscriptions. Used to unsubscribe when fragment destroyed
    @SuppressLint("UseSparseArrays")
    private HashMap<Integer, Subscription> subscriptions = new HashMap<Integer, Subscription>();

    @Inject
    @Named("PhotoVm")
    private IViewModel<JSONObject> viewModel;

    @Inject
    private ITracker tracker;

    @Inject
    private IHttpApi api;

    @Inject
    private Check check;

    @Inject
    private IOrgConfig orgCfg;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        final View vw = inflater.inflate(R.layout.frg_detaildly_photo, container, false);

        return vw;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);

        // Injection happens here, before the first use of check, viewModel and api below; until
        // then every injected field is null.
        BpActivity ctx = (BpActivity) getActivity();
        ctx.getInjector().injectMembers(this);

        String jsonText = getArguments().getString("garageDetail");

        JSONObject jsonObj = null;
        try {
            jsonObj = new JSONObject(jsonText);
        } catch (JSONException e) {
            check.fail(e.getMessage());
        }

        viewModel.register(getActivity(), jsonObj);

        // Starts the photo request only after injection, since it needs api.
        initSubscriptions(jsonObj);
    }

    @Override
    public void onStart() {
        super.onStart();

        ParkingSites parking = (ParkingSites) getArguments().getSerializable("parkingSites");
        IGarage garage = (IGarage) getArguments().getSerializable("garage");

        check.expect(parking != null && garage != null, "missing tracking variable");

        tracker.trackPageView("/garage/picture", parking, garage);
    }

    @Override
    public void onResume() {
        super.onResume();

        BpActivity ctx = (BpActivity) getActivity();
        // INVISIBLE hides the content but keeps its layout space, unlike GONE. The check is
        // repeated on every resume, so a purchase made while paused shows the content when the
        // user returns.
        if( ctx.upgradeIsPurchased() || orgCfg.allowsAccessToPaidFunctionalityForFree() ) {
            ctx.findViewById(R.id.dpp_layContent).setVisibility(View.VISIBLE);
        }
        else {
            ctx.findViewById(R.id.dpp_layContent).setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // viewModel is null if the fragment is destroyed before onActivityCreated ran the
        // injection.
        if( viewModel != null) {
            viewModel.unregister();
        }

        // unsubscribe all subscriptions
        for(Subscription s: subscriptions.values() ) {
            if(!s.isUnsubscribed()) {
                s.unsubscribe();
            }
        }
    }

    private void initSubscriptions(JSONObject gDetail) {
        // optString yields an empty string when the key is absent. For a blank URL no request is
        // made, so neither callback runs.
        String textUrl = gDetail.optString("image_url");
        if( !Strings.isBlank(textUrl) ) {

            Observable<Bitmap> obs = api.getGaragePhoto(textUrl, Api.Io.Async);

            // bindFragment delivers results on the main thread and drops them once the fragment is
            // no longer added, which is why the callbacks may touch views directly.
            Subscription s = AndroidObservable.bindFragment(this, obs).subscribe(
                new Action1<Bitmap>() {
                    @Override
                    public void call(Bitmap bm) {
                        onGaragePhotoSuccess(bm);
                    }
                },
                new Action1<Throwable>() {
                    @Override
                    public void call(Throwable e) {
                        onGaragePhotoFailure();
                    }
                });

            // put replaces any earlier entry under this key; the earlier one is unsubscribed here.
            Subscription old = subscriptions.put(SUB_GARAGE_IMAGE, s);
            if( old != null && !old.isUnsubscribed() ) {
                old.unsubscribe();
            }
        }
    }

    private void onGaragePhotoSuccess(Bitmap bm) {
        // Views are looked up through the activity, so the fragment's layout must already be part
        // of its view hierarchy.
        Activity ctx = getActivity();

        // hide progress bar
        ctx.findViewById(R.id.ddp_pbLoading).setVisibility(View.GONE);

        // update image with bitmap
        ImageView img = (ImageView) ctx.findViewById(R.id.ddp_imgGaragePic);
        img.setImageBitmap(bm);
    }

    private void onGaragePhotoFailure() {
        Activity ctx = getActivity();

        // hide progress bar
        ctx.findViewById(R.id.ddp_pbLoading).setVisibility(View.GONE);

        // hide image
        ctx.findViewById(R.id.ddp_imgGaragePic).setVisibility(View.GONE);

        // output error text message
        ctx.findViewById(R.id.ddp_txtNoPhoto).setVisibility(View.VISIBLE);
    }
}
