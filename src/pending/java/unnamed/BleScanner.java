package unnamed;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.os.Build;
import android.os.ParcelUuid;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Response;

import java.io.IOException;
import java.lang.reflect.Type;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutionException;

/**
 * Scans for four service UUIDs and keeps each advertiser seen in the last five seconds. Once a
 * second it combines those entries with the server's device list into groups for the listener. One
 * shared instance comes from getInstance.
 */
public class BleScanner extends ScanCallback {
    private BluetoothLeScanner scanner;
    private Context context;
    private static BleScanner instance;
    private ScanListener listener;
    private BleSettings settings;
    /**
     * Each advertiser seen, with an expiry. A repeat sighting refreshes the expiry, and expired
     * entries are pruned after every poll.
     */
    private List<ScanEntry> entries = new ArrayList<>();
    /**
     * Pending delayed dispatches. The list is cleared when one of them fires, and its timers are
     * cancelled by any non-Bluetooth interaction.
     */
    private List<Timer> timers = new ArrayList<>();
    private Timer timer;
    private TimerTask pollTask;
    private CallProvider callProvider;

    private BleScanner() {
    }

    private ScanFilter createFilter(String shortId) {
        return new ScanFilter.Builder()
                .setServiceUuid(UuidUtil.toParcelUuid(shortId))
                .build();
    }

    /**
     * Keeps only entries whose expiry is still in the future; an entry expiring exactly now is
     * dropped.
     */
    private synchronized void purgeExpired() {
        List<ScanEntry> tempEntries = new ArrayList<>(entries);
        entries.clear();
        if (tempEntries.size() > 0) {
            for (ScanEntry entry : tempEntries) {
                if (entry.getExpiry().getTime() > System.currentTimeMillis()) {
                    entries.add(entry);
                }
            }
        }
    }

    /**
     * Only one interaction runs per peripheral at a time. A peripheral that is not disconnected is
     * reported as "in progress" and nothing is sent.
     */
    private void dispatchInteraction(final DeviceInteraction interaction, final long timeMillis) {
        BleConnection peripheral = BleDeviceManager.getInstance().getConnection(
                interaction.getBarrier().getBluetoothId()
        );
        if (peripheral == null) {
            // No active peripheral for this device exists
            listener.onError(new Exception("No peripheral found for this device"));
        } else if (interaction.getAccount() == null &&
                (interaction.getEventPhase() != EventPhase.EXIT ||
                        Telemetry.getInstance().findRecord(
                                peripheral.getConnectionId(),
                                peripheral.getDeviceType()) == null)) {
            listener.onError(new Exception("No access code found"));
        } else {
            if (peripheral.isDisconnected()) {
                peripheral.setSession(interaction);
                InteractionMethod method = interaction.getInteractionMethod();
                String mode = ActionNames.names.get(method);
                peripheral.setMode(mode);
                // Only failover interactions route the peripheral's callbacks to the interaction's
                // own callback.
                if (method == InteractionMethod.FAILOVER) {
                    peripheral.setListener(interaction.getCallback());
                }
                // The telemetry record is written before the timeout starts and before connecting.
                Telemetry.getInstance().insertItem(createInteraction(
                        mode,
                        peripheral,
                        interaction,
                        timeMillis
                ));
                peripheral.startTimeout(timeMillis);
                peripheral.connect(false);
            } else {
                listener.onError(new Exception("Connection in progress"));
            }
        }
    }

    /**
     * Runs once per poll. The response is null when no provider is set or the call failed;
     * serverDevices is then passed on as null.
     */
    private void processResponse(Response<ResponseBody> response) {
        ArrayList<ServerDevice> serverDevices = null;
        Gson gson = new Gson();
        Type serverDeviceType = new TypeToken<ArrayList<ServerDevice>>() {
        }.getType();

        try {
            if (response != null) {
                if (response.body() != null) {
                    serverDevices = gson.fromJson(response.body().string(), serverDeviceType);
                }
            }

            // Missing settings or filter ids become an empty list, so findByIds never receives
            // null ids.
            List<Integer> filterIds = (settings != null) ?
                    settings.getFilterIds() :
                    null;
            if (filterIds == null) {
                filterIds = new ArrayList<>();
            }

            int filterIdsSize = filterIds.size();
            // The source argument is non-null only when at least one filter id is set.
            String source = (filterIdsSize > 0) ?
                    "" :
                    null;

            listener.onGroupsBuilt(BleDeviceManager.getInstance().buildGroups(
                    copyEntries(),
                    Telemetry.getInstance().findByIds(source, filterIds),
                    serverDevices
            ));
            // Pruning happens after the listener has seen this poll's groups, so an entry that
            // lapsed since the last poll is included one more time.
            purgeExpired();
        } catch (IOException | JsonParseException e) {
            // If reading or parsing the body fails, the listener gets no groups and expired entries are not
            // pruned on this poll.
            e.printStackTrace();
        }
    }

