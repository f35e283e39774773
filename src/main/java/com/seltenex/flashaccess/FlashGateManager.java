/*
 * Binds the local FlashBleService and drives gate requests through it: a monthly pass
 * check-in/out, or a transient check-in or check-out. Results come back as broadcasts, which
 * statusReceiver turns into listener callbacks. Calls must go in order: initialize binds the
 * service, serviceConnection sets bleService later, connect registers statusReceiver and starts
 * the service's connect, and only then do the check methods send anything. Each sent request
 * stores its arguments and pendingAction, and schedules retryTask. retryTask reconnects and
 * replays that request every retryDelay milliseconds until a result broadcast, cancel or unbind
 * removes it.
 */
package com.seltenex.flashaccess;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Parcelable;
import android.util.Log;

import androidx.annotation.Keep;

import java.util.ArrayList;
import java.util.UUID;

//This class is the the manager for the FlashBleService for gate
//use cases.

public class FlashGateManager {
    /**
     * Callbacks fired from statusReceiver and serviceConnection; onStatusError also reports a
     * failed Bluetooth initialization, not only errors from the service.
     */
    @Keep
    public interface FlashGateManagerListener {
        void onServiceInitialized();
        void onStatusSuccess();
        void onStatusError(String error);
        void onTicket(String ticket);
        void onTransientTicket(String ticket);
        void onRateAccepted();
        void onPricePresented(double price);
        void onDiscoveredBeacons(ArrayList<Parcelable> beacons);
        void onDiscoveredInRangeBeacons(ArrayList<Parcelable> beacons);
        void onCheckInTransientResponse(CheckInTransientResponse transientResponse);
        void onCheckOutTransientResponse(CheckOutTransientResponse transientResponse);
    }
    /**
     * Null until onServiceConnected runs, and again after onServiceDisconnected or unbind; every
     * forwarding method checks it and silently does nothing while it is null.
     */
    public FlashBleService bleService;
    public FlashGateManagerListener listener;
    public int beaconMajor;
    public int beaconMinor;
    public boolean logEnabled;
    public boolean autoReconnect;
    public boolean legacyScan;
    /**
     * Writes to logcat only when logEnabled is set; the message goes through String.format, so it
     * is treated as a format string.
     */
    public final void log(String format) {
        if(logEnabled)
            Log.d("FlashGateManager", String.format(format, (Object) null));
    }
    public UUID passId;
    public String siteCode;
    public String laneCode;
    public String operatorCode;
    //0 = check in transient, 1 = check out transient, 2 = check in/out monthly
    public Integer pendingAction;
    /**
     * Milliseconds, as Handler.postDelayed expects, so the default is 10 seconds; the initialize
     * overloads taking _retryDelay replace it.
     */
    public int retryDelay = 10000;
    /**
     * A Handler built with no Looper argument uses the constructing thread's Looper, so the
     * manager must be created on a thread that has one, such as the main thread.
     */
    public Handler retryHandler = new Handler();
    /**
     * One retry cycle tears down and rebuilds the connection, resends the stored request, then
     * reschedules itself, so it repeats until a result broadcast, cancel or unbind removes it.
     */
    public Runnable retryTask = new Runnable() {
        @Override
        public void run() {
            log("Timed out trying again");
            // disconnect unregisters statusReceiver, and connect registers it again.
            disconnect();
            // The no-argument connect sets proximityId and proximityDistance to null, so a retry
            // reconnects with the service's plain connect and drops any proximity value given
            // earlier.
            connect();
            if(pendingAction == 2) {
                if(bleService != null) {
                    bleService.checkInOutMonthly(passId);
                }
            }
            else if(pendingAction == 0) {
                if(bleService != null) {
                    bleService.checkInTransient(siteCode, laneCode, operatorCode);
                }
            }
            else if(pendingAction == 1) {
                if(bleService != null) {
                    bleService.checkOutTransient(siteCode, laneCode, operatorCode);
                }
            }
            // Removing first keeps at most one queued copy of the task.
            retryHandler.removeCallbacks(retryTask);
            retryHandler.postDelayed(retryTask, retryDelay);
        }
    };
    //This broadcast receiver received status updates from the FlashBleService.
    //Results are passed to the listener.
    public final BroadcastReceiver statusReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if ("com.seltenex.flashaccess.STATUS_SUCCESS".equals(action)) {
                retryHandler.removeCallbacks(retryTask);
                if(listener != null)
                    listener.onStatusSuccess();
            } else if ("com.seltenex.flashaccess.STATUS_ERROR".equals(action)) {
                retryHandler.removeCallbacks(retryTask);
                if(listener != null)
                    listener.onStatusError(intent.getStringExtra("com.seltenex.flashaccess.EXTRA_DATA"));
            } else if("com.seltenex.flashaccess.TICKET".equals(action)) {
                retryHandler.removeCallbacks(retryTask);
                if(listener != null)
                    listener.onTicket(intent.getStringExtra("com.seltenex.flashaccess.EXTRA_DATA"));
            } else if("com.seltenex.flashaccess.TRANSIENT_TICKET".equals(action)) {
                retryHandler.removeCallbacks(retryTask);
                if(listener != null)
                    listener.onTransientTicket(intent.getStringExtra("com.seltenex.flashaccess.EXTRA_DATA"));
            } else if("com.seltenex.flashaccess.RATE_ACCEPTED".equals(action)) {
                retryHandler.removeCallbacks(retryTask);
                if(listener != null)
                    listener.onRateAccepted();
            } else if("com.seltenex.flashaccess.PRICE_PRESENTED".equals(action)) {
                retryHandler.removeCallbacks(retryTask);
                // The extra is a decimal string, so "4.50" becomes 4.5; a missing or non-numeric
                // extra makes Double.parseDouble throw inside onReceive.
                if(listener != null)
                    listener.onPricePresented(Double.parseDouble(intent.getStringExtra("com.seltenex.flashaccess.EXTRA_DATA")));
            } else if ("com.seltenex.flashaccess.ACTION_DISCOVERED_BEACONS".equals(action)) {
                if(listener != null) {
                    Bundle extras = intent.getExtras();
                    listener.onDiscoveredBeacons(extras.getParcelableArrayList("com.seltenex.flashaccess.EXTRA_BEACONS"));
                }
            } else if ("com.seltenex.flashaccess.ACTION_DISCOVERED_IN_RANGE_BEACONS".equals(action)) {
                if(listener != null) {
                    Bundle extras = intent.getExtras();
                    listener.onDiscoveredInRangeBeacons(extras.getParcelableArrayList("com.seltenex.flashaccess.EXTRA_BEACONS"));
                }
            } else if ("com.seltenex.flashaccess.ACTION_TRANSIENT_RESPONSE".equals(action)) {
                retryHandler.removeCallbacks(retryTask);
                if(listener != null) {
                    Bundle extras = intent.getExtras();
                    // The response is dispatched by runtime type. A parcelable of any other type,
                    // or none, reaches no listener method, although the retry was already
                    // cancelled above.
                    Parcelable transientResponse = extras.getParcelable("com.seltenex.flashaccess.EXTRA_DATA");
                    if(transientResponse instanceof CheckInTransientResponse) {
                        log("Calling check in transient response listener");
                        listener.onCheckInTransientResponse((CheckInTransientResponse) transientResponse);
                    }
                    else if(transientResponse instanceof CheckOutTransientResponse) {
                        log("Calling check out transient response listener");
                        listener.onCheckOutTransientResponse((CheckOutTransientResponse) transientResponse);
                    }
                }
            }
        }
    };

    //Code for service connection. This is what initializes FlashBleService.
    public final ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder service) {
            log("Bluetooth service connected");
            // The cast relies on FlashBleService being a local bound service that returns its
            // LocalBinder from onBind.
            bleService = ((FlashBleService.LocalBinder) service).getService();

            log("Initializing Bluetooth");
            // On failure the listener gets onStatusError and never gets onServiceInitialized, but
            // bleService stays assigned, so later calls still reach the uninitialized service.
            if (!bleService.initialize(beaconMajor, beaconMinor, logEnabled, autoReconnect, legacyScan)) {
                Exception e = new Exception("Unable to initialize Bluetooth");
                Log.e("FlashGateManager", e.getMessage(), e);
                if(listener != null)
                    listener.onStatusError(e.getMessage());
                return;
            }
            if(listener != null)
                listener.onServiceInitialized();
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            // Runs only when the bound service is lost unexpectedly, not on unbindService.
            bleService.destroy();
            bleService = null;
            log("Bluetooth service disconnected");
        }
    };

    /**
     * Shorter overloads default to logging off, autoReconnect off and legacyScan on.
     */
    @Keep
    //This function binds the FlashBleService. Beacon values and logging are set via this.
    public void initialize(Context context, int _beaconMajor, int _beaconMinor) { initialize(context, _beaconMajor, _beaconMinor, false); }

    /**
     * These overloads set retryDelay before binding; the others keep its current value.
     */
    @Keep
    public void initialize(Context context, int _beaconMajor, int _beaconMinor, int _retryDelay) { retryDelay = _retryDelay; initialize(context, _beaconMajor, _beaconMinor, false); }

    @Keep
    public void initialize(Context context, int _beaconMajor, int _beaconMinor, boolean logEnabled) { initialize(context, _beaconMajor, _beaconMinor, logEnabled, false, true); }

    @Keep
    public void initialize(Context context, int _beaconMajor, int _beaconMinor, boolean logEnabled, int _retryDelay) { retryDelay = _retryDelay; initialize(context, _beaconMajor, _beaconMinor, logEnabled, false, true); }

    /**
     * Settings and context are stored before the feature check. On a device without Bluetooth LE
     * nothing is bound and no callback ever fires, so bleService stays null and every request is
     * ignored. Binding is asynchronous; wait for onServiceInitialized before calling connect or a
     * check method.
     */
    @Keep
    public void initialize(Context context, int _beaconMajor, int _beaconMinor, boolean logEnabled, boolean autoReconnect, boolean legacyScan) {
        this.logEnabled = logEnabled;
        this.autoReconnect = autoReconnect;
        this.legacyScan = legacyScan;
        this.context = context;
        beaconMajor = _beaconMajor;
        beaconMinor = _beaconMinor;
        if (!context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            return;
        }
        Intent gattServiceIntent = new Intent(this.context, FlashBleService.class);
        this.context.bindService(gattServiceIntent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * The two-argument connect chooses by precedence: a non-null id wins over a distance, and with
     * both null the service's plain connect is used.
     */
    @Keep
    public void connect() {
        Integer proximityId = null;
        Double proximityDistance = null;
        connect(proximityId, proximityDistance);
    }

    @Keep
    public void connect(Integer proximityId) {
        Double proximityDistance = null;
        connect(proximityId, proximityDistance);
    }

    @Keep
    public void connect(Double proximityDistance) {
        Integer proximityId = null;
        connect(proximityId, proximityDistance);
    }

    /**
     * Last arguments passed to connect.
     */
    public Integer proximityId;
    public Double proximityDistance;
    /**
     * Set by initialize and cleared by unbind; connect, disconnect and unbind dereference it, so
     * initialize must come first.
     */
    public Context context;
    /**
     * The receiver is registered on every call, even before the service is bound, but the
     * service's connect starts only when bound and not already scanning. Example: connect(3, 2.0)
     * calls bleService.connect(3), and the distance is ignored.
     */
    @Keep
    public void connect(Integer proximityId, Double proximityDistance) {
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.seltenex.flashaccess.STATUS_SUCCESS");
        intentFilter.addAction("com.seltenex.flashaccess.STATUS_ERROR");
        intentFilter.addAction("com.seltenex.flashaccess.TICKET");
        intentFilter.addAction("com.seltenex.flashaccess.TRANSIENT_TICKET");
        intentFilter.addAction("com.seltenex.flashaccess.RATE_ACCEPTED");
        intentFilter.addAction("com.seltenex.flashaccess.PRICE_PRESENTED");
        intentFilter.addAction("com.seltenex.flashaccess.ACTION_TRANSIENT_RESPONSE");
        intentFilter.addAction("com.seltenex.flashaccess.ACTION_DISCOVERED_BEACONS");
        intentFilter.addAction("com.seltenex.flashaccess.ACTION_DISCOVERED_IN_RANGE_BEACONS");
        // From Android 13, RECEIVER_NOT_EXPORTED limits delivery to broadcasts from this app.
        // Older versions instead require senders to hold the package-named permission; the null
        // scheduler delivers on the main thread.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(statusReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(statusReceiver, intentFilter, context.getPackageName() + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION", null);
        }
        this.proximityId = proximityId;
        this.proximityDistance = proximityDistance;
        if(bleService != null && !bleService.isScanning()) {
            if(this.proximityId != null) {
                bleService.connect(this.proximityId.intValue());
            }
            else if(this.proximityDistance != null) {
                bleService.connect(this.proximityDistance.doubleValue());
            }
            else {
                bleService.connect();
            }
        }
    }

    /**
     * The IllegalArgumentException swallowed here is what unregisterReceiver throws when the
     * receiver is not registered, as on a second disconnect or one before connect. A pending retry
     * is not cancelled.
     */
    @Keep
    public void disconnect() {
        if(bleService != null)
            bleService.disconnect();
        try {
            context.unregisterReceiver(statusReceiver);
        } catch(IllegalArgumentException ignored) { }
    }

    /**
     * Cancels retries and releases the service binding, but only disconnect unregisters
     * statusReceiver. With context cleared, initialize is needed before this manager is used
     * again.
     */
    @Keep
    public void unbind() {
        retryHandler.removeCallbacks(retryTask);
        context.unbindService(serviceConnection);
        bleService = null;
        context = null;
    }

    @Keep
    public void setFlashManagerListener(FlashGateManagerListener listener){
        this.listener = listener;
    }

    /**
     * The pass id and action are kept even when unbound, but nothing is sent and no retry is
     * scheduled unless bleService exists.
     */
    @Keep
    public void checkInOutMonthly(final UUID passId) {
        pendingAction = 2;
        this.passId = passId;
        if(bleService != null) {
            bleService.checkInOutMonthly(passId);
            retryHandler.removeCallbacks(retryTask);
            retryHandler.postDelayed(retryTask, retryDelay);
        }
    }

    @Keep
    public void checkInTransient(final String siteCode, final String laneCode, final String operatorCode) {
        pendingAction = 0;
        this.siteCode = siteCode;
        this.laneCode = laneCode;
        this.operatorCode = operatorCode;
        if(bleService != null) {
            bleService.checkInTransient(siteCode, laneCode, operatorCode);
            retryHandler.removeCallbacks(retryTask);
            retryHandler.postDelayed(retryTask, retryDelay);
        }
    }

    @Keep
    public void checkOutTransient(final String siteCode, final String laneCode, final String operatorCode) {
        pendingAction = 1;
        this.siteCode = siteCode;
        this.laneCode = laneCode;
        this.operatorCode = operatorCode;
        if(bleService != null) {
            bleService.checkOutTransient(siteCode, laneCode, operatorCode);
            retryHandler.removeCallbacks(retryTask);
            retryHandler.postDelayed(retryTask, retryDelay);
        }
    }

    @Keep
    public void vendGate() {
        if(bleService != null)
            bleService.vendGate();
    }

    @Keep
    public void cancel() {
        log("Cancelling");
        retryHandler.removeCallbacks(retryTask);
    }

    @Keep
    public void processExternalPayment() {
        if(bleService != null)
            bleService.processExternalPayment();
    }
}
