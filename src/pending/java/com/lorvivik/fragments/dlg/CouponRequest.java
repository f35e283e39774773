/*
 * Dialog fragment that asks for an email address, built as a CouponRequestDlg from the email and
 * mode in its arguments. Once the activity is created it subscribes to the dialog's OK and Cancel
 * clicks and keeps the subscriptions in a keyed map so that onDestroy can release them. OK
 * validates the typed email. If it is valid, the email and mode go to the hosting activity, which
 * must implement ICouponable, and the dialog dismisses; otherwise the first error message is shown
 * inline. Cancel, and cancelling by back or outside touch, only dismiss.
 */
package com.lorvivik.fragments.dlg;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lorvivik.R;
import com.lorvivik.activities.interfaces.ICouponable;
import com.lorvivik.dialogs.CouponRequestDlg;
import com.renleto.core.enums.ValueAddedService;
import com.renleto.core.util.Strings;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.Subscription;
import rx.android.observables.ViewObservable;
import rx.functions.Action1;

public class CouponRequest  extends DialogFragment {

    public static final String ATTR_EMAIL = "email";
    /**
     * The mode value must be the name of a ValueAddedService constant: valueOf throws
     * IllegalArgumentException for an unknown name and NullPointerException if the argument is
     * missing.
     */
    public static final String ATTR_MODE = "mode";
    
    /**
     * These keys only identify entries in the subscriptions map; they must differ so that one put
     * does not replace the other.
     */
    private final int SUB_SUBMIT_CLICK = 0;
    private final int SUB_CANCEL_CLICK = 1;

    @SuppressLint("UseSparseArrays")
    private HashMap<Integer, Subscription> subscriptions = new HashMap<Integer, Subscription>();

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        String email = getArguments().getString(ATTR_EMAIL);
        String mode = getArguments().getString(ATTR_MODE);
        return new CouponRequestDlg(getActivity(), email, ValueAddedService.valueOf(mode));
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        
        // The dialog was built by onCreateDialog earlier in the fragment lifecycle, so getDialog()
        // can find its views here.
        initSubscriptions();
    }
    
    @Override
    public void onCancel(DialogInterface dlg) {
        dismiss();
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
        View btnOk = getDialog().findViewById(R.id.dcve_btnOk);
        // The false argument means no click event is emitted on subscribe, only real taps.
        Subscription s1 = ViewObservable.clicks(btnOk, false).subscribe(new Action1<View>() {
            
            @Override
            public void call(View vw) {
                onClickOk();
            }
        });
        subscriptions.put(SUB_SUBMIT_CLICK, s1);
        
        View btnCancel = getDialog().findViewById(R.id.dcve_btnCancel);
        Subscription s2 = ViewObservable.clicks(btnCancel, false).subscribe(new Action1<View>() {
            @Override
            public void call(View view) {
                dismiss();             
            }
        });
        subscriptions.put(SUB_CANCEL_CLICK, s2);
    }
    
    public void onClickOk() {
        Activity ctx = getActivity();
        // The mode is read again from the arguments rather than stored, so the same valueOf rules
        // apply here.
        ValueAddedService mode = ValueAddedService.valueOf(getArguments().getString(ATTR_MODE));
        EditText edtEmail = (EditText)getDialog().findViewById(R.id.dcve_edtEmail);
        TextView txtErrMsg = (TextView)getDialog().findViewById(R.id.dcve_txtErrorMsg);
        
        String email = edtEmail.getText().toString();
        // Checks run in a fixed order and every failing check adds a message. For example, "user@"
        // fails both the trailing-@ check and the dot check, and only "missing a server name" is
        // shown.
        List<String> errors = validateEmail(email);
        if(errors.isEmpty()) {
            txtErrMsg.setVisibility(View.GONE);
            // pass data back to activity and dismiss
            ICouponable activity = (ICouponable)ctx;
            // The activity must implement ICouponable or this cast throws ClassCastException.
            activity.onClickOkCouponOrGuaranteeReq(email, mode); // notify activity
            dismiss();
        } else {
            // reset and show error
            txtErrMsg.setText(errors.get(0));
            txtErrMsg.setVisibility(View.VISIBLE);
        }
    }

    private ArrayList<String> validateEmail(String email) {
        ArrayList<String> errors = new ArrayList<String>();

        // A blank entry also fails the contains test below, so it yields two messages with the
        // blank one first.
        if(Strings.isBlank(email)) {
            errors.add("The email field can not be blank.");
        }

        if(email.startsWith("@")) {
            errors.add("The email address is missing a username.");
        }

        if(email.endsWith("@")) {
            errors.add("The email address is missing a server name");
        }

        // The '@' and '.' need only appear somewhere, in any order, so "a.b@c" passes.
        if(!email.contains("@") || !email.contains(".")) {
            errors.add("The email address is not valid");
        }

        return errors;
    }
}
