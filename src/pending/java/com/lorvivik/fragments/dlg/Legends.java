/*
 * Dialog fragment showing a LegendsDlg built from its arguments: destination service area, parking
 * sites, an anchor int and two marker-visibility flags. After the activity is created it
 * subscribes to clicks on the legend background, and any such tap dismisses the dialog. The single
 * subscription is kept in a keyed map and released in onDestroy.
 */
package com.lorvivik.fragments.dlg;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.View;

import com.lorvivik.R;
import com.lorvivik.dialogs.LegendsDlg;
import com.renleto.core.data.ServiceArea;
import com.renleto.core.data.extra.ParkingSites;

import java.util.HashMap;

import rx.Subscription;
import rx.android.observables.ViewObservable;
import rx.functions.Action1;

public class Legends extends DialogFragment {
    
    public static final String ARG_DESTINATION_SVC_AREA = "destinationSvcArea";
    public static final String ARG_PARKING_SITES = "parkingSites";
    public static final String ARG_ANCHOR = "anchor";
    /**
     * The stored key is "naMakersVisible"; callers must use this constant so that the key written
     * matches the key read.
     */
    public static final String ARG_NA_MARKERS_VISIBLE = "naMakersVisible";
    public static final String ARG_METERED_MARKERS_VISIBLE = "meteredMarkersVisible";
    
    
    /**
     * Key for the only entry in the subscriptions map.
     */
    private static final int SUB_BACKGROUND_CLICK = 10;
    
    @SuppressLint("UseSparseArrays")
    private HashMap<Integer, Subscription> subscriptions = new HashMap<Integer, Subscription>();

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        ServiceArea sa = (ServiceArea)getArguments().getSerializable(ARG_DESTINATION_SVC_AREA);
        ParkingSites parking = (ParkingSites)getArguments().getSerializable(ARG_PARKING_SITES);
        // Missing values fall back to Bundle defaults: 0 for the anchor and false for both flags.
        int anchor = getArguments().getInt(ARG_ANCHOR);
        boolean showingNAMarkers = getArguments().getBoolean(ARG_NA_MARKERS_VISIBLE);
        boolean showingMeteredMarkers = getArguments().getBoolean(ARG_METERED_MARKERS_VISIBLE);
        
        return new LegendsDlg(getActivity(), sa, parking, anchor, showingNAMarkers, showingMeteredMarkers);
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // onCreateDialog has already built the dialog by this point, so the background view can be
        // found.
        initSubscriptions();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Each subscription not yet unsubscribed is released, so the click listener no longer
        // calls dismiss.
        for(Subscription s : subscriptions.values()) {
            if(!s.isUnsubscribed()) {
                s.unsubscribe();
            }
        }
    }
    
    private void initSubscriptions() {
        View background = getDialog().findViewById(R.id.dl_layLegends);
        // The false argument suppresses an initial emission, so only a real tap dismisses.
        Subscription s = ViewObservable.clicks(background, false).subscribe(new Action1<View>() {
            
            @Override
            public void call(View vw) {
                dismiss();
            }
        });
        subscriptions.put(SUB_BACKGROUND_CLICK, s);
    }
}
