/*
 * Dialog fragment for choosing garage filter criteria. It builds a GarageFilterDlg from its
 * arguments: required amenities, rate structure, an optional service area and an anchor int. It
 * then wires rx subscriptions to the dialog's buttons, its background, the clearance text fields
 * and the checkboxes. Checkbox and clearance changes update the dialog through its callbacks and
 * send a Filter tracking event with the box's On or Off state. Apply validates through the dialog
 * and, if valid, passes the chosen GarageDataPrefs to the hosting activity as a DialogListener
 * before dismissing. The tracker is injected in onAttach, before any subscription can fire.
 */
package com.lorvivik.fragments.dlg;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import com.lorvivik.R;
import com.lorvivik.activities.BpActivity;
import com.lorvivik.dialogs.GarageFilterDlg;
import com.renleto.core.data.ServiceArea;
import com.renleto.core.enums.RateStructure;
import com.renleto.core.prefs.GarageDataPrefs;
import com.renleto.core.tracking.ITracker;
import com.renleto.core.tracking.Variables;
import com.renleto.core.util.Maybe;
import com.google.inject.Inject;
import com.google.inject.Injector;

import java.util.HashMap;
import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.android.observables.ViewObservable;
import rx.functions.Action1;

public class GarageFilter extends DialogFragment {
	
    /**
     * The rate structure argument must be the name of a RateStructure constant, or valueOf throws.
     */
    public static final String ARG_RATE_STRUCTURE = "rateStructure";
    public static final String ARG_REQUIRED_AMENITIES = "requiredAmenities";
    public static final String ARG_SVC_AREA = "serviceArea";
    public static final String ARG_ANCHOR = "anchor";

    /**
     * These values only key the subscriptions map and carry no other meaning; they must stay
     * distinct so that no put replaces another subscription that would then never be unsubscribed.
     */
    private static final int SUB_BACKGROUND_TAP = 13;
    private static final int SUB_CANCEL_DLG = 3;
    private static final int SUB_ACCEPT_CHANGES = 4;
    private static final int SUB_CLEARANCE_CHANGE = 5;
    private static final int SUB_SELF_CHANGE = 6;
    private static final int SUB_VALET_CHANGE = 7;
    private static final int SUB_INDOOR_CHANGE = 8;
    private static final int SUB_OUTDOOR_CHANGE = 9;
    private static final int SUB_NOCASH_CHANGE = 10;
    private static final int SUB_ELEC_CHARGE_CHANGE = 11;
    private static final int SUB_SUV_CHANGE = 12;


    @SuppressLint("UseSparseArrays")
    private HashMap<Integer, Subscription> subscriptions = new HashMap<Integer, Subscription>(); 
    
    /**
     * The tag passed to onDialogOk, so the activity can tell this dialog's result from others.
     */
    private static final String TAG = GarageFilter.class.getSimpleName();
    
    @Inject
    ITracker tracker;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be a BpActivity; its injector fills the tracker field here.
        BpActivity bpActivity = (BpActivity)activity;
        Injector inj = bpActivity.getInjector();
        inj.injectMembers(this);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
	    GarageDataPrefs reqAmenities = (GarageDataPrefs)getArguments().getSerializable(ARG_REQUIRED_AMENITIES);
	    RateStructure rs = RateStructure.valueOf(getArguments().getString(ARG_RATE_STRUCTURE));
	    // The service area may be absent, so it is wrapped in Maybe before it reaches the dialog.
	    ServiceArea saOrNull = (ServiceArea)getArguments().getSerializable(ARG_SVC_AREA);
	    // Bundle.getInt returns 0 when the anchor was not supplied.
	    int anchor = getArguments().getInt(ARG_ANCHOR);
	    
	    Maybe<ServiceArea> sa = Maybe.just(saOrNull);
	    
