/*
 * Ranges beacons in one fixed region, works out which lane the phone is closest to, then finds the
 * matching gate peripheral over BLE and drives a chain of GATT characteristic reads and writes to
 * check a monthly customer or a transient visitor in or out. A client binds through LocalBinder
 * and calls initialize, then connect to start ranging, then one of the check-in/out methods, which
 * calls openGate. The range notifier keeps mInRangeBeacons and mNumClose current, openGate turns
 * them into a lane and starts an LE scan, the scan callback connects GATT, and the GATT callback
 * dispatches each result to the next read or write. All session state lives in shared mutable
 * fields, most callbacks re-post work onto the main looper, and outcomes leave the service only as
 * broadcast intents.
 */
package com.seltenex.flashaccess;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.ParcelUuid;
import android.os.Parcelable;
import android.os.RemoteException;
import android.util.Base64;
import android.util.Log;

import androidx.annotation.Keep;

import flash.access.rates.model.RateStatus;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;

import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

import org.altbeacon.beacon.Beacon;
import org.altbeacon.beacon.BeaconManager;
import org.altbeacon.beacon.BeaconParser;
import org.altbeacon.beacon.Region;

import unnamed.BeaconServiceHost;
import unnamed.CheckDigits;
import unnamed.CollectionUtils;
import unnamed.FlashBeaconService;
import org.altbeacon.beacon.Identifier;
import unnamed.ItemPredicate;
import org.altbeacon.beacon.RangeNotifier;
import unnamed.RateManager;
import org.apache.commons.lang3.StringUtils;

/**
 * Kept as a whole by the annotation. Every field is public and mutable, and one session runs at a
 * time: connect and disconnect reset the shared flags. GATT reads and writes are chained, so each
 * completed operation in the callback issues the next one.
 */
@Keep
public class FlashBleService extends Service implements BeaconServiceHost {
    public static final String TAG = FlashBleService.class.getSimpleName();

    /**
     * SUCCESS carries no extra. ERROR carries either a numeric GATT status or the text after the
     * first '|' of a failure status string, in EXTRA_DATA.
     */
    public static final String ACTION_STATUS_SUCCESS = "com.seltenex.flashaccess.STATUS_SUCCESS";
    public static final String ACTION_STATUS_ERROR = "com.seltenex.flashaccess.STATUS_ERROR";

    /**
     * Sent during a transient session when the ticket read differs, ignoring case, from a
     * non-blank mCurrentTicket.
     */
    public static final String ACTION_TRANSIENT_TICKET = "com.seltenex.flashaccess.TRANSIENT_TICKET";

    /**
     * Both carry a copied ArrayList of Beacon in EXTRA_BEACONS and are sent only while
     * mPresentBeacons is set. The in-range list is refiltered with distance filtering forced on.
     */
    public static final String ACTION_DISCOVERED_BEACONS = "com.seltenex.flashaccess.ACTION_DISCOVERED_BEACONS";
    public static final String ACTION_DISCOVERED_IN_RANGE_BEACONS = "com.seltenex.flashaccess.ACTION_DISCOVERED_IN_RANGE_BEACONS";

    /**
     * TICKET carries the monthly ticket text after its first '|'. PRICE_PRESENTED carries a
     * transient price string. TRANSIENT_RESPONSE carries a Parcelable check-in or check-out
     * response in EXTRA_DATA.
     */
    public static final String ACTION_TICKET = "com.seltenex.flashaccess.TICKET";
    public static final String ACTION_PRICE_PRESENTED = "com.seltenex.flashaccess.PRICE_PRESENTED";
    public static final String ACTION_RATE_ACCEPTED = "com.seltenex.flashaccess.RATE_ACCEPTED";
    public static final String ACTION_TRANSIENT_RESPONSE = "com.seltenex.flashaccess.ACTION_TRANSIENT_RESPONSE";

    /**
     * EXTRA_DATA holds a String or a Parcelable depending on the action, so receivers must read it
     * with the matching getter.
     */
    public static final String EXTRA_DATA = "com.seltenex.flashaccess.EXTRA_DATA";
    public static final String EXTRA_BEACONS = "com.seltenex.flashaccess.EXTRA_BEACONS";

    /**
     * The service UUID is the LE scan filter and is also looked up after service discovery. The
     * UUIDs below it are passed to getCharacteristic on that service.
     */
    public static UUID mDoorService = UUID.fromString("33333333-3333-3333-3333-333333333333");
    public static UUID mDoorDescriptor = UUID.fromString("33333333-3333-3333-3333-333333333330");
    public static UUID mPriceDescriptor = UUID.fromString("33333333-3333-3333-3333-333333333331");
    public static UUID mRatesDescriptor = UUID.fromString("33333333-3333-3333-3333-333333333332");
    public static UUID mLoginTokenDescriptor = UUID.fromString("33333333-3333-3333-3333-333333333334");
    public static UUID mTicketDescriptor = UUID.fromString("33333333-3333-3333-3333-333333333336");
    public static UUID mCardDescriptor = UUID.fromString("33333333-3333-3333-3333-333333333335");
    public static UUID mStatusDescriptor = UUID.fromString("33333333-3333-3333-3333-333333333339");
    public static UUID mConnectionStatusDescriptor = UUID.fromString("33333333-3333-3333-3333-333333333340");
    public static UUID mAPITokenDescriptor = UUID.fromString("33333333-3333-3333-3333-333333333341");
    public static UUID mVoucherDescriptor = UUID.fromString("33333333-3333-3333-3333-333333333342");

    //-----------------------------------------------------------------------------------------------------------------------------
    // Constants and Properties
    //-----------------------------------------------------------------------------------------------------------------------------
    public final IBinder mBinder = new LocalBinder();
    public BluetoothDevice mDeviceInUse = null;

    /**
     * Delay in milliseconds before the connection status is read again after the "ready" door
     * write.
     */
    public int mTimeDelay = 1;

    /**
     * True from startScan until scanLeDevice(false). openGate does nothing while it is set, and
     * stopScan only touches the scanner when it is set.
     */
    public boolean mLEScanning = false;
    public BluetoothLeScanner mScanner;
    public ScanSettings mScanSettings;

    /**
     * mAppID and mAuthKey feed GetHashString. mTransactionID and the optional mPhone go into the
     * voucher command written by ProcessTransient.
     */
    public String mAppID;
    public String mAuthKey;
    public String mTransactionID;
    public String mPhone;

    /**
     * 0 selects the monthly chain, 1 transient check-in and 2 transient check-out. The value is
     * also the first field of the voucher command.
     */
    public int mTransientType = 0;

    /**
     * Reports mScanning, which connect sets when ranging starts and stopScan clears.
     */
    public boolean isScanning(){
        return mScanning;
    }
    public boolean mScanning = false;
    public boolean mConnected;
    /**
     * While true, each voucher read that is not a "rsp:" response also reads the price. It is
     * cleared once a "Pay" price has been broadcast.
     */
    public boolean mPresentPrice = true;
    /**
     * Compared with the transient ticket read. While blank, every ticket read just schedules
     * another ticket read.
     */
    public String mCurrentTicket = "";

    /**
     * Set by disconnect and cleared by connect. connectMonthly returns early while it is set, so a
     * queue answer that arrives after disconnect starts nothing.
     */
    public boolean mRequestToDisconnect;

