/*
 * Hosts the bottom-navigation screen: it injects its dependencies, binds a search presenter to
 * itself as the view, passes the launch or new intent's URI to that presenter, and feeds a shared
 * user-location provider from the last GPS fix and one fused-location update. On the instant-app
 * path it first requests four feature modules and navigates when the install session reaches an
 * end state. Otherwise it navigates right away on a fresh start. A navigateHome flag, saved across
 * recreation, records that a deep link was consumed so later passes go straight home. Location
 * updates are registered in onResume and removed in onPause.
 */
package com.eldezo.driverApp.main

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.location.LocationManager
import android.os.Bundle
import android.os.Looper
import android.util.Log
import android.view.View
import com.lorvivik.R
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.play.core.ktx.requestInstall
import com.google.android.play.core.ktx.requestProgressFlow
import com.google.android.play.core.splitinstall.SplitInstallManagerFactory
import com.google.android.play.core.splitinstall.model.SplitInstallSessionStatus
import com.eldezo.driverApp.core.deeplink.InvalidDeepLinkException
import com.eldezo.driverApp.deeplink.DeepLinkLoadingFragment
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.AbTestViewModel
import unnamed.ActivityMainBinding
import unnamed.AlertDialogHelper
import unnamed.AnalyticsTracker
import unnamed.AppDispatchers
import unnamed.BoolUtils
import unnamed.DaggerActivityComponent
import unnamed.Destination
import unnamed.LocationCallbackWrapper
import unnamed.LocationUpdateCallback
import unnamed.NotificationAnalyticsEvent
import unnamed.OnboardingIntents
import unnamed.ParkingMainView
import unnamed.PaymentFailedDialog
import unnamed.SearchContract
import unnamed.UserLocationModel
import unnamed.UserLocationProvider
import unnamed.applyWindowDefaults
import unnamed.hasLocationPermission
import unnamed.lifecycleScope

/**
 * Acts as the presenter's view: the ParkingMainView callbacks near the end of the class turn
 * presenter decisions into tab changes, fragments, dialogs and activity launches.
 */
class MainActivity : BaseBottomNavigationActivity(), ParkingMainView {

    @Inject lateinit var activityMainBinding: ActivityMainBinding
    @Inject lateinit var navigator: AbTestViewModel

    private lateinit var locationManager: LocationManager
    private lateinit var fusedLocationClient: FusedLocationProviderClient
    /**
     * Becomes true once a deep link has been handled and is persisted under "navigateHome". When
     * it is true, handleInitialNav skips deep-link parsing and opens home, and onResumeFragments
     * triggers that path.
     */
    private var navigateHome = false
    /**
     * Keeps the exact object passed to the fused client so onPause can unregister it. It is null
     * while no request is active.
     */
    private var locationCallbackWrapper: LocationCallbackWrapper? = null

    @Inject
    lateinit var userLocationProvider: UserLocationProvider

    @Inject
    lateinit var analyticsManager: AnalyticsTracker

    @Inject
    lateinit var presenter: SearchContract

    private val disposables2 = CompositeDisposable()

