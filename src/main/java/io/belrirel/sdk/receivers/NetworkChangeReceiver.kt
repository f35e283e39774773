/*
 * On each connectivity broadcast, checks NetworkHelper and calls restore on Api only while the
 * device reports a connection.
 */
package io.belrirel.sdk.receivers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import io.belrirel.sdk.api.Api

import unnamed.NetworkHelper

class NetworkChangeReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent?) {
        if (NetworkHelper.isConnected(context)) {
            Api.init(context).restore()
        }
    }
}
