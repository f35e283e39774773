package com.lorvivik.receivers;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lorvivik.intents.IntentConsts;

/**
 * Applies the screen orientation carried in the broadcast
 * to the receiving activity.
 */
public class UiBroadcastReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(final Context context, Intent intent) {
		int requestedOrientation = intent.getExtras().getInt(IntentConsts.EXTRA_FIX_ORIENTATION);
		// The cast requires this receiver to be registered with an Activity as its context; any
		// other Context throws ClassCastException.
		Activity activity = (Activity)context;
		activity.setRequestedOrientation(requestedOrientation);
	}

}