    /**
     * Overwrites the provider with each fused fix, whether or not it already holds a location.
     * Unlike updateLastKnownLocation, it does not forward the fix to analytics.
     */
    private val locationCallback = object : LocationUpdateCallback() {
        override fun onLocationResult(locationResult: LocationResult) {
            locationResult.lastLocation.let {
                val locationModel = UserLocationModel(it.latitude, it.longitude)
                userLocationProvider.setLocation(locationModel)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Injection must run before anything touches the lateinit fields below, or they throw
        // UninitializedPropertyAccessException.
        DaggerActivityComponent
            .builder()
            .appComponent(appComponent)
            .build().inject(this)

        presenter.apply {
            setView(this@MainActivity)
            start()
        }

        locationManager = getSystemService(Context.LOCATION_SERVICE) as LocationManager
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(this)

        navigateHome = savedInstanceState?.getBoolean("navigateHome") ?: false

        // On the instant-app path, navigation waits for the feature install. Otherwise the intent
        // is handled only on a fresh start; after recreation the restored flag drives navigation.
        if (isInstantApp.check())
            lifecycleScope.launch { handleFeatureLoading() }
        else {
            if (savedInstanceState == null)
            // Handle intent anyway at launch
                handleInitialNav()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        disposables2.dispose()
        presenter.cancelSearch()
    }

    /**
     * Intents delivered to the running activity go straight to deep-link parsing. runCatching
     * swallows the IllegalStateException thrown when the intent has no data URI, so such intents
     * are ignored.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        lifecycleScope.launch {
            runCatching {
                handleActivityDeepLink(intent)
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // Removes the same wrapper registered in requestLocationUpdates, so no fixes arrive while
        // paused.
        locationCallbackWrapper?.let { fusedLocationClient.removeLocationUpdates(it) }
        locationCallbackWrapper = null
        presenter.submitSearch()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, re-seeding the location if needed and starting a fresh
        // single-update request that pairs with the removal in onPause.
        updateLastKnownLocation()
        analyticsManager.startSession()
        presenter.setView(this)
    }

    override fun onResumeFragments() {
        super.onResumeFragments()

        // Fragment transactions happen here, after the fragments have resumed, once a consumed
        // deep link has set the flag.
        if (navigateHome) {
            handleInitialNav()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean("navigateHome", navigateHome)
    }

    /**
     * requestInstall suspends until Play Core returns a session id. Play Core returns 0 when every
     * requested module is already installed, so navigation starts immediately. The progress flow
     * is still collected afterwards.
     */
    private suspend fun handleFeatureLoading() {
        val splitInstallManager = SplitInstallManagerFactory.create(this@MainActivity)

        // Create request to install the feature modules by name.
        val features = listOf(
            getString(R.string.feature_parkingpass),
            getString(R.string.feature_checkout),
            getString(R.string.feature_vehicles),
            getString(R.string.feature_scancodeviewer)
        )

        val request = splitInstallManager.requestInstall(features)
        if (request == 0) {
            handleInitialNav()
        }

        binding.bottomNavigationActivityProgressBarContainer.visibility = View.VISIBLE
        // The flow reports every split-install session and never completes by itself, so this
        // collect suspends for the scope's lifetime. Only updates whose session id matches this
        // request are acted on.
        splitInstallManager.requestProgressFlow().collect { state ->
            Log.i("Arrive", "Dynamic Feature Install Status = ${BoolUtils.statusName(state.status())}")

            if (state.sessionId() == request) {
                when (state.status()) {
                    SplitInstallSessionStatus.CANCELED -> {
                        Log.i("Arrive", "Dynamic Feature Install User Canceled....")
                        handleInitialNav()
                    }
                    SplitInstallSessionStatus.INSTALLED -> handleInitialNav()
                    // Needing user confirmation is handled like a failure: no confirmation flow is
                    // started, navigation proceeds, and window defaults are applied.
                    SplitInstallSessionStatus.FAILED, SplitInstallSessionStatus.REQUIRES_USER_CONFIRMATION -> {
                        Log.i("Arrive", "Dynamic Feature Install Failed....")
                        handleInitialNav()
                        applyWindowDefaults()
                    }
                    // Intermediate states only log. The progress bar shown above stays visible
                    // until handleInitialNav hides it.
                    SplitInstallSessionStatus.CANCELING, SplitInstallSessionStatus.DOWNLOADING, SplitInstallSessionStatus.DOWNLOADED, SplitInstallSessionStatus.INSTALLING, SplitInstallSessionStatus.PENDING -> {
                        Log.i("Arrive", "Dynamic Feature Install Waiting....")
                    }
                    SplitInstallSessionStatus.UNKNOWN -> {
                        Log.i("Arrive", "Dynamic Feature Install Failed....")
                        handleInitialNav()
                        applyWindowDefaults()
                    }
                }
            }
        }
    }

    private fun handleInitialNav() {
        // launchWhenStarted defers the body until the activity is at least started. Every path
        // ends at navigateToHomeScreen; they differ only in deep-link handling and whether
        // presenter results are cleared.
        lifecycleScope.launchWhenStarted {
            if (navigateHome) {
                binding.bottomNavigationActivityProgressBarContainer.visibility = View.GONE
                navigateToHomeScreen()
                return@launchWhenStarted
            }

            binding.bottomNavigationActivityProgressBarContainer.visibility = View.VISIBLE

            val handleNavigation = runCatching {
                handleActivityDeepLink(intent)
            }

            binding.bottomNavigationActivityProgressBarContainer.visibility = View.GONE
            // After success the intent has been cleared by handleActivityDeepLink, so the flag is
            // what prevents a later pass from trying to parse it again.
            navigateHome = handleNavigation.isSuccess
            if (handleNavigation.isSuccess) {
                navigateToHomeScreen()
                return@launchWhenStarted
            }

            // No deep link could be handled: wait briefly, then fall back to the home screen
            delay(400)
            // A null state means the presenter produced nothing from a query, so stale results are
            // cleared before going home.
            if (presenter.observeState().value == null) {
                presenter.clearResults()
            }
            navigateToHomeScreen()
        }
    }

    /**
     * Throws IllegalStateException when the intent or its URI is null; callers use that as the "no
     * deep link" signal. For example, a second call after setIntent(null) sees a null intent and
     * throws.
     */
    @Throws(IllegalStateException::class, InvalidDeepLinkException::class)
    private suspend fun handleActivityDeepLink(intent: Intent?) {
        withContext(AppDispatchers.mainContext) {
            val data = intent?.data ?: throw IllegalStateException()

            // The whole URI string becomes the presenter's query. An optional notification
            // analytics extra is applied as a filter.
            presenter.updateQuery(data.toString())
            intent?.getParcelableExtra<NotificationAnalyticsEvent>("extra_notification_analytics_event")
                ?.let { event -> presenter.setFilter(event) }

            // Consumes the intent so getIntent no longer returns this URI on later passes.
            setIntent(null)
        }
    }

    override fun navigateTo(deepLink: Destination) {
        // The destination is opened inside a loading fragment on the HOME tab rather than resolved
        // here.
        navigateToFragment(BottomTab.HOME, DeepLinkLoadingFragment.newInstance(deepLink))
    }

    override fun navigateToMyParkingFragment() {
        navigateToTab(BottomTab.PARKING)
    }

    override fun launchOnboardingActivity() {
        startActivity(OnboardingIntents.createIntent(this))
    }

    override fun showAlert(title: String, message: String) {
        AlertDialogHelper(this, title, message).show()
    }

    override fun showFailedPaymentDialog(onGoToMyParkingClickListener: () -> Unit) {
        PaymentFailedDialog(this) {
            onGoToMyParkingClickListener.invoke()
        }
            .showDialog()
    }

    @SuppressLint("MissingPermission")
    fun updateLastKnownLocation() {
        // Nothing happens without location permission, which is why the missing-permission lint
        // warning is suppressed.
        if (hasLocationPermission()) {
            var userLocation = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER)
            // The last GPS fix seeds the provider only when it has no location yet, so a newer
            // fused fix is never replaced by an older cached one.
            if (userLocation != null && !userLocationProvider.hasLocation) {
                val locationModel = UserLocationModel(
                    userLocation.latitude,
                    userLocation.longitude
                )

                userLocationProvider.setLocation(
                    locationModel
                )

                analyticsManager.setLocation(locationModel.latitude!!, locationModel.longitude!!)
            }

            requestLocationUpdates()
        }
    }

    @SuppressLint("MissingPermission")
    private fun requestLocationUpdates() {
        // Both intervals are 120000 ms (2 minutes), and numUpdates = 1 ends the request after one
        // fix.
        val locationRequest = LocationRequest().apply {
            interval = 120000L
            fastestInterval = 120000L
            numUpdates = 1
            priority = 102
        }

        val wrapper = LocationCallbackWrapper(locationCallback)
        locationCallbackWrapper = wrapper
        fusedLocationClient.requestLocationUpdates(locationRequest,
            wrapper, Looper.getMainLooper())
    }

    companion object {
        /**
         * Builds an explicit intent with no data URI, so launching through it finds no deep link
         * and ends on the home screen.
         */
        fun newIntent(context: Context) = Intent(context, MainActivity::class.java)
    }
}
