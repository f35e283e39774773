/*
 * Checks whether Google Play services are available and reports the outcome as one Boolean through
 * an AsyncSubject that callers read via asObservable. onCreateDialog completes the subject at once
 * if the services are available, or if the library offers no error dialog. Otherwise it returns
 * the library's error dialog, and the user's remediation result arrives in onActivityResult under
 * the request code below. Dismissing or cancelling the dialog emits false.
 */
package com.lorvivik.fragments.dlg;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.renleto.core.prefs.AsObservable;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

import rx.Observable;
import rx.subjects.AsyncSubject;

public class PlayServicesRemediateDlg extends DialogFragment implements AsObservable<Boolean> {

    private static final int REQUEST_PLAY_SERVICES_REMEDIATION = 9000;
    /**
     * An AsyncSubject delivers only the last value emitted before onCompleted, so each subscriber,
     * even a late one, gets exactly one outcome. Events after the first completion are ignored, so
     * the false sent by a later onDismiss cannot replace an earlier true.
     */
    private AsyncSubject<Boolean> subject = AsyncSubject.create();

    @Override
    public Observable<Boolean> asObservable() {
        return subject.asObservable();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the result of the activity launched from the error dialog counts; results with
        // other request codes pass through untouched.
        if(requestCode == REQUEST_PLAY_SERVICES_REMEDIATION) {
            if(resultCode == Activity.RESULT_OK) {
                subject.onNext(Boolean.TRUE);
            } else {
                subject.onNext(Boolean.FALSE);
            }
            subject.onCompleted();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        Dialog dlg = null;
        int rslt = GooglePlayServicesUtil.isGooglePlayServicesAvailable(getActivity());
        if(rslt != ConnectionResult.SUCCESS) {
            dlg = GooglePlayServicesUtil.getErrorDialog(rslt, getActivity(), REQUEST_PLAY_SERVICES_REMEDIATION);
            if(dlg == null) { // device cannot resolve, will not recover
                subject.onNext(Boolean.FALSE);
                subject.onCompleted();
            }
        } else {
            subject.onNext(Boolean.TRUE);
            subject.onCompleted();
        }

        return dlg;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // This emits false when the user leaves without a result; if the subject has already
        // completed, this has no effect.
        subject.onNext(Boolean.FALSE);
        subject.onCompleted();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        subject.onNext(Boolean.FALSE);
        subject.onCompleted();
    }
}
