/*
 * Keeps a local AppDatabase in step with server snapshots and local transaction records, running
 * database work as tasks on a shared cached thread pool. A lazily created singleton is reached
 * through getInstance. setCallback supplies the ErrorReporter2 that tasks use to report errors,
 * restored records and access-code counts. Most writes are fire-and-forget and some lookups return
 * a Future, while syncData, findByIds and findRecord block the caller until their task ends. A
 * cached pool runs tasks on as many threads as needed, so separately submitted tasks may overlap
 * and finish in any order.
 */
package unnamed;

import android.content.Context;

import com.dalmedex.sdk.data.AppDatabase;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class Telemetry {
    private ExecutorService executor = Executors.newCachedThreadPool();
    /**
     * Invoked from pool threads. It must be set before a task reports to it, since a null callback
     * throws inside that task.
     */
    private ErrorReporter2 callback;
    private static Telemetry instance = null;

    /**
     * Submits the work and waits on get(), so this returns only once the database work has ended.
     * A failure or interruption is printed and swallowed.
     */
    private void syncData(SessionsSnapshot data){
        try {
             executor.submit(new Callable<Void>() {
                @Override
                public Void call() {
                    // Null data clears every site, option and session row.
                    if (data == null) {
                        AppDatabase.getInstance().siteDao().deleteAllSites();
                        AppDatabase.getInstance().siteDao().deleteAllOptions();
                        AppDatabase.getInstance().sessionDao().deleteAll();
                    } else {
                        ArrayList<Integer> activeSessionIds = new ArrayList<>();
                        List<SessionSnapshot> sessionSnapshots = data.getSessions();
                        if (sessionSnapshots != null) {
                            // For each incoming session, options are removed for each of its
                            // sites' devices before the sites and the session row themselves are
                            // removed.
                            for (SessionSnapshot session: sessionSnapshots) {
                                for(BeaconInfo item: session.getSites()) {
                                    AppDatabase.getInstance().siteDao().deleteOptionsForDevice(item.getDeviceId());
                                }
                                AppDatabase.getInstance().siteDao().deleteSitesForSession(session.getId());
                                AppDatabase.getInstance().sessionDao().deleteSession(session.getId());
                            }
                        }
                        AppDatabase.getInstance().sessionDao().deleteByIds(activeSessionIds);
                    }
                    return null;
                }
            }).get();
        } catch (ExecutionException | InterruptedException e1) {
            e1.printStackTrace();
        }
    }
    public static Telemetry getInstance(){
        if (instance == null) {
            instance = new Telemetry();
        }
        return instance;
    }

    /**
     * Keeps the first item seen for each id, in input order; ids 3, 5, 3, 7 yield items with ids
     * 3, 5 and 7. The cost grows with the square of the list length.
     */
    private ArrayList<SessionSnapshot> removeDuplicates(List<SessionSnapshot> items) {
        ArrayList<SessionSnapshot> temp = new ArrayList<>();
        for (SessionSnapshot item : items) {
            boolean found = false;

            for (SessionSnapshot tempItem : temp) {
                if (tempItem.getId() == item.getId()) {
                    found = true;
                }
            }

            if (!found) {
                temp.add(item);
            }
        }

        return temp;
    }

    /**
     * Accounts become AccessCode rows on the caller's thread, and only the bulk insert runs on the
     * pool. A failure in the insert goes to callback.onError.
     */
    void insertItems(AccountsResponse data){
        List<Account2> accounts = data.getAccounts();
        AccessCode[] items = new AccessCode[accounts.size()];

        for (int i = 0; i < accounts.size(); i++) {
            Account2 acc = accounts.get(i);
            items[i] = new AccessCode(
                acc.getId(),
                acc.getCode(),
                acc.getName(),
                acc.getStatus()
            );
        }

         executor.submit(new Callable<Void>() {
            @Override
            public Void call() {
                try {
                    AppDatabase.getInstance().accessCodeDao().insertAll(items);
                } catch (Exception e) {
                    callback.onError(e);
                }
                return null;
            }
        });
    }

    void insertItem(Interaction data){
        executor.submit(new Callable<Void>() {
            @Override
            public Void call() {
                try {
                    // toRecord runs inside the try, so a conversion failure is also reported to
                    // the callback.
                    AppDatabase.getInstance().beaconDao().insert(data.toRecord());
                } catch (Exception e){
                    callback.onError(e);
                }
                return null;
            }
        });
    }

    void saveSnapshot(SessionsSnapshot data){
        executor.submit(new Callable<Void>() {
            @Override
            public Void call() {
                try {
                    // clearAll waits on a nested task submitted to this same pool. The cached pool
                    // starts another thread for it, so this wait does not hold up that task.
                    clearAll();
                    // A null session list throws here and is reported through onError, after
                    // clearAll has already wiped sessions and sites.
                    List<SessionSnapshot> sessionsSnapshotItems = removeDuplicates(data.getSessions());
                    AppDatabase.getInstance().interactionDao().deleteAllInteractions();

                    // Each session row goes in first, then its sites tagged with the session id,
                    // then each site's options tagged with that site's device id.
                    for (SessionSnapshot session : sessionsSnapshotItems) {
                        AppDatabase.getInstance().sessionDao().insertSession(session.toEntity());
                        List<BeaconInfo> snapshotSites = session.getSites();
                        if (snapshotSites == null) continue;
                        for (BeaconInfo site : snapshotSites) {
                            SiteSnapshot siteSD = site.toSnapshot();
                            siteSD.setSessionId(session.getId());
                            AppDatabase.getInstance().siteDao().insertSite(siteSD);

                            List<SiteOption> siteCapabilities = site.getOptions();
                            if (siteCapabilities != null) {
                                for (SiteOption capability : siteCapabilities) {
                                    SiteOptionSnapshot siteOptionsSnapshot = capability.toSnapshot();
                                    siteOptionsSnapshot.setDeviceId(site.getDeviceId());
                                    AppDatabase.getInstance().siteDao().insertOption(siteOptionsSnapshot);
                                }
                            }
                            // Accessories are stored only for primary sites, replacing that
                            // device's interaction rows.
                            if (site.isPrimary()) {
                                AppDatabase.getInstance().interactionDao().deleteForDevice(site.getDeviceId());
                                List<GattListener> attachedInteractions = site.getAccessories();
                                if(attachedInteractions != null){
                                    for (GattListener interaction : attachedInteractions) {
                                        InteractionSnapshot interactionSD = new InteractionSnapshot(interaction.getId(),
                                            interaction.getName(), site.getDeviceId(), interaction.getValue());
                                        AppDatabase.getInstance().interactionDao().insertInteraction(interactionSD);
                                    }
                                }
                            }
                        }

                    }

                } catch (Exception e) {
                    // An exception stops the remaining inserts, and rows written before it are not
                    // undone here.
                    callback.onError(e);
                }
                return null;
            }
        });
    }

    /**
     * Reads every pending record on a pool thread and passes each one, converted to a model, to
     * onRecordRestored. Nothing is caught and the Future is dropped, so a failure reaches neither
     * the caller nor the callback.
     */
    void reloadAll(){
        executor.submit(new Callable<Void>() {
            @Override
            public Void call() {
                List<PendingRecord> waitingItems = AppDatabase.getInstance()
                        .beaconDao().getAll();
                for (PendingRecord item : waitingItems){
                    callback.onRecordRestored(item.toModel());
                }
                return null;
            }
        });
    }

    public void insertRecord(int user, int facility, String transaction_id,
                             String username, String license_number, String license_plate,
                             long timeSent, long timeEnd) {
        // The PreAuthCommand is built and inserted on a pool thread. The call returns at once and
        // gives no way to learn the outcome.
        executor.submit(new Callable<Void>() {
            @Override
            public Void call() {
                PreAuthCommand preauth = new PreAuthCommand(user, facility, transaction_id, username, license_number, license_plate, timeSent, timeEnd);
                AppDatabase.getInstance().preAuthCommandDao().insert(preauth);
                return null;
            }
        });
    }

    /**
     * Runs syncData with null, wiping sites, options and sessions and waiting until that finishes.
     */
    void clearAll(){
        syncData(null);
    }

    /**
     * Takes the row that accessCodeDao().get() returns and deletes it by id. It then reports the
     * remaining count through onQueueSizeChanged and completes the Future with the removed code.
     * If get() returns null, getId throws and the Future fails with that exception.
     */
    public Future<AccessCode> popFirst(){
        return executor.submit(new Callable<AccessCode>() {
            @Override
            public AccessCode call() {
                AccessCode result = AppDatabase.getInstance().accessCodeDao().get();
                AppDatabase.getInstance().accessCodeDao()
                        .deleteById(result.getId());
                int rowsAffected = AppDatabase.getInstance().accessCodeDao().getCount();
                callback.onQueueSizeChanged(rowsAffected);
                return result;
            }
        });
    }

    Future<Integer> countItems(){
        return executor.submit(new Callable<Integer>() {
            @Override
            public Integer call() {
                return AppDatabase.getInstance().accessCodeDao().getCount();
            }
        });
    }
    /**
     * Blocks until the query finishes. It returns null if the query fails or the wait is
     * interrupted, so callers must handle null as well as a list.
     */
    List<SessionRecord> findByIds(String txId, List<Integer> sessionIds){
        List<SessionRecord> result = null;
        try {
            result = executor.submit(new Callable<List<SessionRecord>>() {
                @Override
                public List<SessionRecord> call(){
                    return AppDatabase.getInstance().sessionDao().findByIds(txId,
                            sessionIds);
                }
            }).get();
        } catch (ExecutionException | InterruptedException e1) {
            e1.printStackTrace();
        }

        return result;
    }

    /**
     * Returns at once; the lookup runs on the pool, and its result or failure is read from the
     * Future.
     */
    public Future<PendingRecord> getItemById(String txId) {
        return executor.submit(new Callable<PendingRecord>() {
            @Override
            public PendingRecord call() {
                return AppDatabase.getInstance().beaconDao().findByTransactionId(txId);
            }
        });
    }

    Future<PendingRecord> findItem(String username, String license_plate){
        return executor.submit(new Callable<PendingRecord>() {
            @Override
            public PendingRecord call() {
                return AppDatabase.getInstance().beaconDao().findByUsernameAndPlate(username,
                        license_plate);
            }
        });
    }

    /**
     * Blocks like findByIds and returns null when the query fails or the wait is interrupted.
     */
    PreAuthCommand findRecord(int facilityId, int start_time){
        PreAuthCommand result = null;

        try {
            result = executor.submit(new Callable<PreAuthCommand>() {
                @Override
                public PreAuthCommand call()  {
                    return AppDatabase.getInstance().preAuthCommandDao().find(facilityId, start_time);
                }
            }).get();
        } catch (ExecutionException | InterruptedException e1) {
            e1.printStackTrace();
        }

        return result;
    }

    public void deleteRecord(String transactionId) {
        executor.submit(new Callable<Void>() {
            @Override
            public Void call() {
                AppDatabase.getInstance().preAuthCommandDao().deleteByTransactionId(transactionId);
                return null;
            }
        });
    }

    public void setCallback(ErrorReporter2 callback){
        this.callback = callback;
    }

    /**
     * Passes the context to AppDatabase on the caller's thread rather than through the pool.
     */
    public void initDatabase(Context context) {
        AppDatabase.setApplicationContext(context);
    }

    public void saveWithDetails(String transId, String txUsername, AccessEvent event, EventResult result) {
        executor.submit(new Callable<Void>() {
            @Override
            public Void call() {
                AppDatabase.getInstance().beaconDao()
                        .updateDetails(
                                transId,
                                txUsername,
                                event.getEventType(),
                                event.getEventId(),
                                event.getDeviceName(),
                                event.getStartedAt(),
                                event.getEndedAt(),
                                result.getResultCode(),
                                result.getMessage(),
                                result.getDetails()
                        );

                // reloadAll is submitted only after the update completes, so the restored records
                // already include it.
                reloadAll();
                return null;
            }
        });
    }

    public void saveEntry(String username, String plate, String provider, String txId, long txTime) {
        executor.submit(new Callable<Void>() {
            @Override
            public Void call() {
                AppDatabase.getInstance().beaconDao().insertEntry(username, plate, provider, txId, txTime);
                // Same ordering as in saveWithDetails: the reload is queued only after the entry
                // is written.
                reloadAll();
                return null;
            }
        });
    }
}