	    return new GarageFilterDlg(getActivity(), sa, reqAmenities, rs, anchor);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        
        // This runs after onCreateDialog, so the GarageFilterDlg whose views are looked up already
        // exists.
        initSubscriptions();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        for(Subscription s : subscriptions.values()) {
            if(!s.isUnsubscribed()) {
                s.unsubscribe();
            }
        }
    }
    
    private void initSubscriptions() {
        // This is the GarageFilterDlg from onCreateDialog, captured as final so the listeners can
        // call its callbacks.
        final GarageFilterDlg dlg = (GarageFilterDlg)getDialog();
        
        // Declared final because the background listener reads its visibility at tap time.
        final View btnCancel = dlg.findViewById(R.id.mf_btnCancel);
        Subscription s1 = ViewObservable.clicks(btnCancel, false).subscribe(new Action1<View>() {
            @Override
            public void call(View vw) {
                dismiss();
            }
        });
        subscriptions.put(SUB_CANCEL_DLG, s1);

        // background tap - when Cancel Button is visible, same as if tapped cancel
        // when cancel button hidden, same as if tapped apply
        View background = dlg.findViewById(R.id.mf_layFilter);
        Subscription sb = ViewObservable.clicks(background, false).subscribe(new Action1<View>() {
            
            @Override
            public void call(View vw) {
                if(btnCancel.getVisibility() == View.VISIBLE) {
                    // cancel
                    dismiss();
                } else {
                    // accept
                    onTapApply();
                }
            }
        });
        subscriptions.put(SUB_BACKGROUND_TAP, sb);

        final View btnApply = dlg.findViewById(R.id.mf_btnApply);
        Subscription s2 = ViewObservable.clicks(btnApply, false).subscribe(new Action1<View>() {
            @Override
            public void call(View vw) {
                onTapApply();
            }

        });
        subscriptions.put(SUB_ACCEPT_CHANGES, s2);

        EditText edtFt = (EditText)dlg.findViewById(R.id.mf_edtFt);
        EditText edtIn = (EditText)dlg.findViewById(R.id.mf_edtIn);
        // Each observable emits its field's text on change; false means the current text is not
        // emitted on subscribe.
        Observable<String> t1 = ViewObservable.input(edtFt, false);
        Observable<String> t2 = ViewObservable.input(edtIn, false);
        
        // Both fields share one handler, which receives only the text of the field that changed.
        // For example, typing "6" gives length 1 and runs the update, while "10" is skipped.
        Subscription s3 = Observable.merge(t1, t2).subscribe(new Action1<String>() {

            @Override
            public void call(String text) {
                if(text.length() < 2) { // if one digit, need to uncheck the checkbox. two digits should already going to disable it.
                    dlg.onClearanceChanged(); // ui update
                    // getDialog() returns the same dialog as dlg. Tracking reads the max-height
                    // box's state after onClearanceChanged has run.
                    CheckBox chkMaxHeight = (CheckBox)getDialog().findViewById(R.id.mf_chkMaxHeight);
                    trackCheckBoxChange(chkMaxHeight, Variables.Actions.MaxHeight);
                }
            }
        });
        subscriptions.put(SUB_CLEARANCE_CHANGE, s3);
        
        final CheckBox chkSelf = (CheckBox)dlg.findViewById(R.id.mf_chkSelfParking);
        // Checkbox input emits the new checked value. Self, valet, indoor and outdoor forward it
        // to the dialog before tracking; no-cash, electric charging and SUV only track.
        Subscription s4 = ViewObservable.input(chkSelf, false).subscribe(new Action1<Boolean>() {

            @Override
            public void call(Boolean tf) {
                dlg.onSelfChanged(tf);
                trackCheckBoxChange(chkSelf, Variables.Actions.Self);
            }
        });
        subscriptions.put(SUB_SELF_CHANGE, s4);
        
        final CheckBox chkValet = (CheckBox)dlg.findViewById(R.id.mf_chkValetParking);
        Subscription s5 = ViewObservable.input(chkValet, false).subscribe(new Action1<Boolean>() {

            @Override
            public void call(Boolean tf) {
                dlg.onValetChanged(tf);
                trackCheckBoxChange(chkValet, Variables.Actions.Valet);
            }
        });
        subscriptions.put(SUB_VALET_CHANGE, s5);

        final CheckBox chkIn = (CheckBox)dlg.findViewById(R.id.mf_chkIndoorGarages);
        Subscription s6 = ViewObservable.input(chkIn, false).subscribe(new Action1<Boolean>() {

            @Override
            public void call(Boolean tf) {
                dlg.onIndoorChanged(tf); 
                trackCheckBoxChange(chkIn, Variables.Actions.Indoor);
            }
        });
        subscriptions.put(SUB_INDOOR_CHANGE, s6);
        
        final CheckBox chkOut = (CheckBox)dlg.findViewById(R.id.mf_chkOutdoorLots);
        Subscription s7 = ViewObservable.input(chkOut, false).subscribe(new Action1<Boolean>() {

            @Override
            public void call(Boolean tf) {
                dlg.onOutdoorChanged(tf);
                trackCheckBoxChange(chkOut, Variables.Actions.Outdoor);
            }
        });
        subscriptions.put(SUB_OUTDOOR_CHANGE, s7);
        
        final CheckBox chkNoCash = (CheckBox)dlg.findViewById(R.id.mf_chkNoCashOnly);
        Subscription s8 = ViewObservable.input(chkNoCash, false).subscribe(new Action1<Boolean>() {

            @Override
            public void call(Boolean tf) {
                trackCheckBoxChange(chkNoCash, Variables.Actions.NoCashLots);
            }
        });
        subscriptions.put(SUB_NOCASH_CHANGE, s8);
        
        final CheckBox chkElec = (CheckBox)dlg.findViewById(R.id.mf_chkElectricCharging);
        Subscription s9 = ViewObservable.input(chkElec, false).subscribe(new Action1<Boolean>() {

            @Override
            public void call(Boolean tf) {
                trackCheckBoxChange(chkElec, Variables.Actions.ElectricChrg);
            }
        });
        subscriptions.put(SUB_ELEC_CHARGE_CHANGE, s9);
    
        final CheckBox chkSuv = (CheckBox)dlg.findViewById(R.id.mf_chkSuvMiniVan);
        Subscription s10 = ViewObservable.input(chkSuv, false).subscribe(new Action1<Boolean>() {

            @Override
            public void call(Boolean tf) {
                trackCheckBoxChange(chkSuv, Variables.Actions.Suv);
            }
        });
        subscriptions.put(SUB_SUV_CHANGE, s10);
    }

    /**
     * The label comes from isChecked at call time, not from the emitted value, so it reflects the
     * box after any dialog callback has run. Checking valet, for example, sends Filter, Valet, On.
     */
    private void trackCheckBoxChange(CheckBox vw, Variables.Actions actions) {
        if(vw.isChecked()) {
            tracker.trackEvent(Variables.Categories.Filter, actions, Variables.Labels.On);
        } else {
            tracker.trackEvent(Variables.Categories.Filter, actions, Variables.Labels.Off);
        }
    }
    
    private void onTapApply() {
        final GarageFilterDlg dlg = (GarageFilterDlg)getDialog();
        // The dialog's validate supplies the messages; an empty list means the selection can be
        // applied.
        List<String> errors = dlg.validate();
        if(errors.isEmpty()) {
            GarageDataPrefs as = dlg.getRequiredAmenities();
            @SuppressWarnings("unchecked")
            DialogListener<GarageDataPrefs> ctx = (DialogListener<GarageDataPrefs>)getActivity();
            ctx.onDialogOk(TAG, as);
            dismiss();
        } else {
            // Only the first error is shown, as a long toast, and the dialog stays open.
            Toast.makeText(getActivity(), errors.get(0), Toast.LENGTH_LONG).show();
        }   
    }
}
