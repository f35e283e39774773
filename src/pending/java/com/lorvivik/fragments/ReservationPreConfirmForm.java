/*
 * Shows a reservation pre-confirmation form and returns the user's choice to the host activity as
 * an activity result. On first creation, the pre-confirm JSON is fetched asynchronously for the
 * service area, parking sites and garage passed as arguments. On success, the view model is bound
 * to the data and the Book button is wired; on failure, an alert dialog is shown. Booking checks
 * the two email fields, then finishes with RESULT_OK and extras holding the barcode from the JSON
 * and the email; Cancel finishes with RESULT_CANCELED. The fetched JSON is kept in instance state,
 * so recreation replays the success path without refetching.
 */
package com.lorvivik.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DialogFragment;
import android.app.Fragment;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import com.lorvivik.R;
import com.lorvivik.activities.BpActivity;
import com.lorvivik.viewmodel.IViewModel;
import com.renleto.core.api.Api;
import com.renleto.core.api.IHttpApi;
import com.renleto.core.data.IGarage;
import com.renleto.core.data.ServiceArea;
import com.renleto.core.data.extra.ParkingSites;
import com.renleto.core.prefs.User;
import com.renleto.core.util.Check;
import com.renleto.core.util.Strings;
import com.google.inject.Inject;
import com.google.inject.Injector;
import com.google.inject.name.Named;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscription;
import rx.android.observables.AndroidObservable;
import rx.android.observables.ViewObservable;
import rx.functions.Action1;

public class ReservationPreConfirmForm extends Fragment {

    /**
     * Argument keys; the values are read with getSerializable and cast, so callers must store
     * ParkingSites, IGarage and ServiceArea objects under them, or a ClassCastException follows.
     */
    public final static String ARG_PARKING_SITES = "parkingSites";
    public final static String ARG_GARAGE = "garage";
    public final static String ARG_SERVICE_AREA = "serviceArea";
    /**
     * Used as a field name in the pre-confirm JSON, not as an argument key.
     */
    public final String ARG_BARCODE = "barcode";

    /**
     * Extra keys of the result Intent built in onTapBookReservation.
     */
    public final static String EXTRA_BARCODE = "barcode";
    public final static String EXTRA_EMAIL = "email";

    private static final String TAG = ReservationPreConfirmForm.class.getSimpleName();
    private static final String TAG_ALERT_DLG = TAG + ".alertDlg";

    /**
     * Keys in subscriptions; putting again under the same key replaces the stored reference.
     */
    private final int SUB_CANCEL_DLG = 47;
    private final int SUB_BOOK_RESERVATION = 48;
    private final int SUB_PRECONFIRM_INFO = 49;

    @Inject private SharedPreferences settings;
    @Inject private IHttpApi api;
    /**
     * Given "title", "message" and "finishActivity" arguments before it is shown in
     * onReservationPreConfirmDataFailure.
     */
    @Inject @Named("Alert") private DialogFragment alertDlg;
    @Inject @Named("ResPreConfirmVm") private IViewModel<JSONObject> viewModel;
    @Inject private Check check;

    @SuppressLint("UseSparseArrays")
    private HashMap<Integer, Subscription> subscriptions = new HashMap<Integer, Subscription>();

    /**
     * Null until the fetch succeeds or the JSON is restored from saved state; onTapBookReservation
     * reads it.
     */
    private JSONObject preConfirmInfo;

    private class State {
        public static final String PRE_CONFIRM_INFO = "preConfirmInfo";
    }

