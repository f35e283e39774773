/*
 * Alert dialog telling the user that location services are unavailable. Cancel only dismisses. OK
 * opens the system location source settings screen when some activity can handle that intent, then
 * dismisses.
 */
package com.lorvivik.fragments.dlg;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;

import com.lorvivik.R;

public class LocationServicesResolver extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        
        // Title, message and button labels come from string resources; each button delegates to a
        // public method below.
        AlertDialog.Builder bldr = new AlertDialog.Builder(getActivity())
            .setTitle(R.string.title_notice)
            .setMessage(R.string.no_location_services)
            .setNegativeButton(R.string.shared_cancel, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {                  
                    onClickCancel();
                }
                
            })
            .setPositiveButton(R.string.shared_ok, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    onClickOk();
                }
                
            });
            
        return bldr.create();
    }
    
    public void onClickOk() {
        Activity ctx = getActivity();
        Intent resolve = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        // resolveActivity returns null when no installed activity handles the intent, and
        // startActivity would then throw ActivityNotFoundException, so in that case the dialog
        // just closes.
        if(resolve.resolveActivity(ctx.getPackageManager()) != null) {
            ctx.startActivity(resolve);
        }

        // This runs whether or not the settings screen was opened.
        dismiss();
    }
    
    public void onClickCancel() {
        dismiss();
    }

}
