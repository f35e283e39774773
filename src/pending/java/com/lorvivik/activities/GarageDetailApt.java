/*
 * Shows a garage's detail in a single DetailApt fragment, fetching the detail JSON from the HTTP
 * API on first launch and reusing it after recreation when saved state yields it. onCreate either
 * subscribes to the fetch or, given a restored model, builds the fragment straight away. The fetch
 * callback stores the model, may swap the page offering history, and then builds the fragment. The
 * model stays in a field so onSaveInstanceState can write it as a string, and every stored
 * subscription is cancelled in onDestroy.
 */
package com.lorvivik.activities;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.location.Location;
import android.os.Bundle;

import com.lorvivik.R;
import com.lorvivik.fragments.detailapt.DetailApt;
import com.renleto.core.api.Api;
import com.renleto.core.api.IHttpApi;
import com.renleto.core.data.IGarage;
import com.renleto.core.data.ServiceArea;
import com.renleto.core.data.extra.ParkingSites;
import com.renleto.core.enums.ValueAddedService;
import com.google.inject.Inject;

import java.util.HashMap;

import org.json.JSONObject;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class GarageDetailApt extends GarageDetail {

    public static final String ATTR_SERVICE_AREA = "serviceArea";

    private static final String TAG_DETAIL_APT = "detailApt";

    /**
     * Key under which the detail fetch subscription is kept in the subscriptions map; a later put
     * under the same key replaces the entry.
     */
    private static final int SUB_GARAGE_DETAIL = 23;

    @Inject private IHttpApi api;

    /**
     * Detail JSON from the API; null until the fetch succeeds or restoration yields it, and
     * written to saved state only when non-null.
     */
    private JSONObject model;

    //------------------------ NON-PUBLIC FIELDS -----------------


    @SuppressLint("UseSparseArrays")
    private HashMap<Integer, Subscription> subscriptions = new HashMap<Integer, Subscription>();


    //------------------------ OVERRIDDEN METHODS -----------------

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.act_garage_detail_apt);
        IGarage garage = this.getGarage();
        this.initActionBar(garage);
        // The history is set up before any fetch, so a fetch result passed to
        // reinitPageOfferingsHistory can replace it later.
        this.initPageOfferingsHistory(savedInstanceState);
        if (savedInstanceState == null) {
            this.initSubscriptions(garage);
        } else {
            // A null result, for example when the activity was destroyed before the fetch
            // delivered (so nothing was saved), falls back to a fresh fetch.
            this.model = this.getGarageDetail(savedInstanceState);
            if (this.model == null) {
                this.initSubscriptions(garage);
            } else {
                this.initFragments(this.model);
            }
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels pending fetches so their callbacks no longer reach this destroyed activity and
        // its fragment manager.
        for (Subscription s: this.subscriptions.values()) {
            if (!s.isUnsubscribed()) {s.unsubscribe();}
        }
    }

    @Override
    protected void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        if (this.model != null) {outState.putString("garageDetail", this.model.toString());}
    }

    //--------------------- PRIVATE METHODS ----------------

    private void initFragments(final JSONObject model) {
        FragmentManager mgr = this.getFragmentManager();
        Fragment existing = this.getFragmentManager().findFragmentByTag(TAG_DETAIL_APT);
        // After recreation the FragmentManager restores the tagged fragment by itself, so a new
        // one is added only when none carries the tag; otherwise two DetailApt views would stack
        // in agd_layMain.
        if (existing == null) {
            Fragment frg = new DetailApt();
            Bundle bdl = new Bundle();
            // The model travels as its JSON string, since JSONObject itself is not Serializable.
            bdl.putSerializable("garageDetail", model.toString());
            bdl.putSerializable("parkingSites", this.getParkingSites());
            bdl.putSerializable("garage", this.getGarage());
            frg.setArguments(bdl);
            FragmentTransaction tx = mgr.beginTransaction();
            tx.add(R.id.agd_layMain, frg, TAG_DETAIL_APT);
            tx.commit();
        }
    }
    private void initSubscriptions(final IGarage garage) {
        ParkingSites parking = this.getParkingSites();
        ServiceArea svcArea = this.getServiceArea();
        // The request runs asynchronously and observeOn moves its result to the main thread, which
        // the callbacks need because they add fragments.
        Observable<JSONObject> obs = this.api.getGarageDetail(garage, svcArea, parking, Api.Io.Async)
                .observeOn(AndroidSchedulers.mainThread());
        Subscription s = obs.subscribe(
                new Action1<JSONObject>() {
                    @Override
                    public void call(JSONObject obj) {
                        GarageDetailApt.this.model = obj;
                        GarageDetailApt.this.reinitPageOfferingsHistory(obj);
                        GarageDetailApt.this.initFragments(obj);
                    }
                },
                new Action1<Throwable>() {

                    @Override
                    public void call(Throwable e) {
                        // Failure ends the screen through showTerminationMessage with the
                        // exception's message.
                        GarageDetailApt.this.showTerminationMessage("Error", e.getMessage());
                    }
                }
        );
        this.subscriptions.put(SUB_GARAGE_DETAIL, s);
    }

    /**
     * Builds a directions query with the garage as destination and, when a location is known, the
     * device as start. Example: garage at 40.1,-74.2 with loc null gives daddr=40.1,-74.2; with
     * loc at 40.0,-74.0 it gives daddr=40.1,-74.2&saddr=40.0,-74.0.
     */
    protected String buildDirectionsParams(Location loc, IGarage g) {
        StringBuilder bldr = new StringBuilder()
            .append("daddr=").append(g.getPosition().latitude)
            .append(",").append(g.getPosition().longitude);
        if (loc != null) {
            bldr.append("&saddr=").append(loc.getLatitude()).append(",").append(loc.getLongitude());
        }
        return bldr.toString();
    }

    // --------------- GARAGE DETAIL METHODS ----------

    @Override
    public void initPageOfferingsHistory(final Bundle savedInstanceState) {
        PageOfferingHistory hist;
        // A fresh activity starts with no offerings; a restored one rebuilds the history from
        // parallel arrays of offering names and accepted flags, which check.expect requires to be
        // present.
        if (savedInstanceState == null) {
            hist = new PageOfferingHistory(new ValueAddedService[]{}, this.check);
        } else {
            String[] os = savedInstanceState.getStringArray("pageOfferings");
            boolean[] states = savedInstanceState.getBooleanArray("pageOfferingsAccepted");
            this.check.expect(os != null && states != null, "missing state for page offering history");
            hist = new PageOfferingHistory(os, states, this.check);
        }
        this.setPageOfferingHistory(hist);
    }

    private void reinitPageOfferingsHistory(final JSONObject obj) {
        // Only responses carrying the apr_facilities key switch the history to a single Apr
        // offering; otherwise the empty history from onCreate stays. This runs only on the fetch
        // path, not when the model is restored.
        if (obj.has("apr_facilities")) {
            this.setPageOfferingHistory(
                new PageOfferingHistory(new ValueAddedService[]{ValueAddedService.Apr}, this.check)
            );
        }
    }
}
