/*
 * Turns scan-failed broadcasts sent through the app-local broadcast manager into a callback.
 * registerListener stores the callback and registers the receiver for ACTION_SCAN_FAILED.
 * onReceive checks the action and error code, and unregisterListener detaches the receiver. The
 * stored callback is shared state, so registerListener must run first for any failure to reach a
 * listener.
 */
package com.ixlarix.android.sdk.ble.internal

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.localbroadcastmanager.content.LocalBroadcastManager

/**
 * Listens for AltBeacon scan-failed broadcasts and reports a failure to start scanning
 * to the registered listener.
 */
internal class AltBeaconScanFailedHelper(context: Context) {

    private val localBroadcastManager = LocalBroadcastManager.getInstance(context)

    private var scanError: ((Throwable) -> Unit)? = null

    private val scannerFailedReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent?) {
            val action = intent?.action
            // Only error code 2 (ERROR_SCAN_FAILED_TO_START) raises BleStartScanException. A
            // missing extra reads as -1 and is ignored.
            if (action?.startsWith(ACTION_SCAN_FAILED, ignoreCase = true) == true) {
                val errorCode = intent?.getIntExtra(EXTRA_ERROR_CODE, -1)
                if (errorCode == ERROR_SCAN_FAILED_TO_START) {
                    scanError?.invoke(BleStartScanException("Failed to scan"))
                }
            }
        }
    }

    fun registerListener(scanError: (Throwable) -> Unit) {
        // Each call replaces the previous callback.
        this.scanError = scanError
        val scanFailedFilter = IntentFilter(ACTION_SCAN_FAILED)
        localBroadcastManager.registerReceiver(
            scannerFailedReceiver,
            scanFailedFilter
        )
    }

    fun unregisterListener() {
        localBroadcastManager.unregisterReceiver(scannerFailedReceiver)
    }

    companion object {
        const val ACTION_SCAN_FAILED = "onScanFailed"
        const val EXTRA_ERROR_CODE = "errorCode"
        const val ERROR_SCAN_FAILED_TO_START = 2
    }
}
