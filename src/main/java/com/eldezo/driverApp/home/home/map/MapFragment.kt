/*
 * Shows a map of parking quotes inside a bottom-navigation screen and acts as the view half of a
 * presenter pair: the injected presenter decides what to show and calls back into the many
 * overridden view methods, while user taps and map camera events are forwarded to the presenter.
 * The map arrives asynchronously through mapReadyListener, so every map operation checks googleMap
 * for null until then. View state lives in a binding that exists only between onCreateView and
 * onDestroyView. Fragment lifecycle calls are forwarded to the embedded map view, and arguments
 * written by the companion factories are read back in onInitDagger.
 */
package com.eldezo.driverApp.home.home.map

import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.transition.ChangeBounds
import androidx.transition.Explode
import androidx.transition.TransitionManager
import androidx.transition.TransitionSet
import com.ixlarix.android.sdk.bookings.Booking
import com.ixlarix.android.sdk.quote.street.ParkingRestriction
import com.ixlarix.android.sdk.quote.street.Partition
import com.lorvivik.R
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.MapStyleOptions
import com.google.android.material.snackbar.Snackbar
import com.eldezo.driverApp.home.home.filters.FiltersDialogFragment
import com.eldezo.driverApp.home.home.search.location.SearchLocationFragment
import com.eldezo.driverApp.main.BaseBottomNavigationFragment
import com.eldezo.driverApp.main.BottomNavigationActivity
import com.eldezo.driverApp.main.BottomTab
import com.philliphsu.bottomsheetpickers.date.DatePickerDialog
import java.util.Calendar
import javax.inject.Inject
import unnamed.BookingScreen
import com.philliphsu.bottomsheetpickers.time.BottomSheetTimePickerDialog
import unnamed.BounceAnimator
import unnamed.CameraUpdates
import unnamed.CheckoutIntents
import unnamed.Coordinates
import unnamed.ErrorLogger
import unnamed.EventModel
import unnamed.FadeTransition
import unnamed.FeatureFlag
import unnamed.FeatureFlagsProvider
import unnamed.FrictionFreeActivityLauncher
import unnamed.DaggerFragmentComponent
import unnamed.GridTimePickerDialog
import unnamed.LineTileRenderer
import unnamed.LocationModel
import unnamed.LocationNotAvailableDialog
import unnamed.LocationPermissionDialog
import unnamed.MapBounds
import unnamed.MapController
import unnamed.MapFragmentBinding
import unnamed.MapPinIconCache
import unnamed.MapReadyCallback
import unnamed.MapView
import unnamed.Marker
import unnamed.MarkerIconFactory
import unnamed.MarkerModel
import unnamed.MarkerOptionsBuilder
import unnamed.NotNearParkingDialog
import unnamed.ParkingPassIntents
import unnamed.PermissionRequests
import unnamed.PlaceModel
import unnamed.PopupMenus
import unnamed.QuoteModel
import unnamed.SearchResultsDialog
import unnamed.StreetLine
import unnamed.StreetParkingUtils
import unnamed.ThemedDatePickerDialog
import unnamed.TileOverlay
import unnamed.TileOverlayOptions
import unnamed.VenueModel
import unnamed.getLongOrNull
import unnamed.hasLocationPermission
import unnamed.openNavigation

/**
 * Implements the MapView contract so the presenter can drive markers, camera moves, dialogs and
 * search-bar state without touching Android types directly.
 */
class MapFragment : BaseBottomNavigationFragment(), MapView {

    /**
     * Injected in onInitDagger; attached to this fragment in onBindPresenter and detached in
     * onUnBindPresenter.
     */
    @Inject
    lateinit var presenter: BookingScreen

    @Inject
    lateinit var crashReporter: ErrorLogger

    @Inject
    lateinit var featureFlagsProvider: FeatureFlagsProvider

    /**
     * Non-null accessor over _binding; it throws if used before onCreateView or after
     * onDestroyView, so only call it while the view exists.
     */
    private val binding get() = _binding!!
    private var _binding: MapFragmentBinding? = null

    /**
     * Stays null until mapReadyListener runs, which is why nearly every map call below uses a safe
     * call or an early return.
     */
    private var googleMap: MapController? = null

    /**
     * Kept so hideZoomedOutToFarForSearchError can dismiss an indefinite snackbar and so
     * showZoomedOutToFarForSearchError can avoid stacking a second one.
     */
    private var zoomedToFarSnackbar: Snackbar? = null

    /**
     * Written by cameraMoveStartedListener on every move start and read by cameraIdleListener once
     * the camera settles; starts at 0 before any move.
     */
    private var moveCameraReason: Int = 0

    /**
     * Remembers the flag from the last showSearchBarLoading call so hideSearchBarLoading can
     * decide whether a hide request may clear the progress.
     */
    private var loadingOnStreets = false

    override val pageName: String = "SearchResults"
    override val pageType: String = "SearchResults"

    /**
     * Created in onCreate with the context and reused by addMarker and updateMarkerImage to get
     * pin icons for a quote and its selected state.
     */
    private lateinit var markerCache: MapPinIconCache

    /**
     * Set either when onCreate finds a dialog already attached under the FiltersDialog tag or when
     * showFiltersDialog creates a new one.
     */
    private var filtersDialogFragment: FiltersDialogFragment? = null


