/*
 * Tracks analytics by caching each event through AnalyticsRepository and uploading the cache in
 * batches, and separately posts an association body describing the device and session. At
 * construction it fetches the advertising ID on an IO thread and subscribes to the repository's
 * cached event count. A count of 25 or more starts an upload at once, and a smaller count arms a
 * 5-second timer that each new count resets. The sendingEvents flag, eventCount and the timer
 * share the instance monitor, so no new batch starts while one is in flight. The session ID is a
 * UUID kept in shared preferences until flush removes it.
 */
package unnamed

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import android.provider.Settings
import androidx.core.app.NotificationManagerCompat
import com.ixlarix.android.baseapp.analytics.AssociateBody
import com.ixlarix.android.baseapp.analytics.LatLngBody
import com.ixlarix.android.baseapp.analytics.PermissionsModel
import com.ixlarix.android.baseapp.analytics.TrackingEvent
import com.ixlarix.android.baseapp.analytics.TrackingProperty
import com.ixlarix.android.baseapp.analytics.UtmDataModel
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.google.android.gms.common.GooglePlayServicesNotAvailableException
import com.google.android.gms.common.GooglePlayServicesRepairableException
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.observers.DisposableCompletableObserver
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers
import java.io.IOException
import java.util.UUID
import java.util.concurrent.TimeUnit