    public ReservationPreConfirmForm() {
        // Starts with an empty Bundle, so getArguments() is never null and callers can fill it in
        // before the fragment is attached.
        setArguments(new Bundle());
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be a BpActivity, or this cast throws; injecting here makes the fields
        // ready before onActivityCreated uses them.
        Injector inj = ((BpActivity)activity).getInjector();
        inj.injectMembers(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.frg_reservation_pre_confirm_form,
                container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The views from onCreateView exist by now, so the activity-level findViewById calls can
        // find the buttons.
        initSubscriptions();
        // Registers with no data at first; onReservationPreConfirmDataSuccess registers again with
        // the fetched JSON.
        viewModel.register(getActivity(), null);

        if (savedInstanceState == null) {
            getDialogData();
        }
        else {
            String json = savedInstanceState.getString(State.PRE_CONFIRM_INFO);
            // A null string means the state was saved before any fetch succeeded, so the data is
            // fetched again.
            if (json == null) {
                getDialogData();
            }
            else {
                try {
                    preConfirmInfo = new JSONObject(json);
                    // Rebuilds the view from the saved JSON without a network call.
                    onReservationPreConfirmDataSuccess(preConfirmInfo);
                } catch (JSONException e) {
                    check.fail(ReservationPreConfirmForm.class.getSimpleName() + ": " + e.getMessage());
                }
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved only after a successful fetch, which matches the null check in onActivityCreated.
        if (preConfirmInfo != null) {
            outState.putString(State.PRE_CONFIRM_INFO, preConfirmInfo.toString());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The check guards against viewModel being null in onDestroy.
        if (viewModel != null) {
            viewModel.unregister();
        }
        for (Subscription s : subscriptions.values()) {
            if (!s.isUnsubscribed()) {
                s.unsubscribe();
            }
        }
    }

    private void initSubscriptions() {
        // Cancel sets RESULT_CANCELED and closes the host activity.
        Subscription s = ViewObservable.clicks(getActivity().findViewById(R.id.rpc_btnCancel), false)
                .subscribe(new Action1<View>() {
                    public void call(View vw) {
                        Activity ctx = getActivity();
                        ctx.setResult(Activity.RESULT_CANCELED);
                        ctx.finish();
                    }
                });
        subscriptions.put(SUB_CANCEL_DLG, s);
    }

    private void getDialogData() {
        ParkingSites parking = (ParkingSites) getArguments().getSerializable(ARG_PARKING_SITES);
        IGarage garage = (IGarage) getArguments().getSerializable(ARG_GARAGE);
        ServiceArea sa = (ServiceArea) getArguments().getSerializable(ARG_SERVICE_AREA);

        // Binding to this fragment ties delivery of the API result to the fragment's lifecycle.
        Observable<JSONObject> obs = AndroidObservable.bindFragment(this,
                api.getReservationPreConfirm(sa, parking, garage, Api.Io.Async) );

        Subscription s = obs.subscribe(
                new Action1<JSONObject>() {
                    @Override
                    public void call(JSONObject info) {
                        // Stored before the success path, so saving state and booking can use it.
                        preConfirmInfo = info;
                        onReservationPreConfirmDataSuccess(info);
                    }
                },
                new Action1<Throwable>() {
                    @Override
                    public void call(Throwable e) {
                        onReservationPreConfirmDataFailure(e);
                    }
                });
        subscriptions.put(SUB_PRECONFIRM_INFO, s);
    }

    private void onReservationPreConfirmDataFailure(Throwable e) {
        Activity ctx = getActivity();
        if (ctx != null) {
            String title = ctx.getResources().getString(R.string.title_notice);
            // The message may be null, depending on the Throwable.
            String msg = e.getMessage();

            Bundle bundle = new Bundle();
            bundle.putString("title", title);
            bundle.putString("message", msg);
            // The flag is passed to the alert dialog with the title and message.
            bundle.putBoolean("finishActivity", true);

            alertDlg.setArguments(bundle);
            alertDlg.show(getFragmentManager(), TAG_ALERT_DLG);
        }
    }

    private void onReservationPreConfirmDataSuccess(JSONObject info) {
        // User is built from the injected preferences and passed to the view model together with
        // the JSON.
        User user = new User(settings, getActivity());
        ParkingSites parking = (ParkingSites) getArguments().getSerializable(ARG_PARKING_SITES);
        viewModel.register(getActivity(), info, user, parking);

        // Book is wired only after data has arrived, so preConfirmInfo is non-null whenever
        // onTapBookReservation runs.
        View btnBook = getActivity().findViewById(R.id.rpc_btnBookReservation);
        Subscription s = ViewObservable.clicks(btnBook, false)
                .subscribe(new Action1<View>() {
                    public void call(View vw) {
                        onTapBookReservation();
                    }
                });
        subscriptions.put(SUB_BOOK_RESERVATION, s);
    }

    private void onTapBookReservation() {
        List<String> errs = validate();
        if (errs.isEmpty())  {
            // optString returns an empty string when the JSON has no barcode field.
            String barcode = preConfirmInfo.optString(ARG_BARCODE);

            EditText edtEmail = (EditText)getActivity().findViewById(R.id.rpc_edtEmail);
            String email = edtEmail.getText().toString();

            Intent data = new Intent();
            data.putExtra(EXTRA_BARCODE, barcode);
            data.putExtra(EXTRA_EMAIL, email);

            getActivity().setResult(Activity.RESULT_OK, data);
            getActivity().finish();
        }
        else {
            // Only the first error is shown; an empty email, for example, yields both the missing
            // and the format error, and the toast shows the missing one.
            Toast.makeText(getActivity(), errs.get(0), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Check the form for errors
     * @return the error messages, empty if the form is valid
     */
    private List<String> validate() {
        Activity ctx = getActivity();
        ArrayList<String> errors = new ArrayList<String>();

        // check that first email is not blank
        EditText edtEmail = (EditText)ctx.findViewById(R.id.rpc_edtEmail);
        String email = edtEmail.getText().toString();
        // A blank email is reported here, and the format check below also fails for it.
        if (Strings.isBlank(email)) {
            errors.add(ctx.getResources().getString(R.string.rpc_email_missing));
        }

        // check that the first email does have the correct format
        if (!email.contains("@") || email.startsWith("@") || email.endsWith("@")) {
            // The format check only tests the position of "@": "a@b" passes, while "ab", "@b" and
            // "a@" fail.
            errors.add(ctx.getResources().getString(R.string.rpc_email_format));
        }

        // check that the second email is identical
        EditText edtEmailConf = (EditText)ctx.findViewById(R.id.rpc_edtEmailConfirm);
        String emailConf = edtEmailConf.getText().toString();
        // The comparison is exact, so "A@b" and "a@b", or a trailing space, count as not matching.
        if (!email.equals(emailConf)) {
            errors.add(ctx.getResources().getString(R.string.rpc_email_not_matching));
        }

        // Errors are returned in check order: missing, format, then mismatch.
        return errors;
    }

}