    /**
     * Runs once the map is ready: stores the controller first so later view calls can use it, then
     * applies the theme, disables most gestures and controls, pads the map, wires listeners, and
     * finally calls presenter.showPrice().
     */
    @SuppressLint("MissingPermission")
    private val mapReadyListener: MapReadyCallback = MapReadyCallback { map ->
        this.googleMap = map

        // The dark-mode feature flag chooses between the two raw style resources.
        val darkModeEnabled = featureFlagsProvider.isFeatureEnabled(FeatureFlag.DARK_MODE)
        val mapThemeStyle = if (darkModeEnabled) R.raw.google_map_theme_dark else R.raw.google_map_theme

        map.setIndoorEnabled(false)
        map.setBuildingsEnabled(true)

        map.setMapStyle(MapStyleOptions.loadRawResourceStyle(requireActivity(), mapThemeStyle))

        // My-location is enabled only when permission is already held; onActivityResult enables it
        // later for request code 1113.
        if (hasLocationPermission())
            map.setMyLocationEnabled(true)

        val mapUiSettings = map.getUiSettings()
        mapUiSettings.setMapToolbarEnabled(false)
        mapUiSettings.setTiltGesturesEnabled(false)
        mapUiSettings.setMyLocationButtonEnabled(false)
        mapUiSettings.setIndoorLevelPickerEnabled(false)
        mapUiSettings.setRotateGesturesEnabled(false)
        mapUiSettings.setCompassEnabled(false)

        // Left, top and right all use the logo padding dimension while the bottom uses its own;
        // skipped if the fragment is detached.
        context?.let {
            val googleLogoBottomOffset = it.resources.getDimension(R.dimen.maps_google_logo_padding).toInt()
            val googleLogoBottomPadding = it.resources.getDimension(R.dimen.maps_google_logo_bottom_padding).toInt()
            map.setPadding(googleLogoBottomOffset, googleLogoBottomOffset, googleLogoBottomOffset, googleLogoBottomPadding)
        }

        map.setOnMapClickListener { presenter.hideDetails() }
        map.setOnCameraMoveStartedListener(cameraMoveStartedListener)
        map.setOnCameraIdleListener(cameraIdleListener)
        // Returning true tells the map the click was consumed, so its default marker click
        // handling does not run after presenter.showNotice.
        map.setOnMarkerClickListener { marker ->
            presenter.showNotice(marker)
            true
        }

        presenter.showPrice()
    }

    /**
     * Records only the reason of the most recent move start; intermediate moves are not tracked.
     */
    private val cameraMoveStartedListener = MapController.CameraMoveStartedListener { reason -> moveCameraReason = reason }

    /**
     * Fires whenever the camera stops; the non-null assertions hold because this listener is
     * registered only inside mapReadyListener after googleMap is assigned.
     */
    private val cameraIdleListener = MapController.CameraIdleListener {
        val bounds = getMapBounds()

        // presenter.setZoom is called only when the move that just ended started with reason 1,
        // while presenter.setRating below runs after every idle event with the center and zoom.
        if (bounds != null && moveCameraReason == 1) {
            presenter.setZoom(bounds, googleMap!!.getCameraPosition().zoom)
        }

        val coords = getCenterCoords()
        coords?.let {
            presenter.setRating(coords, googleMap!!.getCameraPosition().zoom)
        }
    }

    /**
     * Maps one side's restriction to a colour: prohibited gives the prohibited colour, allowed
     * gives metered or free depending on isMetered, and null or any other value gives transparent
     * so that side is not drawn visibly.
     */
    private fun getPartitionColor(
        restriction: ParkingRestriction?,
        isMetered: Boolean,
    ): Int {
        return when (restriction) {
            ParkingRestriction.prohibited -> ContextCompat.getColor(
                requireContext(),
                R.color.onstreet_prohibited,
            )
            ParkingRestriction.allowed -> when {
                isMetered -> ContextCompat.getColor(
                    requireContext(),
                    R.color.onstreet_metered,
                )
                else -> ContextCompat.getColor(
                    requireContext(),
                    R.color.onstreet_free,
                )
            }
            else -> ContextCompat.getColor(requireContext(), android.R.color.transparent)
        }
    }

    /**
     * Logs the Play Services availability as one of three labels; user-resolvable errors are split
     * from unresolvable ones using GoogleApiAvailability.
     */
    private fun logGoogleMapsStatus() {
        val googleApiAvailability = GoogleApiAvailability.getInstance()
        val availabilityCode = googleApiAvailability.isGooglePlayServicesAvailable(requireContext())

        val availabilityReason = when (availabilityCode) {
            ConnectionResult.SUCCESS -> "Success"
            else -> if (googleApiAvailability.isUserResolvableError(availabilityCode)) {
                "Error: User Resolvable"
            } else {
                "Error: Unresolvable"
            }
        }

        crashReporter.logEvent("google_maps_status", availabilityReason)
    }

    /**
     * Coordinate pairs are stored longitude first, so [-73.98, 40.75] becomes LatLng(40.75,
     * -73.98); the list must hold at least two values or destructuring throws.
     */
    private fun toLatLng(coords: List<Double>): LatLng {
        val (lng, lat) = coords
        return LatLng(lat, lng)
    }

    /**
     * Injection has to happen before the presenter is used, so the arguments are read and handed
     * to presenter.showDetails only after injectMap.
     */
    override fun onInitDagger() {
        DaggerFragmentComponent.builder()
            .mainAppComponent(mainAppComponent)
            .build()
            .injectMap(this)

        // Each key matches one written by the companion factories; keys a factory did not write
        // come back null, and the two booleans default to false.
        val place = arguments?.getParcelable<PlaceModel>("extra_place")
        val event = arguments?.getParcelable<EventModel>("extra_event")
        val venue = arguments?.getParcelable<VenueModel>("extra_venue")
        val sellerId = arguments?.getLongOrNull("extra_seller_id")
        val coordinates = arguments?.getParcelable<Coordinates>("extra_coordinates")
        val startTime = arguments?.getString("extra_start_time")
        val endTime = arguments?.getString("extra_end_time")
        val isDeeplink = arguments?.getBoolean("extra_is_deeplink") ?: false
        val isMapBanner = arguments?.getBoolean("extra_is_map_banner") ?: false
        val currentInput = arguments?.getString("extra_current_input")

        presenter.showDetails(place, event, venue, sellerId, coordinates, startTime, endTime, isDeeplink, isMapBanner, currentInput)
    }