    /**
     * openGate starts the LE scan only while this is null, and reset clears it.
     */
    public BluetoothDevice mDevice;
    /**
     * Assigned on the main looper when connectGatt is queued. It is closed and nulled on the main
     * looper after a disconnect or a failed connection state.
     */
    public BluetoothGatt mGatt;
    /**
     * Set when the door service is discovered and cleared by disconnect. Most read and write
     * helpers check it before touching mGatt.
     */
    public BluetoothGattService mService;
    /**
     * mCardWritten lets the monthly price read go on to the rates. mRatesAccepted stops further
     * rate reads once the rate manager accepts. mErrorOccured makes a failure status broadcast
     * only once per monthly session.
     */
    public boolean mCardWritten;
    public boolean mRatesAccepted;
    public boolean mErrorOccured;

    /**
     * The door characteristic found at discovery. The connection-status handshake writes its byte
     * commands here, and reset nulls it.
     */
    public BluetoothGattCharacteristic mCharacteristic;
    /**
     * A scanned device name must contain mName. mLaneNum is the lane picked by getLane and must
     * equal the last whitespace-separated word of that name. stopScan clears it.
     */
    public String mName = "Gate";
    public String mLaneNum;

    public Context mContext;
    /**
     * Main-looper handler created in initialize. It is null until then, so openGate retries and
     * delayed reads need initialize to have run.
     */
    public Handler mHandler;

    /**
     * Flags for the connection-status handshake. mCheckingQueue tells the first status read from
     * the follow-up read, and mReady marks that the "ready" byte was just written.
     */
    public boolean mReady;
    public boolean mCheckingQueue;

    public BluetoothManager mManager;
    /**
     * mLog gates debug, info and verbose output, while errors always log. mPresentBeacons enables
     * beacon broadcasts. mFilterBeacons turns on the settings-distance filter when no RSSI or
     * distance limit is set.
     */
    public boolean mLog;
    public boolean mPresentBeacons;
    public boolean mFilterBeacons;

    /**
     * mBeacons is the latest filtered, sorted batch. mInRangeBeacons is the list openGate and
     * getLane work on: the same list as mBeacons unless beacons are being presented.
     */
    public List<Beacon> mBeacons;
    public List<Beacon> mInRangeBeacons;

    public BeaconManager mBeaconManager;
    public Region mRegion;
    public BeaconSettings mSettings;
    /**
     * connect sets at most one of these and never clears either. mRSSI takes precedence whenever
     * it is set, and when both are null the distance from mSettings is used.
     */
    public Integer mRSSI;
    public Double mDistance;
    /**
     * Count of beacons kept by the latest filter pass. openGate requires it to reach
     * mBeaconNearbyMinimalAmount.
     */
    public int mNumClose;

    /**
     * openGate needs at least mBeaconMinimalAmount entries in mInRangeBeacons and at least
     * mBeaconNearbyMinimalAmount close beacons before it picks a lane.
     */
    public int mBeaconMinimalAmount;
    public int mBeaconNearbyMinimalAmount;

    /**
     * Stops a second connectGatt from being queued while one is pending. reset clears it.
     */
    public boolean mConnectionInQueue;

    public BluetoothDevice mDiscoveredDevice;
    /**
     * Set by checkInOutMonthly. It is compared with the gate's login token and written into the
     * token when that is blank, so it must be set before the monthly chain runs.
     */
    public UUID mCustomerID;

    /**
     * Defaults are no logging, no beacon broadcasts and beacon filtering on.
     */
    public boolean initialize(int pBeaconMinimalAmount, int pBeaconNearbyMinimalAmount) {
        return initialize(pBeaconMinimalAmount, pBeaconNearbyMinimalAmount, false);
    }
    public boolean initialize(int pBeaconMinimalAmount, int pBeaconNearbyMinimalAmount, boolean log) {
        return initialize(pBeaconMinimalAmount, pBeaconNearbyMinimalAmount, log, false, true);
    }
    /**
     * Must run before connect. It stores the options, builds the main-looper handler and fetches
     * the LE scanner. It returns false, leaving beacons unconfigured and mRegion null, when there
     * is no Bluetooth manager or adapter or Bluetooth is off.
     */
    public boolean initialize(int pBeaconMinimalAmount, int pBeaconNearbyMinimalAmount, boolean log, boolean presentBeacons, boolean filterBeacons) {
        mContext = getApplicationContext();
        mLog = log;
        mPresentBeacons = presentBeacons;
        mFilterBeacons = filterBeacons;
        mBeaconMinimalAmount = pBeaconMinimalAmount;
        mBeaconNearbyMinimalAmount = pBeaconNearbyMinimalAmount;
        mHandler = new Handler(Looper.getMainLooper());

        // Get a reference to BluetoothAdapter through BluetoothManager.
        if (mManager == null) {
            // The manager is cached, so later calls reuse it and only recheck the adapter.
            mManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
            if (mManager == null) {
                LogError(new Exception("Unable to initialize BluetoothManager."));
                return false;
            }
        }

        BluetoothAdapter adapter = mManager.getAdapter();
        if (adapter == null) {
            LogError(new Exception("Unable to obtain a BluetoothAdapter."));
            return false;
        }

        if (!adapter.isEnabled()) {
            LogError(new Exception("Bluetooth is not enabled on the device."));
            return false;
        }
        
        mScanner = adapter.getBluetoothLeScanner();

        // Creates mRegion and binds the beacon manager. Only reached when Bluetooth is available
        // and enabled.
        configureBeacons();
        return true;
    }
    /**
     * Undoes the bind made in configureBeacons.
     */
    @Override
    public void destroy() {
        mBeaconManager.unbind(this);
    }

    /**
     * The public overloads pick the proximity rule: no argument keeps any earlier limit, a double
     * sets a distance limit and an int sets an RSSI limit.
     */
    public boolean connect() {
        return connect(null, null);
    }
    public boolean connect(double distance) {
        return connect(null, distance);
    }
    public boolean connect(int rssi) {
        return connect(rssi, null);
    }
    private boolean connect(Integer rssi, Double distance) {
        if(rssi != null)
            mRSSI = rssi;
        else if(distance != null)
            mDistance = distance;

        // A second connect first tears down the running session, so ranging restarts from a clean
        // state.
        if (mScanning)
            disconnect();

        mRequestToDisconnect = false;

        // With mRegion null, because initialize failed early, nothing starts but true is still
        // returned.
        if (mRegion != null) {
            mScanning = true;

            // Clears the device and connection flags left from an earlier session, so openGate can
            // start a new scan.
            reset();

            LogData("**************************Connecting");
            // The notifier is added before ranging starts so that the first batch reaches it.
            // stopScan later removes all notifiers.
            mBeaconManager.addRangeNotifier(mRangeNotifier);
            try {
                mBeaconManager.startRangingBeaconsInRegion(mRegion);
            } catch (RemoteException e) {
                LogError(e);
                // Ranging did not start, so mScanning is rolled back and openGate retries stop.
                mScanning = false;
                return false;
            }
        }
        return true;
    }

    /**
     * Sets mRequestToDisconnect so that a late queue answer does not start the monthly chain. It
     * then stops ranging delivery, the LE scan and GATT, and drops the discovered service.
     */
    public void disconnect() {
        LogData("**************************Disconnecting");
        mRequestToDisconnect = true;
        stopScan();

        reset();

        LogVerboseData("mService reset");
        mService = null;
    }