    /**
     * Derives a short id from the new result's first service UUID. For FE40/FE41 it is the device
     * name. For FEAA/D00D it is the service-data hex after a fixed marker. An entry whose stored
     * device name equals that id gets its expiry refreshed; otherwise the result is added as a new
     * entry.
     */
    private synchronized void recordScanResult(ScanResult result) {
        List<ScanEntry> tempEntries = new ArrayList<>(entries);
        ScanEntry matchingEntry = null;
        String shortUid;
        if (tempEntries.size() > 0) {
            outerLoop:
            for (ScanEntry entry : tempEntries) {
                if (entry != null) {
                    ScanResult entryResult = entry.getResult();
                    if (entryResult != null && result != null) {
                        ScanRecord entryRecord = result.getScanRecord();
                        if (entryRecord != null) {
                            List<ParcelUuid> entryUuid = entryRecord.getServiceUuids();
                            if (entryUuid != null && entryUuid.size() > 0) {
                                shortUid = UuidUtil.toShortString(
                                        entryUuid.get(0).getUuid())
                                        .toUpperCase();
                                boolean isAndroid = shortUid.equals("FE40") || shortUid.equals("FE41");
                                boolean isIos = shortUid.equals("FEAA") || shortUid.equals("D00D");
                                String shortId = null;
                                if (isAndroid) {
                                    shortId = entryRecord.getDeviceName();
                                } else if (isIos) {
                                    if (entryRecord.getServiceData() != null &&
                                            entryRecord.getServiceData().values().toArray().length > 0) {
                                        byte[] byteData = (byte[]) entryRecord.getServiceData().values().toArray()[0];
                                        String data = HexUtil.toHexString(byteData);
                                        String search = "6964656E746966796C61";
                                        int searchIndex = data.indexOf(search);
                                        if (searchIndex >= 0) {
                                            // Takes the rest of the hex after the marker,
                                            // uppercased. Without the marker no id is taken, and
                                            // the result is added as a new entry.
                                            shortId = data.substring(searchIndex + search.length()).toUpperCase();
                                        }
                                    }
                                }
                                if (shortId != null) {
                                    ScanRecord entryScanRecord = entryResult.getScanRecord();
                                    if (entryScanRecord != null &&
                                            shortId.equals(entryScanRecord.getDeviceName())) {
                                        matchingEntry = entry;
                                        break outerLoop;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // 5000 ms, so an advertiser unseen for five seconds is dropped at the next purge.
        Timestamp expiry = new Timestamp(System.currentTimeMillis() + 5000);
        if (matchingEntry == null) {
            entries.add(new ScanEntry(result, expiry));
        } else {
            matchingEntry.setExpiry(expiry);
        }
    }

    private synchronized List<ScanEntry> copyEntries() {
        return new ArrayList<>(entries);
    }

    private void setScanner(BluetoothLeScanner scanner) {
        this.scanner = scanner;
    }

    /**
     * Without an adapter the scanner stays null, and startScanning then reports that Bluetooth is
     * not enabled.
     */
    private void initScanner() {
        BluetoothAdapter adapter = ((BluetoothManager)
                context.getSystemService(Context.BLUETOOTH_SERVICE))
                .getAdapter();
        if (adapter != null) {
            configureAdapter(adapter);
            setScanner(adapter.getBluetoothLeScanner());
        }
    }

    private void configureAdapter(BluetoothAdapter adapter) {
    }

    /**
     * Reports the first problem found to the listener and returns false. A missing account is
     * filled from the first stored record, except for a pre-auth exit, which needs no account.
     */
    private boolean validateInteraction(DeviceInteraction interaction) {
        boolean valid = true;
        if (interaction == null) {
            listener.onError(new Exception("Please provide an interaction"));
            valid = false;
        } else {
            ConnectionHolder barrier = interaction.getBarrier();
            InteractionMethod method = interaction.getInteractionMethod();
            EventPhase intent = interaction.getEventPhase();
            Account account = interaction.getAccount();
            if (barrier == null) {
                listener.onError(new Exception("No barrier found"));
                valid = false;
            } else if (barrier.getBluetoothId() == null) {
                listener.onError(new Exception("Barrier has no Bluetooth ID"));
                valid = false;
            } else if (method == null) {
                listener.onError(new Exception("No interaction method found"));
                valid = false;
            } else {
                if (account == null) {
                    if (!(method == InteractionMethod.PRE_AUTH && intent == EventPhase.EXIT)) {
                        // No account was provided and
                        // this is not a pre-authorized exit
                        try {
                            // Waits on get(). Interruption or a failure makes the interaction
                            // invalid without notifying the listener.
                            AccountRecord accountRecord = Telemetry.getInstance().popFirst().get();
                            if (accountRecord == null) {
                                // No known credentials found
                                listener.onError(new Exception("No access code found"));
                                valid = false;
                            } else {
                                Account stored = accountRecord.getAccount();
                                interaction.setAccount(stored);
                            }
                        } catch (ExecutionException | InterruptedException e) {
                            e.printStackTrace();
                            valid = false;
                        }
                    }
                }
                // Only pre-auth requires an event phase. The account lookup above has already run
                // by this point.
                if (valid && method == InteractionMethod.PRE_AUTH && intent == null) {
                    listener.onError(new Exception("No interaction intent found"));
                    valid = false;
                }
            }
        }
        return valid;
    }

    /**
     * The same four short UUIDs recordScanResult recognises. A result is delivered if it matches
     * any one filter.
     */
    private List<ScanFilter> createFilters() {
        return Arrays.asList(
                createFilter("FE40"),
                createFilter("FE41"),
                createFilter("FEAA"),
                createFilter("D00D")
        );
    }

    private ScanSettings createScanSettings() {
        ScanSettings.Builder builder = new ScanSettings.Builder();
        builder.setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY);
        return builder.build();
    }

    /**
     * An exit with a stored record for this peripheral reuses that record's details and replaces
     * the interaction's account with one built from its account id. Otherwise settings and the
     * interaction's account are read, so both must be set.
     */
    private Interaction createInteraction(
            String mode,
            BleConnection peripheral,
            DeviceInteraction interaction,
            long timeMillis
    ) {
        AccessEvent accessEvent = new AccessEvent();
        StoredAccess storedAccess = Telemetry.getInstance().findRecord(
                peripheral.getConnectionId(),
                peripheral.getDeviceType()
        );
        boolean hasDetails = (storedAccess != null);
        EventPhase phase = interaction.getEventPhase();
        Barrier holder = interaction.getBarrier();
        String name;
        String accountId;
        long dateEpoch;
        String code;
        Account account = interaction.getAccount();
        if (phase == EventPhase.EXIT && hasDetails) {
            name = storedAccess.getName();
            accountId = storedAccess.getAccountId();
            dateEpoch = storedAccess.getTimestamp();
            code = storedAccess.getCode();
            Account newAccount = new Account();
            newAccount.setAccountId(accountId);
            newAccount.setAccountNumber(accountId);
            interaction.setAccount(newAccount);
        } else {
            name = settings.getSourceName();
            accountId = account.getAccountId();
            dateEpoch = new IsoDateParser()
                    .withDateString(account.getDateString())
                    .toEpochSeconds();
            // An active barrier sends the primary code; an inactive one sends the fallback code.
            code = holder.isActive()
                    ? account.getPrimaryCode()
                    : account.getFallbackCode();
        }
        accessEvent.setAccountId(accountId);
        accessEvent.setCode(code);
        // Whole seconds, e.g. 12345 ms becomes 12.
        accessEvent.setTimestamp(timeMillis / 1000);
        accessEvent.setSource(name);
        accessEvent.setDateEpoch(dateEpoch);
        // The client tag is pipe-separated and ends with the device's Android release.
        return new Interaction(
                mode,
                peripheral.getConnectionId(),
                peripheral.getDeviceType(),
                interaction.getEventPhase(),
                "2.0.4|Android|" + Build.VERSION.RELEASE,
                accessEvent,
                null, null
        );
    }

    //region Getters / setters

    private List<Timer> getTimers() {
        return timers;
    }

    public void setListener(ScanListener listener) {
        this.listener = listener;
    }

    /**
     * Also hands the same settings to BleDeviceManager, so both read one configuration.
     */
    void setSettings(BleSettings settings) {
        this.settings = settings;
        BleDeviceManager.getInstance().setSettings(this.settings);
    }

    //endregion

    public void initialize(Context context) {
        this.context = context;
        initScanner();
    }

    @Override
    public void onScanFailed(int errorCode) {
        super.onScanFailed(errorCode);
        // Error codes outside these four produce an exception with a null message.
        Map<Integer, String> errorCodes = new HashMap<Integer, String>() {{
            put(SCAN_FAILED_ALREADY_STARTED, "SCAN_FAILED_ALREADY_STARTED");
            put(SCAN_FAILED_APPLICATION_REGISTRATION_FAILED, "SCAN_FAILED_APPLICATION_REGISTRATION_FAILED");
            put(SCAN_FAILED_INTERNAL_ERROR, "SCAN_FAILED_INTERNAL_ERROR");
            put(SCAN_FAILED_FEATURE_UNSUPPORTED, "SCAN_FAILED_FEATURE_UNSUPPORTED");
        }};
        if (errorCode == SCAN_FAILED_APPLICATION_REGISTRATION_FAILED) {
            BluetoothAdapter.getDefaultAdapter().disable();
        }
        listener.onError(new Exception(errorCodes.get(errorCode)));
    }

    @Override
    public void onScanResult(int callbackType, ScanResult result) {
        super.onScanResult(callbackType, result);
        recordScanResult(result);
    }

    /**
     * Requires settings. Polling starts even without a scanner, so groups are still built from
     * existing entries and server data.
     */
    void startScanning() {
        if (this.settings != null) {
            if (this.scanner != null) {
                this.scanner.startScan(
                        createFilters(),
                        createScanSettings(),
                        this
                );
            } else {
                listener.onError(new Exception("Bluetooth not enabled"));
            }
            // Only the latest timer and task are kept in fields, and stopScanning cancels only
            // those.
            timer = new Timer();
            pollTask = new TimerTask() {
                @Override
                public void run() {
                    if (callProvider == null) {
                        // With no provider, groups are still built, with null server devices.
                        processResponse(null);
                    } else {
                        callProvider.get().enqueue(new ResponseCallback<ResponseBody>() {
                            @Override
                            public void onFailure(Call<ResponseBody> call, Throwable t) {
                                processResponse(null);
                            }

                            @Override
                            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                                processResponse(response);
                            }
                        });
                    }
                }
            };
            // The first poll runs immediately, then every 1000 ms on the timer thread.
            // processResponse also runs from the call's callbacks.
            timer.schedule(pollTask, 0, 1000);
        } else {
            listener.onError(new Exception("No configuration found"));
        }
    }

    /**
     * Leaves the delayed interaction timers in timers untouched.
     */
    void stopScanning() {
        if (pollTask != null) {
            pollTask.cancel();
        }
        if (timer != null) {
            timer.cancel();
            timer.purge();
        }
        if (scanner != null) {
            scanner.stopScan(this);
        }
    }

    /**
     * Bluetooth methods dispatch after the settings delay on their own timer. Other methods cancel
     * the pending delayed timers and dispatch at once.
     */
    void handleInteraction(final DeviceInteraction interaction, final long timeMillis) {
        if (validateInteraction(interaction)) {
            if (interaction.getInteractionMethod().equals(InteractionMethod.BLUETOOTH) ||
                    interaction.getInteractionMethod().equals(InteractionMethod.BLUETOOTH_AND_INTERNET)) {
                final Timer newTimer = new Timer();
                newTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        newTimer.cancel();
                        // Clears the list without cancelling the other timers, so those can still
                        // fire.
                        getInstance().getTimers().clear();
                        dispatchInteraction(interaction, timeMillis);
                    }
                }, settings.getDelayMillis());
                timers.add(newTimer);
            } else {
                // Cancel any active timers
                List<Timer> timers = getInstance().getTimers();
                // Cancelled timers stay in the list until a delayed dispatch clears it.
                for (Timer timer : timers) {
                    timer.cancel();
                }
                dispatchInteraction(interaction, timeMillis);
            }
        }
    }

    /**
     * Created on first call, without locking.
     */
    public static BleScanner getInstance() {
        if (instance == null) {
            instance = new BleScanner();
        }
        return instance;
    }
}