    override fun onBindPresenter() {
        presenter.attachView(this)
    }

    /**
     * Calls the base analytics hook and then presenter.onStop().
     */
    override fun onSendPageAnalytics() {
        super.onSendPageAnalytics()
        presenter.onStop()
    }

    override fun onUnBindPresenter() {
        presenter.detachView()
    }

    /**
     * Request codes match those used by this fragment: 1114 by launchLocationDetailsActivity and
     * 1115 by launchParkingPassActivity.
     */
    @SuppressLint("MissingPermission")
    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        when (requestCode) {
            1113 -> {
                if (hasLocationPermission()) {
                    googleMap?.setMyLocationEnabled(true)
                }
            }
            // On RESULT_OK the booking extra must be present; both non-null assertions throw if
            // the intent or extra is missing.
            1114 -> if (resultCode == Activity.RESULT_OK) {
                val booking = intent!!.getParcelableExtra<Booking>("result_extra_booking")!!
                presenter.showBooking(booking)
            }
            // Only a cancelled result that also carries the canceled flag set to true reaches
            // presenter.showContent; a missing intent or flag is ignored.
            1115 -> if (resultCode == Activity.RESULT_CANCELED && intent?.getBooleanExtra("result_extra_booking_canceled", false) == true) {
                presenter.showContent()
            }
        }
    }

    /**
     * The return value comes straight from presenter.isExpanded().
     */
    override fun onBackPressed(): Boolean {
        return presenter.isExpanded()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The icon cache needs a context, so it is built here rather than at field initialisation.
        markerCache = MapPinIconCache(requireContext())

        // After recreation the filters dialog may already be attached under the same tag used in
        // showFiltersDialog; its listeners are lambdas that do not survive recreation, so they are
        // reattached here.
        val dialog = parentFragmentManager.findFragmentByTag("FiltersDialog")
        if (null != dialog) {
            filtersDialogFragment = dialog as FiltersDialogFragment
        }

        filtersDialogFragment?.apply {
            filtersChangedListener = {
                this@MapFragment.presenter.setFavorite(true)
            }
            dismissListener = {
                this@MapFragment.presenter.setFavorite(false)
            }
        }

        // Both shared-element transitions use FadeTransition.
        this.sharedElementEnterTransition = FadeTransition()
        this.sharedElementReturnTransition = FadeTransition()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)

        _binding = MapFragmentBinding.inflate(inflater, container, false)

        // The availability status is logged every time the view is created.
        logGoogleMapsStatus()

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The ready callback is requested here, so googleMap can still be null while the rest of
        // this method and presenter.start run.
        binding.mapView.getMapAsync(mapReadyListener)

        // Reads the nested bundle saved by onSaveInstanceState under the same key; null on first
        // creation.
        val mapViewBundle = savedInstanceState?.getBundle("map_view_bundle")
        binding.mapView.onCreate(mapViewBundle)
        presenter.start()

        binding.locationFab.setOnClickListener { presenter.showHeader() }
        binding.locationDetailsCardView.setDirectionsClickListener { presenter.selectMarker(it) }
        binding.locationDetailsCardView.setBookAheadButtonClickListener { presenter.showMarker(it, true) }
        binding.locationDetailsCardView.setBookHereButtonClickListener { presenter.showParkingSpot(it) }
        binding.locationDetailsCardView.setParkThenPayButtonClickListener { presenter.showMarker(it, false) }
        binding.locationDetailsCardView.setParkThenPayClickListener { presenter.removeMarker(it) }
        binding.locationDetailsCardView.setWhatsThisClickListener { presenter.showDirections(it) }

        binding.searchBar
            .setOnCardClickListener { presenter.hideKeyboard() }
            .setOnStartClickListener { presenter.showRetry() }
            .setOnEndClickListener { presenter.hideHeader() }

        binding.filterButton.setOnClickListener { presenter.hideMap() }
        binding.streetParkingButton.setOnClickListener { presenter.showError() }

        // The legend close button is looked up by id on the root view rather than through the
        // binding.
        view.findViewById<ImageButton>(R.id.legendCloseButton).setOnClickListener { presenter.hideBookingDetails() }
    }

    /**
     * onStart, onResume, onPause, onStop, onDestroyView and onLowMemory all forward to the map
     * view so it follows the fragment lifecycle.
     */
    override fun onStart() {
        super.onStart()
        binding.mapView.onStart()
    }

    override fun onResume() {
        super.onResume()
        binding.mapView.onResume()
        // presenter.close() runs on every resume, after the map view has resumed.
        presenter.close()
    }

    /**
     * Makes sure the nested map bundle exists under the key read back in onViewCreated, even when
     * the map view writes nothing into it.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        var mapViewBundle = outState.getBundle("map_view_bundle")
        if (mapViewBundle == null) {
            mapViewBundle = Bundle()
            outState.putBundle("map_view_bundle", mapViewBundle)
        }

        // Map view state is saved only while the fragment is visible; otherwise the bundle stays
        // empty.
        if (isVisible) {
            binding.mapView.onSaveInstanceState(mapViewBundle)
        }
    }

    /**
     * Here the map view is paused before the base fragment, the reverse of the start and resume
     * order.
     */
    override fun onPause() {
        binding.mapView.onPause()
        super.onPause()
    }

    /**
     * Hands the camera target, zoom, tilt and bearing to presenter.animateCamera in the same order
     * restoreMapPosition accepts them; nothing is sent if the map never became ready.
     */
    override fun onStop() {
        super.onStop()
        binding.mapView.onStop()
        googleMap?.let {
            presenter.animateCamera(
                it.getCameraPosition().target.latitude,
                it.getCameraPosition().target.longitude,
                it.getCameraPosition().zoom,
                it.getCameraPosition().tilt,
                it.getCameraPosition().bearing,
            )
        }
    }

    /**
     * The map view is destroyed while the binding still exists, then the binding is cleared so the
     * view hierarchy is not held after this point.
     */
    override fun onDestroyView() {
        binding.mapView.onDestroy()
        _binding = null
        super.onDestroyView()
    }

    override fun onLowMemory() {
        super.onLowMemory()
        binding.mapView.onLowMemory()
    }

    /**
     * Only the first permission and its first result are checked.
     */
    @SuppressLint("MissingPermission")
    @TargetApi(Build.VERSION_CODES.M)
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (grantResults.isNotEmpty()) {
            // After a denial, shouldShowRequestPermissionRationale returns false when the system
            // will no longer show the prompt, so the app shows its own dialog in that case only.
            val permissionDenied = !shouldShowRequestPermissionRationale(permissions[0])

            if (grantResults[0] == PackageManager.PERMISSION_DENIED && permissionDenied) {
                context?.let { LocationPermissionDialog(it).showDialog() }
            }
        }
    }

    /**
     * Returns null if the map is not ready or the fragment has no context; otherwise the added
     * marker carries a MarkerModel tag built from the quote and false.
     */
    override fun addMarker(quote: QuoteModel, animate: Boolean): Marker? {
        if (googleMap == null) {
            return null
        }

        val lat = quote.location.coordinates.latitude
        val lng = quote.location.coordinates.longitude

        var marker: Marker? = null

        context?.let {
            // Icons start in the unselected state; updateMarkerImage swaps them later.
            val descriptor = markerCache.getPinIcon(quote, false)
            val markerOptions = MarkerOptionsBuilder()
                .position(LatLng(lat, lng))
                .icon(descriptor)
                .zIndex(3.0f)

            googleMap?.let { map ->
                val addedMarker = map.addMarker(markerOptions)!!
                addedMarker.setTag(MarkerModel(quote, false))
                // A marker added while the fragment is hidden starts invisible.
                addedMarker.setVisible(isVisible)
                marker = addedMarker

                // The bounce runs on the main looper, starting at the current uptime and lasting
                // 750 ms.
                if (animate) {
                    val mainHandler = Handler(Looper.getMainLooper())
                    mainHandler.post(BounceAnimator(SystemClock.uptimeMillis(), 750L, addedMarker, mainHandler))
                }
            }
        }

        return marker
    }

    /**
     * Fits the camera to every given coordinate; if the list is empty the bounds builder throws on
     * build, the exception is logged, and the callback is never called.
     */
    override fun animateToCoordinates(coordinates: List<Coordinates>, callback: ((success: Boolean) -> Unit)?) {
        try {
            val boundsBuilder = LatLngBounds.builder()

            coordinates.forEach {
                boundsBuilder.include(LatLng(it.latitude, it.longitude))
            }

            val bounds = boundsBuilder.build()
            val padding = 10f
            // Converts 10 dp to pixels for the current screen; at density 2.0 that is 20 px.
            val paddingInPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, padding, resources.displayMetrics).toInt()
            // Uses the layout's current width and height as the viewport for fitting the bounds.
            val cameraUpdate = CameraUpdates.newLatLngBounds(bounds, binding.mapConstraintLayout.width, binding.mapConstraintLayout.height, paddingInPx)

            // The callback receives true when the animation finishes and false when it is
            // cancelled; with no map, nothing happens and the callback is not called.
            googleMap?.animateCamera(cameraUpdate, object : MapController.AnimationCallback {
                override fun onAnimationEnd() {
                    callback?.invoke(true)
                }

                override fun onAnimationCancel() {
                    callback?.invoke(false)
                }
            })
        } catch (exc: Exception) {
            crashReporter.logException(exc, true)
        }
    }

    /**
     * Same pattern as animateToCoordinates but centres on one point at a given zoom; exceptions
     * are logged rather than thrown.
     */
    override fun animateToLocation(latitude: Double, longitude: Double, zoom: Float, callback: ((success: Boolean) -> Unit)?) {
        try {
            val latLng = LatLng(latitude, longitude)
            val cameraUpdate = CameraUpdates.newLatLngZoom(latLng, zoom)

            googleMap?.animateCamera(cameraUpdate, object : MapController.AnimationCallback {
                override fun onAnimationEnd() {
                    callback?.invoke(true)
                }

                override fun onAnimationCancel() {
                    callback?.invoke(false)
                }
            })
        } catch (exc: Exception) {
            crashReporter.logException(exc, true)
        }
    }

    /**
     * Passes null bounds to isWithinStreetParkingZoom when the map is not ready.
     */
    override fun canShowStreetParking(): Boolean =
        StreetParkingUtils.isWithinStreetParkingZoom(googleMap?.getProjection()?.getVisibleRegion()?.latLngBounds)

    /**
     * Does nothing when the map is not ready.
     */
    override fun clearMarkers() = googleMap?.clear() ?: Unit

    /**
     * Builds two parallel lines from the first two coordinate pairs of the partition, offset to
     * the left and right of the travel direction, each coloured by its side's restriction.
     */
    override suspend fun createStreetLines(partition: Partition): List<StreetLine> {
        val coordinates = partition.geometry.coordinates
        val partitionLatLng1 = toLatLng(coordinates[0])
        val partitionLatLng2 = toLatLng(coordinates[1])
        // The bearing from the first to the second point decides which direction counts as left
        // and right for the offsets below.
        val bearing = StreetParkingUtils.bearing(partitionLatLng1, partitionLatLng2)
        // A partition counts as metered if any price value parses to a number above zero; values
        // like "0" or "abc" are skipped, so ["0", "abc", "2.50"] picks "2.50", and an empty set of
        // values means not metered.
        val price = partition.price.values.firstOrNull { (it.toDoubleOrNull() ?: 0.0) > 0.0 }
        val isMetered = price != null

        val leftColor = getPartitionColor(partition.restrictions?.leftAllowed, isMetered)
        val rightColor = getPartitionColor(partition.restrictions?.rightAllowed, isMetered)

        return listOf(
            StreetLine(
                start = StreetParkingUtils.offsetLeft(partitionLatLng1, bearing),
                end = StreetParkingUtils.offsetLeft(partitionLatLng2, bearing),
                color = leftColor,
            ),
            StreetLine(
                start = StreetParkingUtils.offsetRight(partitionLatLng1, bearing),
                end = StreetParkingUtils.offsetRight(partitionLatLng2, bearing),
                color = rightColor,
            ),
        )
    }

    /**
     * Draws the lines through a tile overlay rather than individual polylines; returns null when
     * the map is not ready.
     */
    override fun drawStreetLines(lines: List<StreetLine>): TileOverlay? = googleMap?.let {
        val tileProvider = LineTileRenderer(lines)
        val options = TileOverlayOptions()
            .fadeIn(true)
            .tileProvider(tileProvider)
        it.addTileOverlay(options)
    }

    /**
     * Reports both the four corners of the visible region and the north-east and south-west
     * corners of its bounding box; null until the map is ready.
     */
    override fun getMapBounds(): MapBounds? {
        return googleMap?.let {
            val visibleRegion = it.getProjection().getVisibleRegion()
            MapBounds(
                farLeft = Coordinates(visibleRegion.farLeft.latitude, visibleRegion.farLeft.longitude),
                farRight = Coordinates(visibleRegion.farRight.latitude, visibleRegion.farRight.longitude),
                nearLeft = Coordinates(visibleRegion.nearLeft.latitude, visibleRegion.nearLeft.longitude),
                nearRight = Coordinates(visibleRegion.nearRight.latitude, visibleRegion.nearRight.longitude),
                northEast = Coordinates(visibleRegion.latLngBounds.northeast.latitude, visibleRegion.latLngBounds.northeast.longitude),
                southWest = Coordinates(visibleRegion.latLngBounds.southwest.latitude, visibleRegion.latLngBounds.southwest.longitude),
            )
        }
    }

    override fun getCenterCoords(): Coordinates? {
        val coords = googleMap?.let {
            // The centre of the visible bounding box, which is not necessarily the camera target.
            val center = it.getProjection().getVisibleRegion().latLngBounds.center
            Coordinates(center.latitude, center.longitude)
        }

        return coords
    }

    /**
     * False when the fragment is not attached to a context.
     */
    override fun hasLocationPermission(): Boolean = context?.let { it.hasLocationPermission() } ?: false

    override fun hideEventBar() {
        binding.searchBar.showDetailViews()
        binding.eventBar.visibility = View.GONE
    }

    /**
     * Hides the card through a cloned ConstraintSet so the change can be animated.
     */
    override fun hideLocationDetailsCardView(animate: Boolean) {
        val constraintSet = ConstraintSet()
        constraintSet.clone(binding.mapConstraintLayout)
        constraintSet.setVisibility(R.id.locationDetailsCardView, View.GONE)

        val fade = Explode()
        val bounds = ChangeBounds()
        val transitionSet = TransitionSet()
            .addTransition(fade)
            .addTransition(bounds)

        // beginDelayedTransition must run before applyTo so the transition captures the layout
        // change; without animate the change is applied instantly.
        if (animate) {
            TransitionManager.beginDelayedTransition(binding.mapConstraintLayout, transitionSet)
        }

        constraintSet.applyTo(binding.mapConstraintLayout)
    }

    override fun hideLocationFab() {
        binding.locationFab.visibility = View.GONE
    }

    override fun hideNoLocationPermissionBanner() {
        binding.noLocationPermissionBanner.visibility = View.GONE
    }

    /**
     * Hides the progress if this request is for street loading or if the stored flag is false.
     * After showSearchBarLoading(true), hideSearchBarLoading(false) leaves the progress showing
     * and only hideSearchBarLoading(true) clears it; after showSearchBarLoading(false) either call
     * hides it.
     */
    override fun hideSearchBarLoading(loadingOnStreets: Boolean) {
        if (loadingOnStreets or !this.loadingOnStreets) {
            this.loadingOnStreets = loadingOnStreets
            binding.searchBar.hideProgress()
        }
    }

    override fun hideZoomedOutToFarForSearchError() {
        zoomedToFarSnackbar?.dismiss()
    }

    /**
     * False when no dialog has been created or found.
     */
    override fun isFilterDialogVisible() = filtersDialogFragment?.isVisible == true

    override fun launchDirectionsApp(location: String, latitude: Double, longitude: Double) {
        context?.let {
            it.openNavigation(location, latitude, longitude)
        }
    }

    override fun launchFrictionFreeActivity(location: LocationModel) {
        context?.let {
            startActivity(FrictionFreeActivityLauncher.createLocationIntent(it, location))
        }
    }

    override fun launchInfoDialogPopup(isPayment: Boolean) {
        // Shown with an empty tag.
        ParkThenPayInfoDialogFragment.newInstance(isPayment).show(parentFragmentManager, "")
    }

    /**
     * The result comes back to onActivityResult under 1114.
     */
    override fun launchLocationDetailsActivity(quote: QuoteModel, userCoordinates: Coordinates?) {
        context?.let {
            startActivityForResult(
                CheckoutIntents.createQuoteIntent(it, quote, userCoordinates),
                1114,
            )
        }
    }

    /**
     * The result comes back to onActivityResult under 1115.
     */
    override fun launchParkingPassActivity(booking: Booking) {
        context?.let {
            startActivityForResult(
                ParkingPassIntents.createParkingPassIntent(it, booking, true),
                1115,
            )
        }
    }

    /**
     * Jumps the camera without animation and with no callback.
     */
    override fun moveToLocation(latitude: Double, longitude: Double, zoom: Float) {
        val latLng = LatLng(latitude, longitude)
        val camera = CameraUpdates.newLatLngZoom(latLng, zoom)
        googleMap?.moveCamera(camera)
    }

    /**
     * Assumes the host activity is a BottomNavigationActivity; any other host makes the cast
     * throw.
     */
    override fun navigateToSearchLocation() {
        (activity as BottomNavigationActivity).navigateToHomeScreen()
        (activity as BottomNavigationActivity).navigateToFragment(BottomTab.HOME, SearchLocationFragment())
    }

    override fun requestLocationPermission() {
        // The result arrives in onRequestPermissionsResult.
        PermissionRequests.requestLocationPermission(this, 1112)
    }

    /**
     * Moves instantly to a full camera position, taking the same five values onStop hands to
     * presenter.animateCamera.
     */
    override fun restoreMapPosition(latitude: Double, longitude: Double, zoom: Float, tilt: Float, bearing: Float) {
        val latLng = LatLng(latitude, longitude)
        val cameraPosition = CameraPosition.Builder()
            .target(latLng)
            .zoom(zoom)
            .tilt(tilt)
            .bearing(bearing)
            .build()

        googleMap?.moveCamera(CameraUpdates.newCameraPosition(cameraPosition))
    }

    override fun showBookingCanceledMessage() {
        val msg = getString(R.string.msg_yourBookingWasSuccessfullyCanceled)
        showMessage(msg)
    }

    /**
     * The search bar state is 1 for a start date and 2 for an end date while the picker is open,
     * and is reset to 0 in the dismiss listener below.
     */
    override fun showDateSelectDialog(isStartDate: Boolean, minDate: Calendar, year: Int, month: Int, dayOfMonth: Int) {
        // Captured by both the set listener and the dismiss listener, so the dismiss handler can
        // tell whether a date was chosen.
        var dateSelected = false

        if (isStartDate) {
            binding.searchBar.state = 1
        } else {
            binding.searchBar.state = 2
        }

        val listener = DatePickerDialog.OnDateSetListener { _, pickedYear, pickedMonth, pickedDay ->
            dateSelected = true

            if (isStartDate) {
                presenter.onStartDateSet(pickedYear, pickedMonth, pickedDay)
            } else {
                presenter.onEndDateSet(pickedYear, pickedMonth, pickedDay)
            }
        }

        val dialog = ThemedDatePickerDialog.newInstance(year, month, dayOfMonth)
        dialog.setMinDate(minDate)
        dialog.setOnDateSetListener(listener)
        dialog.setDismissListener {
            // Reset the search bar only when the dialog was closed without picking a date
            if (!dateSelected) {
                binding.searchBar.state = 0
            }
        }

        dialog.show(parentFragmentManager, "")
    }

    /**
     * Same styling and anchoring as showMessage.
     */
    override fun showErrorMessage(message: String) {
        val snackbar = Snackbar.make(binding.innerCoordinatorLayout, message, Snackbar.LENGTH_SHORT)
        PopupMenus.applyStyle(snackbar)
            .setAnchorView(binding.snackbarAnchor)
            .show()
    }

    /**
     * The search bar hides its detail views while the event bar is shown; hideEventBar reverses
     * both.
     */
    override fun showEventBar(eventName: String, time: String, date: String) {
        binding.searchBar.hideDetailViews()
        binding.eventBar.visibility = View.VISIBLE
        binding.eventBar.title = eventName
        binding.eventBar.time = time
        binding.eventBar.date = date
    }

    /**
     * Places the dialog's origin at the horizontal centre of the filter button and a quarter of
     * the way down it; a 120 by 120 button at (900, 200) gives x = 960 and y = 230.
     */
    override fun showFiltersDialog(quotes: List<QuoteModel>) {
        val locationCoords = IntArray(2)
        binding.filterButton.getLocationOnScreen(locationCoords)

        val x = (binding.filterButton.width / 2) + locationCoords[0]
        val y = (binding.filterButton.height / 4) + locationCoords[1]

        // Replaces any previous dialog reference, so updateFilterDialogQuotes and
        // isFilterDialogVisible then act on the new one.
        filtersDialogFragment = FiltersDialogFragment.newInstance(x, y)

        filtersDialogFragment?.updateQuotes(quotes)
        filtersDialogFragment?.apply {
            filtersChangedListener = {
                this@MapFragment.presenter.setFavorite(true)
            }
            dismissListener = {
                this@MapFragment.presenter.setFavorite(false)
            }
        }

        // The tag must match the one onCreate looks up to reattach listeners after recreation.
        filtersDialogFragment?.show(parentFragmentManager, "FiltersDialog")
    }

    override fun showFiltersNoFacilitiesDialog() {
        context?.let {
            // The clear button calls presenter.showLoadingIndicator and the edit button calls
            // presenter.showMap; nothing is shown when detached.
            SearchResultsDialog(it, uuid)
                .setClearListener { presenter.showLoadingIndicator() }
                .setEditListener { presenter.showMap() }
                .show()
        }
    }

    /**
     * Mirror of hideLocationDetailsCardView, with the same transition order requirement.
     */
    override fun showLocationDetailsCardView(animate: Boolean) {
        val constraintSet = ConstraintSet()
        constraintSet.clone(binding.mapConstraintLayout)
        constraintSet.setVisibility(R.id.locationDetailsCardView, View.VISIBLE)

        val fade = Explode()
        val bounds = ChangeBounds()
        val transitionSet = TransitionSet()
            .addTransition(fade)
            .addTransition(bounds)

        if (animate) {
            TransitionManager.beginDelayedTransition(binding.mapConstraintLayout, transitionSet)
        }

        constraintSet.applyTo(binding.mapConstraintLayout)
    }

    override fun showLocationFab() {
        binding.locationFab.visibility = View.VISIBLE
    }

    override fun showMessage(message: String) {
        val snackbar = Snackbar.make(binding.innerCoordinatorLayout, message, Snackbar.LENGTH_SHORT)
        PopupMenus.applyStyle(snackbar)
            .setAnchorView(binding.snackbarAnchor)
            .show()
    }

    override fun showNoLocationPermissionBanner() {
        binding.noLocationPermissionBanner.visibility = View.VISIBLE
        // The click listener is set again each time the banner is shown.
        binding.noLocationPermissionBanner.setOnClickListener { presenter.hideContent() }
    }

    /**
     * Uses a long duration, unlike the short messages above.
     */
    override fun showNoLocationsForSelectedDateError() {
        val snackbar = Snackbar.make(binding.innerCoordinatorLayout, R.string.msg_noParkingAvailableForTheDateAndTimeRequested, Snackbar.LENGTH_LONG)
        PopupMenus.applyStyle(snackbar)
            .setAnchorView(binding.snackbarAnchor)
            .show()
    }

    override fun showOslStartLocationNotAvailableDialog(listener: () -> Unit) {
        context?.let {
            LocationNotAvailableDialog(it, listener, this@MapFragment).show()
        }
    }

    override fun showOslStartNotNearParkingDialog(listener: () -> Unit) {
        context?.let {
            NotNearParkingDialog(it, listener, this@MapFragment).show()
        }
    }

    /**
     * Adds an extra pin marker at z-index 4.0, above quote markers; it gets no tag and is not
     * returned, so only clearMarkers removes it.
     */
    override fun showPin(latitude: Double, longitude: Double) {
        context?.let {
            val vectorDrawable = PopupMenus.getVectorDrawable(it, R.drawable.map_pin)
            val icon = MarkerIconFactory.fromDrawable(vectorDrawable)
            val marker = MarkerOptionsBuilder()
                .position(LatLng(latitude, longitude))
                .icon(icon)
                .zIndex(4.0f)
            googleMap?.addMarker(marker)
        }
    }

    /**
     * Always shows progress and overwrites the stored flag, which hideSearchBarLoading then
     * checks.
     */
    override fun showSearchBarLoading(loadingOnStreets: Boolean) {
        this.loadingOnStreets = loadingOnStreets
        binding.searchBar.showProgress()
    }

    /**
     * Selected state is shown as a count of 1 on the button and unselected as 0.
     */
    override fun showSteetParkingSelected() {
        binding.streetParkingButton.setCount(1)
    }

    override fun showSteetParkingUnSelected() {
        binding.streetParkingButton.setCount(0)
    }

    /**
     * Same ConstraintSet and transition pattern, applied to the buttons layout instead of the main
     * map layout.
     */
    override fun showStreetParkingButton(visible: Boolean, animate: Boolean) {
        val constraintSet = ConstraintSet()
        constraintSet.clone(binding.mapButtonsLayout)
        constraintSet.setVisibility(R.id.streetParkingButton, if (visible) View.VISIBLE else View.GONE)

        val fade = Explode()
        val bounds = ChangeBounds()
        val transitionSet = TransitionSet()
            .addTransition(fade)
            .addTransition(bounds)

        if (animate) {
            TransitionManager.beginDelayedTransition(binding.mapButtonsLayout, transitionSet)
        }

        constraintSet.applyTo(binding.mapButtonsLayout)
    }

    override fun showStreetParkingLegend(visible: Boolean, animate: Boolean) {
        val constraintSet = ConstraintSet()
        constraintSet.clone(binding.mapConstraintLayout)

        // When the legend is visible the card gets no bottom padding; when hidden it gets the
        // dimension value.
        val bottomPadding = if (visible) 0 else resources.getDimensionPixelSize(R.dimen.map_location_card_bottom_padding)
        binding.locationDetailsCardView.setContentPadding(0, 0, 0, bottomPadding)
        constraintSet.setVisibility(R.id.onstreetLegendCardView, if (visible) View.VISIBLE else View.GONE)

        val fade = Explode()
        val bounds = ChangeBounds()
        val transitionSet = TransitionSet()
            .addTransition(fade)
            .addTransition(bounds)

        if (animate) {
            TransitionManager.beginDelayedTransition(binding.mapConstraintLayout, transitionSet)
        }

        constraintSet.applyTo(binding.mapConstraintLayout)
    }

    /**
     * Unlike the date picker, this dialog's dismiss listener resets the search bar state to 0
     * whether or not a time was picked.
     */
    override fun showTimeSelectDialog(isStartTime: Boolean, hour: Int, minute: Int) {
        val state = if (isStartTime) 1 else 2

        binding.searchBar.state = state

        val listener = BottomSheetTimePickerDialog.OnTimeSetListener { _, pickedHour, pickedMinute ->
            if (isStartTime) {
                presenter.onStartTimeSet(pickedHour, pickedMinute)
            } else {
                presenter.onEndTimeSet(pickedHour, pickedMinute)
            }
        }

        // The dialog is only built when a context is available; otherwise nothing is shown.
        val dialog = context?.let { ctx ->
            GridTimePickerDialog.newInstance(ctx, hour, minute, listener).apply {
                setDismissListener { binding.searchBar.state = 0 }
            }
        }
        val fragmentManager = parentFragmentManager
        dialog?.show(fragmentManager, "")
    }

    /**
     * The snackbar stays until dismissed, so a new one is created only when none is currently
     * shown.
     */
    override fun showZoomedOutToFarForSearchError() {
        if (zoomedToFarSnackbar?.isShown != true) {
            val snackbar = Snackbar.make(binding.innerCoordinatorLayout, R.string.msg_zoomInCloserToSearchForParking, Snackbar.LENGTH_INDEFINITE)
            zoomedToFarSnackbar = PopupMenus.applyStyle(snackbar).setAnchorView(binding.snackbarAnchor)
            zoomedToFarSnackbar?.show()
        }
    }

    override fun showZoomedOutToFarForStreetParkingError() {
        val snackbar = Snackbar.make(binding.innerCoordinatorLayout, R.string.error_zoomInToSeeStreetParking, Snackbar.LENGTH_LONG)
        PopupMenus.applyStyle(snackbar)
            .setAnchorView(binding.snackbarAnchor)
            .show()
    }

    override fun updateEndDateAndTime(date: String, time: String) {
        binding.searchBar.endDate = date
        binding.searchBar.endTime = time
    }

    override fun updateFilterButtonCount(count: Int) {
        binding.filterButton.setCount(count)
    }

    override fun updateFilterDialogQuotes(quotes: List<QuoteModel>) {
        filtersDialogFragment?.updateQuotes(quotes)
    }

    /**
     * Swaps the icon in place using the cached icon for the quote and selected state.
     */
    override fun updateMarkerImage(marker: Marker, quote: QuoteModel, selected: Boolean) {
        val icon = markerCache.getPinIcon(quote, selected)
        marker.setIcon(icon)
    }

    override fun updateSearchInputText(text: String) {
        binding.searchBar.title = text
    }

    override fun updateSelectedLocationDetails(quote: QuoteModel, animateLegend: Boolean) {
        binding.locationDetailsCardView.bindQuote(quote, animateLegend)
    }

    override fun updateStartDateAndTime(date: String, time: String) {
        binding.searchBar.startDate = date
        binding.searchBar.startTime = time
    }

    override fun updateWalkingTime(duration: Int) {
        binding.locationDetailsCardView.setWalkingDuration(duration)
    }

    /**
     * Each factory writes only the argument keys that onInitDagger reads; keys a factory leaves
     * out are read back as null or false.
     */
    companion object {
        fun newInstanceForPlace(
            place: PlaceModel,
            currentInput: String?,
            startTime: String? = null,
            endTime: String? = null,
            isDeeplink: Boolean = false,
            isMapBanner: Boolean = false,
        ): MapFragment {
            val fragment = MapFragment()
            val arguments = Bundle()
            arguments.putParcelable("extra_place", place)
            arguments.putString("extra_start_time", startTime)
            arguments.putString("extra_end_time", endTime)
            arguments.putBoolean("extra_is_deeplink", isDeeplink)
            arguments.putBoolean("extra_is_map_banner", isMapBanner)
            arguments.putString("extra_current_input", currentInput)
            fragment.arguments = arguments
            return fragment
        }

        fun newInstanceWithCoordinates(
            coordinates: Coordinates? = null,
            startTime: String? = null,
            endTime: String? = null,
            sellerId: Long? = null,
            currentInput: String? = null,
            isDeeplink: Boolean = false,
            isMapBanner: Boolean = false,
        ): MapFragment {
            val fragment = MapFragment()
            val arguments = Bundle()
            arguments.putParcelable("extra_coordinates", coordinates)
            arguments.putString("extra_start_time", startTime)
            arguments.putString("extra_end_time", endTime)
            // The seller id is stored only when given, so its key is otherwise absent from the
            // arguments.
            sellerId?.let {
                arguments.putLong("extra_seller_id", it)
            }
            arguments.putBoolean("extra_is_deeplink", isDeeplink)
            arguments.putBoolean("extra_is_map_banner", isMapBanner)
            arguments.putString("extra_current_input", currentInput)
            fragment.arguments = arguments
            return fragment
        }

        /**
         * Event instances carry no start or end time, so onInitDagger receives null for both.
         */
        fun newInstanceForEvent(
            venue: VenueModel,
            event: EventModel,
            currentInput: String? = null,
            isDeeplink: Boolean = false,
            isMapBanner: Boolean = false,
        ): MapFragment {
            val fragment = MapFragment()
            val arguments = Bundle()
            arguments.putParcelable("extra_venue", venue)
            arguments.putParcelable("extra_event", event)
            arguments.putBoolean("extra_is_deeplink", isDeeplink)
            arguments.putBoolean("extra_is_map_banner", isMapBanner)
            arguments.putString("extra_current_input", currentInput)
            fragment.arguments = arguments
            return fragment
        }

        /**
         * Same as newInstanceForPlace but stores a venue under its own key instead of a place.
         */
        fun newInstanceForVenue(
            venue: VenueModel,
            currentInput: String?,
            startTime: String? = null,
            endTime: String? = null,
            isDeeplink: Boolean = false,
            isMapBanner: Boolean = false,
        ): MapFragment {
            val fragment = MapFragment()
            val arguments = Bundle()
            arguments.putParcelable("extra_venue", venue)
            arguments.putString("extra_start_time", startTime)
            arguments.putString("extra_end_time", endTime)
            arguments.putBoolean("extra_is_deeplink", isDeeplink)
            arguments.putBoolean("extra_is_map_banner", isMapBanner)
            arguments.putString("extra_current_input", currentInput)
            fragment.arguments = arguments
            return fragment
        }
    }
}