    /**
     * Only requests the disconnect. The close and the nulling of mGatt follow in
     * onConnectionStateChange once STATE_DISCONNECTED arrives. The inner null check covers mGatt
     * being cleared before the post runs.
     */
    public void close() {
        if (mGatt == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (mGatt != null) {
                    LogData("Disconnecting Gatt");
                    mGatt.disconnect();
                }
            }
        });
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }
    /**
     * START_STICKY asks the system to recreate the service if its process is killed.
     */
    @Override public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        return START_STICKY;
    }
    @Override
    public boolean onUnbind(Intent intent) {
        // Losing the last client requests a GATT disconnect. Ranging state is left as it is.
        close();
        return super.onUnbind(intent);
    }

    /**
     * Ranging starts only from connect, so the bind completing needs no action here.
     */
    @Override
    public void onBeaconServiceConnect() {

    }

    /**
     * The scan filter reports only peripherals that advertise the door service UUID. mScanSettings
     * must already be built, which startScan does first.
     */
    private void scanLeDevice(boolean enable) {
        if (enable) {
                mLEScanning = true;
                List<ScanFilter> filterList = new ArrayList<ScanFilter>();
                ScanFilter scanFilter =
                        new ScanFilter.Builder().setServiceUuid(
                                new ParcelUuid(mDoorService)).build();
                filterList.add(scanFilter);

                mScanner.startScan(filterList, mScanSettings, mScanCallback);
        } else {
                mLEScanning = false;
                mScanner.stopScan(mScanCallback);
                // Flushing after the stop drops any queued batch results for this callback.
                mScanner.flushPendingScanResults(mScanCallback);
        }
    }
    /**
     * Low-latency mode is used so that the gate is found quickly once a lane is known.
     */
    private void startScan() {
        mScanSettings = new ScanSettings.Builder()
                .setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY).build();
        scanLeDevice(true);
    }
    /**
     * The common teardown for the end of a session or a successful find. It clears the lane,
     * detaches every range notifier, stops the LE scan if one runs, requests a GATT disconnect and
     * finally clears mScanning. Ranging itself is stopped only by openGate.
     */
    private void stopScan() {
        mLaneNum = null;

        if(mBeaconManager != null)
            mBeaconManager.removeAllRangeNotifiers();

        LogVerboseData("scanStopped()");
        if (mLEScanning) {
            try {
                scanLeDevice(false);

                LogData("@@@@@@@@@@@@@@@@@@@@@@@@Stop Scanning");
                LogData("Scanning stopped");
            }
            catch (NullPointerException e) {
                LogError(new Exception("Can't stop scan. Unexpected NullPointerException", e));
            }
        }

        close();

        // Cleared last, so pending openGate retries stop once they see it false.
        mScanning = false;
    }

    /**
     * Receives each ranging batch. It filters and sorts the beacons into mBeacons and
     * mInRangeBeacons, updates mNumClose and optionally broadcasts the lists. Batches for other
     * regions, or those arriving while not scanning, are ignored.
     */
    public RangeNotifier mRangeNotifier = new RangeNotifier() {
        @Override
        public void didRangeBeaconsInRegion(Collection<Beacon> beacons, Region region) {
            if (region.equals(mRegion)) {
                LogData("**************************Beacon Discovered");
                if (mScanning) {
                    LogData("**************************Scanning");
                    // Reset first, so an empty batch leaves the close count at zero.
                    mNumClose = 0;
                    if (!beacons.isEmpty()) {
                        LogData("**************************Beacons Not Empty");

                        // mSettings is built once, from the first filtered beacon's id2, and then
                        // reused. Without a limit the filter keeps everything unless
                        // mFilterBeacons is set, in which case it keeps beacons nearer than the
                        // settings distance. With mRSSI set it keeps |RSSI| below it: a limit of
                        // 70 keeps -65 and drops -75. Otherwise it keeps beacons nearer than
                        // mDistance.
                        final ItemPredicate<Beacon> filter = new ItemPredicate<Beacon>() {
                            @Override
                            public boolean test(Beacon beacon) {
                                if (mSettings == null)
                                    mSettings = new BeaconSettings(beacon.getId2().toString());

                                if( mRSSI == null && mDistance == null)
                                    return (!mFilterBeacons || (beacon.getDistance() < mSettings.getDistance()));
                                else
                                    return mRSSI != null ? Math.abs(beacon.getRssi()) < mRSSI : beacon.getDistance() < mDistance;
                            }
                        };

                        Collection<Beacon> nbeacons = CollectionUtils.filter(beacons, filter);
                        mNumClose = nbeacons.size();

                        LogData("**************************Sorting beacons");
                        // The comparator matches the filter's mode: it orders by distance unless
                        // an RSSI limit is set, and then by the RSSI value, both ascending.
                        mBeacons = new ArrayList<>(nbeacons);
                        Collections.sort(mBeacons, new Comparator<Beacon>() {
                            @Override
                            public int compare(Beacon beacon1, Beacon beacon2) {
                                if( mRSSI == null && mDistance == null)
                                    return Double.valueOf(beacon1.getDistance()).compareTo(beacon2.getDistance());
                                else
                                    return mRSSI != null ? Integer.valueOf(beacon1.getRssi()).compareTo(beacon2.getRssi()) : Double.valueOf(beacon1.getDistance()).compareTo(beacon2.getDistance());
                            }
                        });
                        // Without beacon presentation the in-range list is the same list object as
                        // mBeacons.
                        mInRangeBeacons = mBeacons;
                        LogData("**************************Beacons sorted");
                        if (mPresentBeacons) {
                            broadcastUpdate(ACTION_DISCOVERED_BEACONS, new ArrayList<>(mBeacons));
                            Collection<Beacon> allInRangeBeacons = null;
                            // The flag is flipped around the second filter pass so that the
                            // settings-distance filter applies. This only changes the result when
                            // neither mRSSI nor mDistance is set. The flag is restored right
                            // after.
                            if( !mFilterBeacons ) {
                                mFilterBeacons = true;
                                allInRangeBeacons = CollectionUtils.filter(beacons, filter);
                                mFilterBeacons = false;
                            }
                            else {
                                allInRangeBeacons = CollectionUtils.filter(beacons, filter);
                            }

                            // mNumClose is overwritten with the stricter in-range count, which
                            // openGate then checks.
                            mNumClose = allInRangeBeacons.size();

                            mInRangeBeacons = new ArrayList<>(allInRangeBeacons);
                            Collections.sort(mInRangeBeacons, new Comparator<Beacon>() {
                                @Override
                                public int compare(Beacon beacon1, Beacon beacon2) {
                                    if( mRSSI == null && mDistance == null)
                                        return Double.valueOf(beacon1.getDistance()).compareTo(beacon2.getDistance());
                                    else
                                        return mRSSI != null ? Integer.valueOf(beacon1.getRssi()).compareTo(beacon2.getRssi()) : Double.valueOf(beacon1.getDistance()).compareTo(beacon2.getDistance());
                                }
                            });

                            // mFilterBeacons has its restored value here, so the in-range list is
                            // broadcast only when filtering was on to begin with.
                            if( mFilterBeacons)
                                broadcastUpdate(ACTION_DISCOVERED_IN_RANGE_BEACONS, new ArrayList<>(mInRangeBeacons));
                        }
                    }
                    else {
                        // On an empty batch, mBeacons and mInRangeBeacons keep their previous
                        // contents. Only the broadcasts report empty lists.
                        LogData("**************************Beacons Empty");
                        if (mPresentBeacons) {
                            broadcastUpdate(ACTION_DISCOVERED_BEACONS, new ArrayList<>(beacons));
                            broadcastUpdate(ACTION_DISCOVERED_IN_RANGE_BEACONS, new ArrayList<>(beacons));
                        }
                    }
                }
            }
        }
    };
    public ScanCallback mScanCallback = new ScanCallback() {
        @Override
        public void onBatchScanResults(List<ScanResult> results) {
            for (ScanResult result : results) {
                LogInfo("ScanCallback.onBatchScanResults.each: %s", result.toString());
            }
        }

        @Override
        public void onScanFailed(int errorCode) {
            LogError(new Exception(String.format("ScanCallback.onScanFailed: %s", errorCode)));
        }

        @Override
        public void onScanResult(int callbackType, final ScanResult result) {
            LogVerboseData("onLeScan(final BluetoothDevice device, int rssi, byte[] scanRecord) - 0");

            final BluetoothDevice device = result.getDevice();
            String deviceName = device.getName();

            if (deviceName != null && deviceName.contains(mName)) {
                if (mScanning) {
                    LogData("Gate found: " + deviceName);
                    LogData("Lane Number: " + mLaneNum);

                    String[] parts = deviceName.split("\\s+");
                    String laneNumber = parts[parts.length - 1];
                    if (laneNumber.equals(mLaneNum))
                    {
                        LogData("Connect to Gate Gatt");
                        LogVerboseData("onLeScan(final BluetoothDevice device, int rssi, byte[] scanRecord) - 1");
                        // Stopped before connecting so that no further results for the same gate
                        // queue more connections.
                        stopScan();
                        if (!mConnected && !mConnectionInQueue) {
                            mConnectionInQueue = true;
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    LogData("Connecting to Gatt");
                                    // The transport argument to connectGatt exists only from API
                                    // 23. Older devices use the three-argument form.
                                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
                                        mGatt = device.connectGatt(mContext, false, mGattCallback);
                                    else
                                        mGatt = device.connectGatt(mContext, false, mGattCallback, BluetoothDevice.TRANSPORT_LE);
                                }
                            });
                        }
                    }
                    else {
                        LogData("Not Right Gate, Trying again");
                    }
                }
            }
        }
    };

    public final BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {

        // The GATT state machine. Connect leads to service discovery, discovery reads the
        // connection status, and each read or write callback issues the next step. A non-success
        // status ends the session with an error broadcast.
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            if (status == BluetoothGatt.GATT_SUCCESS) {
                if (newState == BluetoothGatt.STATE_CONNECTED) {
                    LogData("GATT connected");
                    mConnected = true;

                    // Discovery is posted to the main looper like the other GATT calls here,
                    // instead of being issued from the binder callback thread.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            LogData("Discovering services");
                            mGatt.discoverServices();
                        }
                    });
                } else if (newState == BluetoothGatt.STATE_DISCONNECTED) {
                    LogData("GATT disconnected");
                    mConnected = false;
                    try {
                        // Closing releases the client, and nulling mGatt lets the next scan result
                        // create a fresh connection.
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                if(mGatt != null) {
                                    LogData("Closing Gatt");
                                    mGatt.close();
                                    mGatt = null;
                                }
                            }
                        });
                    }
                    catch (final Exception e) {
                        LogData("close ignoring: %s", e);
                    }
                }
            }
            else {
                // Any non-success status broadcasts the numeric code as an error. Both runnables
                // go onto the same looper, so the disconnect queued by close runs before the
                // close-and-null step.
                LogData("GATT status: %s", status);
                broadcastUpdate(ACTION_STATUS_ERROR, String.valueOf(status));
                close();
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if(mGatt != null) {
                            LogData("Closing Gatt");
                            mGatt.close();
                            mGatt = null;
                        }
                    }
                });
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            // The chain continues only if the door service and its door characteristic both exist.
            // Otherwise it stops here with nothing read.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                LogData("Services discovered");

                mService = mGatt.getService(mDoorService);
                if (mService != null) {
                    LogData("Door Service discovered");
                    mCharacteristic = mService.getCharacteristic(mDoorDescriptor);
                    if (mCharacteristic != null) {
                        BluetoothGattCharacteristic conStatCharacteristic = mService.getCharacteristic(mConnectionStatusDescriptor);
                        LogData("Reading connection status characteristic");
                        mGatt.readCharacteristic(conStatCharacteristic);
                    }
                }
            }
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            if (status == BluetoothGatt.GATT_SUCCESS) {
                try {
                    String input;
                    if (characteristic.getUuid().equals(mConnectionStatusDescriptor)) {
                        input = new String(characteristic.getValue(), "UTF-8");
                        LogData("Read connection status characteristic: %s", input);

                        // The first status read of the handshake. "ready" writes one byte and
                        // rereads after mTimeDelay. "noloop" rereads at once, polling until it
                        // changes. "1queue" writes another byte and rereads. "opened" tears down.
                        // Any other value leaves mCheckingQueue set with no read pending.
                        if(!mCheckingQueue) {
                            LogData("Checking queue");
                            mCheckingQueue = true;
                            if (input.equals("ready")) {
                                mReady = true;
                                mCharacteristic.setValue(new byte[]{(byte) 0x69});
                                LogData("Writing door characteristic: 0x69");
                                mGatt.writeCharacteristic(mCharacteristic);
                            } else if (input.equals("noloop")) {
                                mCheckingQueue = false;
                                BluetoothGattCharacteristic conStatCharacteristic = mService.getCharacteristic(mConnectionStatusDescriptor);
                                LogData("Not on loop yet, reading connection status characteristic");
                                mGatt.readCharacteristic(conStatCharacteristic);
                            } else if (input.equals("1queue")) {
                                mCharacteristic.setValue(new byte[]{(byte) 0x65});
                                LogData("Writing door characteristic: 0x65");
                                mGatt.writeCharacteristic(mCharacteristic);
                            } else if (input.equals("opened")) {
                                stopScan();
                                reset();
                            }
                        }
                        else {
                            mCheckingQueue = false;
                            if(input.equals("1queue")){
                                if(mTransientType != 0)
                                    connectTransient();
                                else
                                    connectMonthly();
                            } else if(input.equals("2queue")) {
                            }
                        }
                    } else if (characteristic.getUuid().equals(mLoginTokenDescriptor)) {
                        input = new String(characteristic.getValue(), "UTF-8");
                        LogData("Read login characteristic: %s", input);

                        // A non-blank token that is not this customer's id ends the session. A
                        // blank token is claimed by writing the id, and its write callback then
                        // polls the status. A matching token goes straight to the status poll.
                        if(!StringUtils.trim(input).isEmpty() && !input.equals(mCustomerID.toString())){
                            stopScan();
                            reset();
                        }
                        else {
                            if (StringUtils.trim(input).isEmpty()) {
                                String clientid = mCustomerID.toString();
                                characteristic.setValue(clientid.getBytes("UTF-8"));
                                LogData("Writing login characteristic: %s", clientid);
                                mGatt.writeCharacteristic(characteristic);
                            } else {
                                OpenGatesTask2();    //call for status characteristic
                            }
                        }
                    }
                    else if (characteristic.getUuid().equals(mStatusDescriptor)) {
                        input = new String(characteristic.getValue(), "UTF-8");
                        LogData("Read status characteristic: %s", input);

                        // A blank status moves on to the ticket. "success", ignoring case,
                        // broadcasts and tears down. Text containing "failure" broadcasts what
                        // follows its first '|', or the whole text when there is none, once. Other
                        // values issue nothing further.
                        if (StringUtils.trim(input).isEmpty()) {
                            OpenGatesTask3();    //call for ticket characteristic
                        } else {
                            if (input.equalsIgnoreCase("success")) {
                                broadcastUpdate(ACTION_STATUS_SUCCESS);
                                LogVerboseData("onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) - 1");
                                stopScan();
                            } else {
                                if (input.toLowerCase().contains("failure")) {
                                    if (!mErrorOccured) {
                                        broadcastUpdate(ACTION_STATUS_ERROR, input.substring(input.indexOf('|') + 1));
                                        mErrorOccured = true;
                                        LogVerboseData("onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) - 2");
                                        stopScan();
                                    }
                                }
                            }
                        }
                    } else if (characteristic.getUuid().equals(mTicketDescriptor)) {
                        input = new String(characteristic.getValue(), "UTF-8");
                        LogData("Read ticket characteristic: %s", input);

                        // In a transient session, a ticket that matches or a blank mCurrentTicket
                        // reads the ticket again at once. For a monthly session a blank ticket
                        // moves on to the price, and a ticket such as "A|42" broadcasts "42" and
                        // tears down.
                        if(mTransientType != 0) {
                            if (!StringUtils.trim(mCurrentTicket).isEmpty() && !input.equalsIgnoreCase(mCurrentTicket))
                                broadcastUpdate(ACTION_TRANSIENT_TICKET, input);
                            else
                                CheckTicket();
                        }
                        else {
                            if (StringUtils.trim(input).isEmpty())
                                OpenGatesTask4();    //call for price characteristic
                            else {
                                input = input.substring(input.indexOf('|') + 1);
                                broadcastUpdate(ACTION_TICKET, input);
                                LogVerboseData("onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) - 3");
                                stopScan();
                            }
                        }
                    } else if (characteristic.getUuid().equals(mPriceDescriptor)) {
                        input = new String(characteristic.getValue(), "UTF-8");
                        LogData("Read price characteristic: %s", input);

                        // In a transient session the first five characters of a "Pay" string are
                        // dropped and the rest is broadcast once, which clears mPresentPrice. A
                        // monthly session moves on to the rates only when the price is blank or a
                        // card has been written.
                        if(mTransientType != 0) {
                            if(!StringUtils.trim(input).isEmpty()) {
                                if(input.startsWith("Pay")){
                                    String price = input.substring(5);
                                    broadcastUpdate(ACTION_PRICE_PRESENTED, price);
                                    mPresentPrice = false;
                                }
                            }
                        }
                        else {
                            if (StringUtils.trim(input).isEmpty() || mCardWritten)
                                OpenGatesTask6();    //call for rates characteristic
                        }
                    } else if (characteristic.getUuid().equals(mRatesDescriptor)) {
                        input = new String(characteristic.getValue(), "UTF-8");
                        LogData("Read rate characteristic: %s", input);

                        // A trailing '~' marks that more rate text follows. Each non-blank read is
                        // parsed into the shared RateManager. Once it reports Accept, the list is
                        // cleared and "accepted" is written back; that write has no follow-up
                        // branch, so the chain ends. Otherwise a '~' read fetches the next part.
                        boolean moreRates = false;
                        if(!StringUtils.trim(input).isEmpty()) {
                            if(input.charAt(input.length() - 1) == '~' && !mRatesAccepted) {
                                moreRates = true;
                            }
                        }

                        if (!StringUtils.trim(input).isEmpty() && !mRatesAccepted) {
                            if(RateManager.instance == null)
                                RateManager.instance = new RateManager();
                            RateManager rateManager = RateManager.instance;
                            rateManager.parse(input);

                            if (rateManager.status == RateStatus.Accept) {
                                rateManager.rates = new ArrayList<>();
                                mRatesAccepted = true;
                                String accepted = "accepted";
                                characteristic.setValue(accepted.getBytes("UTF-8"));
                                mGatt.writeCharacteristic(characteristic);
                            }
                        }
                        if (moreRates && !mRatesAccepted)
                            OpenGatesTask6();
                    }
                    else if(characteristic.getUuid().equals(mVoucherDescriptor)){
                        input = new String(characteristic.getValue(), "UTF-8");
                        LogData("Read voucher characteristic: %s", input);
                        // Parses "rsp:" followed by '|' fields: type, an id, an error code, then
                        // content in field 4, or field 5 for codes 6 and 11. A check-in adds the
                        // ticket in field 5 and the tracking id in field 6. For example
                        // "rsp:1|a|0|m|T|K" gives content "m", ticket "T", tracking "K".
                        if(input.startsWith("rsp:")) {
                            String[] parts = input.substring("rsp:".length()).split("\\|");
                            int errorCode = Integer.parseInt(parts[2]);

                            int count = parts.length;
                            LogData("count: " + count);

                            String content;
                            String trackingID;
                            Parcelable response;
                            if(errorCode == 6 || errorCode == 11)
                                content = parts[4];
                            else
                                content = parts[3];
                            if(Integer.parseInt(parts[0]) == CHECK_IN_TRANSIENT){
                                response = new CheckInTransientResponse(parts[1], errorCode, content);
                                trackingID = "";

                                if(errorCode != 6 && errorCode != 11) {
                                    if (count >= 5)
                                        ((CheckInTransientResponse) response).setTicketNumber(parts[4]);
                                    if (count >= 6)
                                        trackingID = parts[5];
                                }

                                if(errorCode == 6)
                                    ((CheckInTransientResponse) response).setError(parts[3]);

                                // Barcode layout: "FPTN", the ticket's check digits, the ticket,
                                // ':', then the tracking id's check digits and the tracking id.
                                if(count >= 6)
                                    ((CheckInTransientResponse) response).setBarcode(String.format("FPTN%1$s%2$s:%3$s%4$s", CheckDigits.calculate(((CheckInTransientResponse) response).getTicketNumber()), ((CheckInTransientResponse) response).getTicketNumber(), CheckDigits.calculate(trackingID), trackingID));
                            }
                            else{
                                // Any type other than CHECK_IN_TRANSIENT is treated as a check-out
                                // response.
                                response = new CheckOutTransientResponse(parts[1], errorCode, content);

                                if(errorCode == 6)
                                    ((CheckOutTransientResponse) response).setError(parts[3]);
                            }
                            LogData("Broadcast ACTION_TRANSIENT_RESPONSE");
                            broadcastUpdate(ACTION_TRANSIENT_RESPONSE, response);

                            LogVerboseData("onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) - 5");
                            stopScan();
                        }
                        else {
                            // No response yet: the price may be read immediately, and the voucher
                            // is read again after one second. This keeps polling until a "rsp:"
                            // value arrives.
                            LogData("Not a rsp:");
                            if(mPresentPrice)
                                CheckPrice();
                            GetTransientResponse();
                        }
                    }
                } catch (UnsupportedEncodingException e) {
                    // A missing UTF-8 charset clears the device state and restarts the LE scan
                    // with the current lane.
                    LogError(e);
                    reset();
                    startScan();
                }
            } else {
                LogError(new Exception(String.format("Characteristic read unsuccessful: %s", characteristic.getUuid())));
            }
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, final BluetoothGattCharacteristic characteristic, int status) {
            if (status == BluetoothGatt.GATT_SUCCESS) {
                LogData("Characteristic write successful: %s", characteristic.getUuid());
                if (characteristic.getUuid().equals(mDoorDescriptor)) {
                    if(mCheckingQueue) {
                        if (mReady) {
                            LogData("Connection status characteristic: ready");
                            mReady = false;
                            Runnable runnable = new Runnable() {
                                @Override
                                public void run() {
                                    BluetoothGattCharacteristic conStatCharacteristic = mService.getCharacteristic(mConnectionStatusDescriptor);
                                    LogData("Reading connection status characteristic");
                                    mGatt.readCharacteristic(conStatCharacteristic);
                                }
                            };
                            mHandler.postDelayed(runnable, mTimeDelay);
                        } else {
                            BluetoothGattCharacteristic conStatCharacteristic = mService.getCharacteristic(mConnectionStatusDescriptor);
                            LogData("Reading connection status characteristic");
                            mGatt.readCharacteristic(conStatCharacteristic);
                        }
                    }
                }
                else if(characteristic.getUuid().equals(mLoginTokenDescriptor)){
                    OpenGatesTask2();
                }
                else if(characteristic.getUuid().equals(mAPITokenDescriptor)){
                    ProcessTransient();
                }
                else if(characteristic.getUuid().equals(mVoucherDescriptor)){
                    GetTransientResponse();
                }
                else if(characteristic.getUuid().equals(mCardDescriptor)){
                    GetTransientResponse();
                }
            }
            else {
                LogError(new Exception(String.format("Characteristic write unsuccessful: %s", characteristic.getUuid())));
            }
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            if (characteristic.getUuid().equals(mConnectionStatusDescriptor)) {
                String input;
                try {
                    input = new String(characteristic.getValue(), "UTF-8");

                    if (input.equals("1queue")) {
                    }
                    else if(input.equals("2queue")) {

                    }
                }
                catch (UnsupportedEncodingException e) {
                    LogError(e);
                    reset();
                    startScan();
                }
            }

        }
    };

    /**
     * Starts the monthly flow for one customer. It relies on connect having started ranging,
     * because openGate only retries while mScanning is set.
     */
    public void checkInOutMonthly(UUID customerID) {
        mTransientType = 0;
        mCustomerID = customerID;
        openGate();
    }

    public void checkInTransient(String appID, String authKey, String transactionID) {
        checkInTransient(appID, authKey, transactionID, null);
    }
    /**
     * A null or empty phone leaves the phone field out of the voucher command.
     */
    public void checkInTransient(String appID, String authKey, String transactionID, String phone){
        mTransientType = 1;
        mAppID = appID;
        mAuthKey = authKey;
        mTransactionID = transactionID;
        mPhone = phone;
        openGate();
    }

    /**
     * mPhone is not changed here, so a value stored by an earlier check-in is still appended.
     */
    public void checkOutTransient(String appID, String authKey, String transactionID){
        mTransientType = 2;
        mAppID = appID;
        mAuthKey = authKey;
        mTransactionID = transactionID;
        openGate();
    }

    /**
     * Needs a discovered service. The card write callback then polls the voucher for a response.
     */
    public void processExternalPayment(){
        ProcessPayment();
    }

    /**
     * Returns early after disconnect. Otherwise it clears the per-session monthly flags and the
     * shared rate list, then starts the monthly chain by reading the login token.
     */
    private void connectMonthly() {
        if (!mRequestToDisconnect) {
            mCardWritten = false;
            mRatesAccepted = false;
            mErrorOccured = false;
            if (mService != null) {
                if (RateManager.instance == null)
                    RateManager.instance = new RateManager();
                RateManager rateManager = RateManager.instance;
                rateManager.getClass();
                rateManager.rates = new ArrayList<>();
                OpenGatesTask1();
            }
        }
    }

    /**
     * Transient sessions skip the login token and write the voucher command directly.
     */
    private void connectTransient() {
        ProcessTransient();
    }

    /**
     * Proceeds only when enough in-range and close beacons exist and no LE scan is running. With
     * minimums of 3 and 2, four in-range beacons and mNumClose 2 pass. Otherwise it retries every
     * 500 ms while ranging is active. Once a lane is picked, ranging stops and the LE scan starts.
     */
    private void openGate(){
        if(mInRangeBeacons != null && mInRangeBeacons.size() >= mBeaconMinimalAmount && !mLEScanning && mNumClose >= mBeaconNearbyMinimalAmount) {
            LogData("**************************Getting Lane");
            mLaneNum = getLane(mInRangeBeacons);
            LogData("**************************Got Lane");

            if (mLaneNum.equals("-1")) {
                // the lanes are too close to tell apart: retry once more beacons have been ranged
                if(mScanning)
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            openGate();
                        }
                    }, 500);
                return;
            }

            try {
                // A failure to stop ranging is ignored, and the LE scan still starts.
                mBeaconManager.stopRangingBeaconsInRegion(mRegion);
            }
            catch(RemoteException e){ }
            LogData("**************************Stop Ranging");

            if(mDevice == null) {
                LogData("@@@@@@@@@@@@@@@@@@@@@@@@Start Scanning");
                startScan();
            }
        }
        else {
            if(mScanning){
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        openGate();
                    }
                };
                // retry once more beacons have been ranged
                mHandler.postDelayed(runnable, 500);
            }
        }
    }

    /**
     * Groups beacons by id3 and scores each group; lower is closer. The group size scaling cancels
     * in the ratio, so a lane's score is its summed closeness divided by 5, 3 or 2 points per
     * beacon for the close, middle and far bands. Returns "-1" when there are no beacons or the
     * best two lanes are too alike.
     */
    private String getLane(List<Beacon> beacons){
        List<Beacon> nbeacons = beacons;
        Hashtable<String, Double> lanes = new Hashtable<String, Double>();

        // highestCount is the size of the largest group: with four beacons in one lane and two in
        // another it is 4.
        int highestCount = 0;
        for(final Beacon beacon : nbeacons ){
            Collection<Beacon> lbeacons = CollectionUtils.filter(nbeacons, new ItemPredicate<Beacon>() {
                @Override
                public boolean test(Beacon b) {
                    return b.getId3().equals(beacon.getId3());
                }
            });
            if(lbeacons.size() > highestCount)
                highestCount = lbeacons.size();
        }

        // Close means under DISTANCE_LOWER_THRESHOLD metres, or under RSSI_LOWER_THRESHOLD in
        // absolute RSSI when an RSSI limit is set. Middle runs from there up to the connect limit,
        // or the settings distance. Far is everything beyond.
        final ItemPredicate<Beacon> closeFilter = new ItemPredicate<Beacon>() {
            @Override
            public boolean test(Beacon b) {
                if( mRSSI == null && mDistance == null)
                    return b.getDistance() < DISTANCE_LOWER_THRESHOLD;
                else
                    return mRSSI != null ? Math.abs(b.getRssi()) < RSSI_LOWER_THRESHOLD : b.getDistance() < DISTANCE_LOWER_THRESHOLD;
            }
        };

        final ItemPredicate<Beacon> mediumFilter = new ItemPredicate<Beacon>() {
            @Override
            public boolean test(Beacon b) {
                if( mRSSI == null && mDistance == null)
                    return b.getDistance() >= DISTANCE_LOWER_THRESHOLD && b.getDistance() < mSettings.getDistance();
                else
                    return mRSSI != null ? Math.abs(b.getRssi()) >= RSSI_LOWER_THRESHOLD && Math.abs(b.getRssi()) < mRSSI : b.getDistance() >= DISTANCE_LOWER_THRESHOLD && b.getDistance() < mDistance;
            }
        };

        final ItemPredicate<Beacon> farFilter = new ItemPredicate<Beacon>() {
            @Override
            public boolean test(Beacon b) {
                if( mRSSI == null && mDistance == null)
                    return b.getDistance() >= mSettings.getDistance();
                else
                    return mRSSI != null ? Math.abs(b.getRssi()) >= mRSSI : b.getDistance() >= mDistance;
            }
        };

        for(final Beacon beacon : nbeacons ){
            Collection<Beacon> lbeacons = CollectionUtils.filter(nbeacons, new ItemPredicate<Beacon>() {
                @Override
                public boolean test(Beacon b) {
                    return b.getId3().equals(beacon.getId3());
                }
            });

            // Each id3 is scored once. Later beacons of a lane already in the table are skipped.
            if(!lanes.containsKey(String.valueOf(beacon.getId3()))) {
                double closeness = 0;

                // weight the lane's beacons by proximity, scaled by the size of the largest lane
                double closeScore = (CollectionUtils.filter(lbeacons, closeFilter).size() * 5 + CollectionUtils.filter(lbeacons, mediumFilter).size() * 3 + CollectionUtils.filter(lbeacons, farFilter).size() * 2) * ((double) highestCount / lbeacons.size());

                String closestBeaconLane = "";
                for(Beacon lbeacon : lbeacons){
                    if(closestBeaconLane.equals(""))
                        closestBeaconLane = String.valueOf(lbeacon.getId3());

                    if( mRSSI == null && mDistance == null)
                        closeness += lbeacon.getDistance();
                    else
                        closeness += mRSSI != null ? Math.abs(lbeacon.getRssi()) : lbeacon.getDistance();
                }

                // Example with highestCount 4: two beacons at 0.5 m and 1.0 m, settings distance
                // 2, give closeness 1.5 × 4 / 2 = 3. One close and one middle beacon give 8 × 2 =
                // 16. The score is 3 / 16 = 0.1875.
                closeness = closeness * highestCount / lbeacons.size();

                double finalcloseness = (closeness / closeScore);

                lanes.put(closestBeaconLane, finalcloseness);
            }
        }
        if(lanes.size() > 1) {
            Comparator<Double> doubleComparator = new Comparator<Double>() {
                @Override
                public int compare(Double d1, Double d2) {
                    return d1.compareTo(d2);
                }
            };

            ArrayList<Double> blah = new ArrayList<>(lanes.values());
            Collections.sort(blah, doubleComparator);

            // the two best lanes are too close to tell apart
            if(blah.get(1) - blah.get(0) < blah.get(1) * 0.40) {
                return "-1";
            }

            String closestLane = "";
            double curValue = 0;
            boolean started = false;

            // Picks the lowest score. Because of the >= test, an exact tie goes to the entry the
            // Hashtable iterates last.
            for(Map.Entry<String, Double> entry : lanes.entrySet()){
                if(started == false) {
                    closestLane = entry.getKey();
                    curValue = entry.getValue();
                    started = true;
                }else {
                    if(curValue >= entry.getValue()) {
                        curValue = entry.getValue();
                        closestLane = entry.getKey();
                    }
                }
            }
            return closestLane;
        }
        else if(lanes.size() == 0)
            return "-1";

        // A single lane is returned without any ambiguity check.
        return lanes.keys().nextElement();
    }

    /**
     * Public and mutable. getLane's close and middle bands use these two thresholds.
     */
    public int RSSI_LOWER_THRESHOLD = 45;
    public double DISTANCE_LOWER_THRESHOLD = 0.75;

    public boolean USE_GIMBAL = false;
    /**
     * Compared with the first field of a voucher response to choose the response type.
     */
    public int CHECK_IN_TRANSIENT = 1;
    public int CHECK_OUT_TRANSIENT = 2;

    /**
     * First step of the monthly chain. If the login characteristic is missing, the chain stops
     * silently.
     */
    private void OpenGatesTask1(){
        if(mService != null) {
            final BluetoothGattCharacteristic loginCharacteristic = mService.getCharacteristic(mLoginTokenDescriptor);
            if (loginCharacteristic != null) {
                LogData("Reading login token characteristic");
                mGatt.readCharacteristic(loginCharacteristic);
            }
        }
        else
            LogData("Gatt service is null");
    }

    /**
     * The status read is delayed by one second. mService is checked when the read runs, because
     * disconnect may have cleared it in the meantime.
     */
    private void OpenGatesTask2(){
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                if(mService != null) {
                    BluetoothGattCharacteristic statusCharacteristic = mService.getCharacteristic(mStatusDescriptor);
                    LogData("Reading status characteristic");
                    mGatt.readCharacteristic(statusCharacteristic);
                }
                else
                    LogData("Gatt service is null");
            }
        };
        mHandler.postDelayed(runnable, 1000);
    }

    /**
     * Writes the time-salted hash to the API token characteristic. Its write callback then sends
     * the voucher command.
     */
    private void APIAuthenticate(){
        if(mService != null) {
            BluetoothGattCharacteristic apiTokenCharacteristic = mService.getCharacteristic(mAPITokenDescriptor);
            if (apiTokenCharacteristic != null) {
                LogData("writing api login token characteristic");

                try {
                    String loginCode = GetHashString(mAppID, mAuthKey);
                    LogData("API Login Token generated");
                    // Keeps the text after the last '$', or the whole string when there is none.
                    loginCode = loginCode.substring(loginCode.lastIndexOf("$") + 1);
                    LogData("API Login Token prepared");
                    apiTokenCharacteristic.setValue(loginCode.getBytes("UTF-8"));
                }catch (UnsupportedEncodingException e) {
                    LogError(e);
                }

                mGatt.writeCharacteristic(apiTokenCharacteristic);
            }
        }
        else
            LogData("Gatt service is null");
    }

    /**
     * Builds "type|transaction|hash", adding "|phone" when a phone is set. For example type 1,
     * transaction "T7", hash "H" and phone "P" give "1|T7|H|P". The write callback then polls the
     * voucher.
     */
    private void ProcessTransient(){
        if(mService != null) {
            BluetoothGattCharacteristic voucherCharacteristic = mService.getCharacteristic(mVoucherDescriptor);
            if (voucherCharacteristic != null) {

                try {
                    String loginCode = GetHashString(mAppID, mAuthKey);
                    loginCode = loginCode.substring(loginCode.lastIndexOf("$") + 1);

                    String command = mTransientType + "|" + mTransactionID + "|" + loginCode;
                    if( mPhone != null && !mPhone.isEmpty())
                        command += "|" + mPhone;

                    LogData("writing voucher characteristic");
                    voucherCharacteristic.setValue(command.getBytes("UTF-8"));
                }catch (UnsupportedEncodingException e) {
                    LogError(e);
                }

                mGatt.writeCharacteristic(voucherCharacteristic);
            }
        }
        else
            LogData("Gatt service is null");
    }

    /**
     * Writes a fixed external-payment command. If encoding fails, the write still goes out with
     * whatever value the characteristic held.
     */
    private void ProcessPayment(){
        if(mService != null) {
            BluetoothGattCharacteristic cardCharacteristic = mService.getCharacteristic(mCardDescriptor);
            if (cardCharacteristic != null) {
                LogData("writing card characteristic");

                try {
                    String command = "Pay|External";
                    cardCharacteristic.setValue(command.getBytes("UTF-8"));
                }catch (UnsupportedEncodingException e) {
                    LogError(e);
                }

                mGatt.writeCharacteristic(cardCharacteristic);
            }
        }
        else
            LogData("Gatt service is null");
    }

    /**
     * Every voucher poll waits one second, and the read callback schedules the next poll until a
     * "rsp:" value arrives.
     */
    private void GetTransientResponse(){
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                if(mService != null) {
                    BluetoothGattCharacteristic voucherCharacteristic = mService.getCharacteristic(mVoucherDescriptor);
                    LogData("Reading voucher characteristic");
                    mGatt.readCharacteristic(voucherCharacteristic);
                }
            }
        };
        mHandler.postDelayed(runnable, 1000);
    }

    /**
     * Reads the price immediately. In a transient session the read callback broadcasts the price
     * once it starts with "Pay".
     */
    private void CheckPrice(){
        if(mService != null) {
            BluetoothGattCharacteristic priceCharacteristic = mService.getCharacteristic(mPriceDescriptor);
            if (priceCharacteristic != null) {
                LogData("Reading price characteristic");
                mGatt.readCharacteristic(priceCharacteristic);
            }
        }
        else
            LogData("Gatt service is null");
    }

    /**
     * The transient ticket poll. The read callback calls this again until the ticket differs from
     * mCurrentTicket.
     */
    private void CheckTicket(){
        if(mService != null) {
            BluetoothGattCharacteristic ticketCharacteristic = mService.getCharacteristic(mTicketDescriptor);
            if (ticketCharacteristic != null) {
                LogData("Reading ticket characteristic");
                mGatt.readCharacteristic(ticketCharacteristic);
            }
        }
        else
            LogData("Gatt service is null");
    }

    /**
     * Same read as CheckTicket. The mTransientType branch in the read callback decides which flow
     * handles the result.
     */
    private void OpenGatesTask3(){
        if(mService != null) {
            BluetoothGattCharacteristic ticketCharacteristic = mService.getCharacteristic(mTicketDescriptor);
            if (ticketCharacteristic != null) {
                LogData("Reading ticket characteristic");
                mGatt.readCharacteristic(ticketCharacteristic);
            }
        }
        else
            LogData("Gatt service is null");
    }

    private void OpenGatesTask4(){
        if(mService != null) {
            BluetoothGattCharacteristic priceCharacteristic = mService.getCharacteristic(mPriceDescriptor);
            if (priceCharacteristic != null) {
                LogData("Reading price characteristic");
                mGatt.readCharacteristic(priceCharacteristic);
            }
        }
        else
            LogData("Gatt service is null");
    }

    /**
     * onCharacteristicRead has no branch for the card UUID, so a completed read here leads to
     * nothing further.
     */
    private void OpenGatesTask5(){
        if(mService != null) {
            BluetoothGattCharacteristic cardCharacteristic = mService.getCharacteristic(mCardDescriptor);
            if (cardCharacteristic != null) {
                LogData("Reading card characteristic");
                mGatt.readCharacteristic(cardCharacteristic);
            }
        }
        else
            LogData("Gatt service is null");
    }

    /**
     * Reads the rates again. It is called repeatedly while rate text ends in '~' and has not been
     * accepted.
     */
    private void OpenGatesTask6(){
        if(mService != null) {
            BluetoothGattCharacteristic rateCharacteristic = mService.getCharacteristic(mRatesDescriptor);
            if (rateCharacteristic != null) {
                LogData("Reading rates characteristic");
                mGatt.readCharacteristic(rateCharacteristic);
            }
        }
        else
            LogData("Gatt service is null");
    }

    /**
     * Writes a fixed vend command to the door characteristic. The door write callback acts only
     * while the status handshake is in progress.
     */
    public void vendGate() {
        BluetoothGattCharacteristic characteristic = mService.getCharacteristic(mDoorDescriptor);

        if (characteristic != null) {
            LogData("writing door characteristic");
            try {
                characteristic.setValue("Vend|External".getBytes("UTF-8"));
            } catch (UnsupportedEncodingException e) {
                LogError(e);
            }
            mGatt.writeCharacteristic(characteristic);
        }
    }

    /**
     * Clears the device references and connection flags so that the next scan result can queue a
     * connection. mGatt, mService and the handshake flags are left unchanged.
     */
    private void reset() {
        LogData("Resetting");
        mDeviceInUse = null;
        mConnected = false;
        mConnectionInQueue = false;
        mCharacteristic = null;
        mDevice = null;
        mDiscoveredDevice = null;
    }

    /*
      Broadcasts.
     */
    private void broadcastUpdate(final String action) {
        final Intent intent = new Intent(action);
        sendBroadcast(intent);
    }
    private void broadcastUpdate(final String action, final String value) {
        final Intent intent = new Intent(action);
        intent.putExtra(EXTRA_DATA, value);
        sendBroadcast(intent);
    }
    private void broadcastUpdate(final String action, final ArrayList<Beacon> beacons) {
        final Intent intent = new Intent(action);
        intent.putParcelableArrayListExtra(EXTRA_BEACONS, beacons);
        sendBroadcast(intent);
    }
    private void broadcastUpdate(final String action, Parcelable value){
        final Intent intent = new Intent(action);
        intent.putExtra(EXTRA_DATA, value);
        sendBroadcast(intent);
    }

    /**
     * Uses the application-wide BeaconManager and sets its static RSSI filter class, which affects
     * every user of the library in the process. The region fixes only the first identifier, so
     * beacons with any id2 and id3 match. The bind later calls onBeaconServiceConnect.
     */
    private void configureBeacons(){
        mBeaconManager = BeaconManager.getInstanceForApplication(mContext);
        BeaconManager.setRssiFilterImplClass(FlashBeaconService.class);

        mBeaconManager.getBeaconParsers().add(new BeaconParser().setBeaconLayout("m:2-3=0215,i:4-19,i:20-21,i:22-23,p:24-24"));

        mRegion = new Region("Parking Beacons", Identifier.fromUuid(UUID.fromString("2C182BB6-4492-C99E-285C-B522A46ACBD7")), null, null);
        mBeaconManager.bind(this);
    }

    /**
     * In-process binding hands the client the service instance itself, so the client calls its
     * public methods directly.
     */
    public class LocalBinder extends Binder {
        public FlashBleService getService() { return FlashBleService.this; }
    }
    /**
     * These overloads pass one null argument, so the message still goes through String.format. A
     * literal '%' in the text would therefore be parsed as a format specifier.
     */
    private void LogData(String format) {
        LogData(format, new Object[]{null});
    }
    private void LogInfo(String format) {
        LogInfo(format, new Object[]{null});
    }
    private void LogVerboseData(String format) {
        LogVerboseData(format, new Object[]{null});
    }
    private void LogData(String format, Object... args) {
        if (!mLog)
            return;

        String msg = (args != null) ? String.format(format, args) : format;
        Log.d(TAG, msg);
    }
    private void LogInfo(String format, Object... args) {
        if (!mLog)
            return;

        String msg = (args != null) ? String.format(format, args) : format;
        Log.i(TAG, msg);
    }
    /**
     * Static and not gated by mLog, so errors are logged even with logging off.
     */
    public static void LogError(Exception ex) {
        Log.e(TAG, ex.getMessage(), ex);
    }
    private void LogVerboseData(String format, Object... args) {
        if (!mLog)
            return;

        String msg = (args != null) ? String.format(format, args) : format;
        Log.v(TAG, msg);
    }

    /**
     * PBKDF2 with HMAC-SHA1 and 100 iterations. PBEKeySpec takes the key length in bits, so the 32
     * here yields a 4-byte key.
     */
    public static SecretKey GenerateKey(final char[] passphraseOrPin, final byte[] salt) throws NoSuchAlgorithmException, InvalidKeySpecException {
        int iterations = 100;
        int outputKeyLength = 32;

        SecretKeyFactory secretKeyFactory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1");
        PBEKeySpec keySpec = new PBEKeySpec(passphraseOrPin, salt, iterations, outputKeyLength);
        SecretKey secretKey = secretKeyFactory.generateSecret(keySpec);

        return secretKey;
    }

    /**
     * The salt interleaves the auth key with UTC calendar fields. With day of month d, day of year
     * y, day of week w and zero-based month m, "ABCDEFGHIJKLMNOPQR" becomes
     * "ABCD"+d+"EFGH"+y+"IJKL"+w+"MNOP"+m+"QR". The hash therefore changes at each UTC day
     * boundary. An auth key under 16 characters makes substring throw before the try block.
     */
    public static String GetHashString(String password, String authkey) {
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT"), Locale.US);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int dayOfYear = calendar.get(Calendar.DAY_OF_YEAR);
        int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
        int month = calendar.get(Calendar.MONTH);

        String salt = authkey.substring(0, 4) + day + authkey.substring(4, 8) + dayOfYear + authkey.substring(8, 12) + dayOfWeek + authkey.substring(12, 16) + month + authkey.substring(16);

        String encodedKey = "";
        try {
            SecretKey key = GenerateKey(password.toCharArray(), salt.getBytes());
            // DEFAULT Base64 ends the text with a newline. Any failure while deriving the key is
            // logged, and the empty string is returned.
            encodedKey = Base64.encodeToString(key.getEncoded(), Base64.DEFAULT);
        } catch (Exception ex) {
            LogError(ex);
        }
        return encodedKey;
    }
}