class AnalyticsTracker2(
    private val context: Context,
    private val analyticsRepository: AnalyticsRepository,
    private val authenticationManager: AuthenticationManager
) : AnalyticsTracker {

    /**
     * True from the start of a batch upload until the upload emits a state other than Loading;
     * while it is set, neither the count observer nor the timer starts another batch.
     */
    private var sendingEvents: Boolean = false
    /**
     * Null until setLocation is first called; after that it holds exactly one point, which later
     * association bodies carry.
     */
    private var locations: List<LatLngBody>? = null
    /**
     * The pending 5-second delay. It is disposed before a new timer is armed and when a batch
     * starts, so at most one is pending.
     */
    private var sendTimer: Disposable? = null
    private var batchDisposable: Disposable? = null
    /**
     * Last count emitted by the repository; restartTimer arms a timer only when this is above
     * zero.
     */
    private var eventCount = 0

    /**
     * Holds the advertising ID fetch, batch uploads and in-flight event inserts; insert observers
     * remove themselves when done.
     */
    private val disposables = CompositeDisposable()
    /**
     * Holds only the pending association request and is cleared on every startSession call.
     */
    private val associateDisposables = CompositeDisposable()

    /**
     * Stays empty until the fetch finishes, and stays empty when ad tracking is limited or the
     * fetch fails; association bodies built before then carry the empty value.
     */
    private var advertisingId = ""

    /**
     * Holds zero or one UTM model; identifyUser clears and refills it.
     */
    private var utmData = mutableListOf<UtmDataModel>()

    private val preferences: SharedPreferences = context.getSharedPreferences("SHARED_PREFS", Context.MODE_PRIVATE)

    /**
     * Read once at construction and returned by getAnonymousId as the client ID for events and
     * association bodies.
     */
    @SuppressLint("HardwareIds")
    private val androidId: String = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)

    init {

        // The Play Services lookup blocks, so it runs on the IO scheduler; failures already become
        // "" inside loadAdvertisingId, so the subscriber only ever receives a value.
        loadAdvertisingId()
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .subscribe { advertisingId = it }
            .addTo(disposables)

        // Example: counts of 3, 4 and 5 arriving less than 5 seconds apart each reset the timer,
        // so the upload waits for 5 quiet seconds, while a count of 25 uploads immediately. During
        // a batch, counts only update eventCount.
        analyticsRepository.getCachedEventCount()
            .map { eventCount ->
                synchronized(this) {
                    this.eventCount = eventCount
                    if (!sendingEvents) {
                        when {
                            eventCount >= 25 -> sendCachedEvents()
                            else -> restartTimer()
                        }
                    }
                }
            }
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .subscribe()
    }

    @Synchronized
    private fun restartTimer() {
        sendTimer?.dispose()
        if (eventCount > 0) {
            sendTimer = Completable
                .complete()
                .delay(5, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .doOnComplete {
                    // sendingEvents is checked again under the lock because the count observer may
                    // have started a batch after this timer was armed.
                    synchronized(this) {
                        if (!sendingEvents) {
                            sendCachedEvents()
                        }
                    }
                }
                .subscribe()
        }
    }

    /**
     * Runs with the lock held and passes 25, the same figure as the count threshold, to the
     * repository.
     */
    @Synchronized
    private fun sendCachedEvents() {
        // Cancels the pending timer so that it cannot start a second batch after this one.
        sendTimer?.dispose()
        sendingEvents = true
        // delete takes the previous batch subscription out of the composite without disposing it.
        batchDisposable?.let { disposables.delete(it) }
        batchDisposable = analyticsRepository.sendCachedAnalyticsEvents2(25)
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .subscribe { requestState ->
                if (requestState !is RequestState.Loading<*>) {
                    // Any state other than Loading ends the batch, whether it succeeded or failed.
                    // restartTimer then schedules another upload 5 seconds later if eventCount is
                    // still above zero, so a backlog drains in successive batches.
                    synchronized(this) {
                        sendingEvents = false
                        restartTimer()
                    }
                }
            }
            .addTo(disposables)
    }

    /**
     * Empty hooks that the insert observer in trackEvent calls after it leaves disposables.
     */
    private fun onInsertSuccess() {
    }

    private fun onInsertError(throwable: Throwable) {
    }

    /**
     * Returns null rather than an empty list for an empty map. Otherwise it returns one
     * TrackingProperty per entry in the map's iteration order, e.g. {"position" to "2"} gives
     * [TrackingProperty("position", "2")].
     */
    private fun toTrackingProperties(data: HashMap<String, String>): List<TrackingProperty>? {
        if (data.isEmpty()) return null
        val list = mutableListOf<TrackingProperty>()
        data.entries.forEach { (key, value) ->
            list.add(TrackingProperty(key, value))
        }
        return list
    }

    /**
     * Emits a single ID. Any exception from the lookup, including from the !! checks in
     * fetchAdvertisingId, is replaced by "".
     */
    private fun loadAdvertisingId(): Observable<String> {
        return Observable
            .fromCallable { fetchAdvertisingId() }
            .onErrorReturn { emptyIdOnError(it) }
    }

    /**
     * Millisecond wall-clock time scaled to nanoseconds, e.g. 1500 ms gives 1,500,000,000, so the
     * last six digits are always zero.
     */
    private fun currentTimeNanos(): Long {
        return System.currentTimeMillis() * 1000000
    }

    /**
     * Returns "" when the user has limited ad tracking.
     */
    @Throws(IOException::class, GooglePlayServicesRepairableException::class, GooglePlayServicesNotAvailableException::class)
    private fun fetchAdvertisingId(): String {
        val adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context)
        return if (adInfo!!.isLimitAdTrackingEnabled) "" else adInfo.id!!
    }

    private fun emptyIdOnError(
        it: Throwable
    ): String {
        return ""
    }

    /**
     * Drops the stored session ID so the next getSessionId call creates a new one; apply writes to
     * disk asynchronously, but the in-memory preferences change at once.
     */
    override fun flush() {
        preferences.edit().remove("UUID").apply()
    }

    /**
     * Recorded with the event type "Click".
     */
    override fun trackScreen(
        uuid: String,
        pageName: String,
        pageType: String,
        objectName: String,
        objectType: String,
        position: Int,
        properties: HashMap<String, String>
    ) {
        trackEvent(uuid, "Click", pageName, pageType, objectName, objectType, position, properties)
    }

    /**
     * Creates a random UUID on first use and stores it, so the same ID comes back until flush.
     */
    override fun getSessionId(): String {
        var uuid = preferences.getString("UUID", null)
        if (uuid == null) {
            uuid = UUID.randomUUID().toString()
            preferences.edit().putString("UUID", uuid).apply()
        }
        return uuid
    }

    /**
     * When all four arguments are null the list stays empty; otherwise it holds one model with all
     * four values. The association body is then sent again.
     */
    override fun identifyUser(utmSource: String?, utmMedium: String?, utmCampaign: String?, utmContent: String?) {
        utmData.clear()
        if (utmSource != null
            || utmMedium != null
            || utmCampaign != null
            || utmContent != null
        ) {
            val model = UtmDataModel(utmSource, utmMedium, utmCampaign, utmContent)

            utmData.add(model)
        }

        startSession()
    }

    /**
     * Replaces any earlier location with this single point and sends the association body again.
     */
    override fun setLocation(latitude: Double, longitude: Double) {
        locations = listOf(LatLngBody(latitude, longitude))
        startSession()
    }

    override fun getAnonymousId(): String {
        return androidId
    }

    override fun startSession() {
        // Each call cancels any association still pending, so calls within the 1-second delay
        // collapse into the last one. For example, identifyUser followed by setLocation half a
        // second later sends one body. Field values such as advertisingId are read at call time.
        associateDisposables.clear()

        // Both permission states are sent as the strings "true" or "false".
        val model = PermissionsModel(
            notification = NotificationManagerCompat.from(context).areNotificationsEnabled().toString(),
            location = context.hasLocationPermission().toString()
        )

        val body = AssociateBody(
            clientId = getAnonymousId(),
            analyticsId = getSessionId(),
            location = locations,
            advertisingId = advertisingId,
            utmData = utmData,
            permissions = model
        )

        // The request goes out 1 second after the call, and its result is ignored.
        Observable
            .timer(1000, TimeUnit.MILLISECONDS)
            .flatMap {
                analyticsRepository.sendAssociate(body)
            }
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .subscribe { }
            .addTo(associateDisposables)
    }

    /**
     * Recorded with the event type "Impression".
     */
    override fun trackPage(
        uuid: String,
        pageName: String,
        pageType: String,
        objectName: String,
        objectType: String,
        position: Int,
        properties: HashMap<String, String>
    ) {
        trackEvent(uuid, "Impression", pageName, pageType, objectName, objectType, position, properties)
    }

    override fun trackError(uuid: String, pageName: String, pageType: String, properties: HashMap<String, String>) {
        // Writes "logged_in" into the caller's own map, then records a "PageView" with the page as
        // its object, the object type "Page" and the position left to its default.
        properties["logged_in"] = authenticationManager.isLoggedIn().toString()
        trackEvent(uuid, "PageView", pageName, pageType, pageName, "Page", properties = properties)
    }

    override fun trackEvent(
        uuid: String,
        eventType: String,
        pageName: String?,
        pageType: String?,
        objectName: String,
        objectType: String,
        position: Int?,
        properties: HashMap<String, String>
    ) {
        // Events of type "ExperimentTrigger" are dropped without being cached.
        if (eventType != "ExperimentTrigger") {
            // Writes the position into the caller's map as a string, e.g. 3 becomes "position" to
            // "3"; a null position leaves the map unchanged.
            position?.let { properties["position"] = it.toString() }
            val trackingProperties = toTrackingProperties(properties)
            val event = TrackingEvent(
                analyticsId = getSessionId(),
                clientId = getAnonymousId(),
                uuid = uuid,
                eventName = eventType,
                pageName = pageName,
                pageType = pageType,
                objectName = objectName,
                objectType = objectType,
                properties = trackingProperties,
                timestamp = currentTimeNanos()
            )

            // The observer removes itself from disposables on either outcome, so finished inserts
            // do not pile up in the composite.
            val observer = object : DisposableCompletableObserver() {
                override fun onComplete() {
                    disposables.delete(this)
                    onInsertSuccess()
                }

                override fun onError(e: Throwable) {
                    disposables.delete(this)
                    onInsertError(e)
                }
            }
            disposables.add(observer)
            // Caching only stores the event; the upload happens later through the count observer
            // and the timer.
            analyticsRepository.cacheTrackingEvent(event)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(observer)
        }
    }
}
