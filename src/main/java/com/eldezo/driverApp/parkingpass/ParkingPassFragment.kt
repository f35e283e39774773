/*
 * Shows one parking-pass booking and acts as the passive view for an injected
 * ParkingPassPresenter. The fragment arguments carry either a booking id or a whole Booking, plus
 * two "new" flags, and onInitDagger injects its dependencies and hands those values to
 * presenter.initialize. onViewCreated routes every button click to a presenter callback and then
 * calls presenter.start; the presenter in turn calls the ParkingPassView overrides here to show or
 * hide each section. Results from started activities and permission prompts come back through
 * onActivityResult and onRequestPermissionsResult, matched by the request codes in the companion
 * object, and are passed on to the presenter.
 */
package com.eldezo.driverApp.parkingpass

import android.Manifest
import android.annotation.TargetApi
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.drawable.AnimationDrawable
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.Toast
import androidx.core.app.ActivityOptionsCompat
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.transition.TransitionManager
import com.ixlarix.android.sdk.bookings.Booking
import com.ixlarix.android.sdk.common.Amenity
import com.ixlarix.android.sdk.location.photo.Photo
import com.lorvivik.parkingpass.R
import com.eldezo.driverApp.R as appR
import com.eldezo.driverApp.core.BaseFragment
import com.eldezo.driverApp.dialogs.fragments.installapp.InstallAppDialogFragment
import driverapp.eldezo.com.core.util.BarcodeType
import java.util.Locale
import javax.inject.Inject
import unnamed.ExtendBookingIntents
import unnamed.ParkingPassIntents
import unnamed.FadeTransition
import unnamed.ImageRequestBuilder
import unnamed.LocationPermissionDialog
import unnamed.LoginScreen
import unnamed.MyVehiclesNavigator
import unnamed.ProfileActivityRoute
import unnamed.ScanCodeIntentFactory
import unnamed.ShuttleListAdapter
import unnamed.ShuttleTime
import unnamed.ValidationStepModel
import unnamed.ValidationStepsAdapter
import unnamed.VehicleModel
import unnamed.ContactSupportDialog
import unnamed.PhotoViewer
import unnamed.PermissionRequester
import unnamed.setLeftDrawableResource
import unnamed.tintCompoundDrawables
import unnamed.getTextSecondaryColor
import unnamed.addToCalendar
import unnamed.openNavigation
import unnamed.sharePass
import unnamed.openUrl
import unnamed.openPostInstallIntent
import unnamed.TurnOnBluetoothAndLocationDialog
import unnamed.NameOnPassInfoDialog
import unnamed.RatingDialog
import unnamed.ConfirmationDialog
import unnamed.OpenGateDialog
import unnamed.OpenGateErrorDialog
import unnamed.OpenGateSuccessDialog
import unnamed.AmenitiesAdapter
import unnamed.GalleryAdapter
import unnamed.ParkingPassBinding
import unnamed.ParkingPassPresenter
import unnamed.ParkingPassView
import unnamed.DaggerParkingPassComponent

/**
 * Every override below either changes widget state through the binding or starts another screen or
 * dialog. None of them decides what to show; each acts only on what the presenter asks for.
 */
class ParkingPassFragment : BaseFragment(), ParkingPassView {

    companion object {
        /**
         * Builds a pass fragment from a booking id alone. No EXTRA_BOOKING is stored, so
         * getParcelable in onInitDagger returns null and the presenter gets only the id.
         */
        fun newInstanceById(
            bookingId: Long,
            isNewBooking: Boolean,
            isNewExtendedBooking: Boolean
        ) = ParkingPassFragment().apply {
            // The arguments Bundle is the only way these values reach onInitDagger, and it
            // survives the fragment being recreated.
            arguments = Bundle().apply {
                this.putLong(EXTRA_BOOKING_ID, bookingId)
                this.putBoolean(EXTRA_IS_NEW_BOOKING, isNewBooking)
                this.putBoolean(EXTRA_IS_NEW_EXTENDED_BOOKING, isNewExtendedBooking)
            }
        }

        /**
         * Builds a pass fragment from a whole Booking. No EXTRA_BOOKING_ID is stored, so getLong
         * in onInitDagger returns Bundle's default of 0L. The presenter therefore receives both a
         * 0 id and the booking.
         */
        fun newInstanceForBooking(
            booking: Booking,
            isNewBooking: Boolean,
            isNewExtendedBooking: Boolean
        ) = ParkingPassFragment().apply {
            arguments = Bundle().apply {
                this.putParcelable(EXTRA_BOOKING, booking)
                this.putBoolean(EXTRA_IS_NEW_BOOKING, isNewBooking)
                this.putBoolean(EXTRA_IS_NEW_EXTENDED_BOOKING, isNewExtendedBooking)
            }
        }

        /**
         * These keys are written by the two factory methods and read back in onInitDagger. A key
         * that changes in one place but not the other makes the read fall back to Bundle defaults
         * (0L, false or null).
         */
        private const val EXTRA_BOOKING_ID = "extra_booking_id"
        private const val EXTRA_BOOKING = "extra_booking"
        private const val EXTRA_IS_NEW_BOOKING = "extra_is_new_booking"
        private const val EXTRA_IS_NEW_EXTENDED_BOOKING = "extra_is_new_extended_booking"
        /**
         * This key is written into the result intent when a non-event booking is cancelled. The
         * activity that launched this one can read it alongside RESULT_CANCELED.
         */
        private const val EXTRA_BOOKING_CANCELED = "result_extra_booking_canceled"

        /**
         * Each request code names the screen or prompt that produced a result. It must stay
         * distinct from the others, because onActivityResult picks its branch from this number
         * alone.
         */
        private const val SELECT_GUEST_VEHICLE_REQUEST_CODE = 130
        private const val SELECT_VEHICLE_REQUEST_CODE = 131
        private const val EXTEND_BOOKING_REQUEST_CODE = 132
        /**
         * This code is handed to PermissionRequester. onRequestPermissionsResult does not compare
         * requestCode, so any permission result reaching this fragment is handled by the same
         * location logic.
         */
        private const val PERMISSION_ACCESS_FINE_LOCATION = 133
        /**
         * When a result arrives with this code, onActivityResult checks the location permission
         * again after the user returns from the app-details settings screen.
         */
        private const val SETTINGS_REQUEST_CODE = 134
        /**
         * This code is passed to openPostInstallIntent in showInstallPrompt. No branch in
         * onActivityResult matches it.
         */
        private const val PERMISSION_INSTALL_APP = 135
    }

    /**
     * The binding holds a value only between onCreateView and onDestroyView. Any view callback the
     * presenter makes outside that window throws a NullPointerException at the `!!`.
     */
    private var _binding: ParkingPassBinding? = null
    private val binding get() = _binding!!

    /**
     * The presenter is filled in by the Dagger component in onInitDagger. It must not be touched
     * before that method has run.
     */
    @Inject
    lateinit var presenter: ParkingPassPresenter

    @Inject
    lateinit var validationStepsAdapter: ValidationStepsAdapter

    @Inject
    lateinit var galleryAdapter: GalleryAdapter

    @Inject
    lateinit var amenitiesAdapter: AmenitiesAdapter

    /**
     * The two shuttle lists use the same adapter type, but each is held in its own field.
     * showToAirportSection and showFromAirportSection each feed only their own list.
     */
    @Inject
    lateinit var toAirportAdapter: ShuttleListAdapter

    @Inject
    lateinit var fromAirportAdapter: ShuttleListAdapter

    /**
     * These values override BaseFragment properties and label the page for the analytics hooks.
     */
    override val pageName = "ParkingPass"
    override val pageType = "Pass"

    private fun Context.generateDeepLink(deepLinkPath: String, id: String): Uri {
        val scheme = getString(appR.string.deeplink_scheme)
        return Uri.Builder()
            .scheme(scheme)
            .authority(deepLinkPath)
            .appendQueryParameter("id", id)
            .build()
    }

    /**
     * Loads the gallery-sized URL of the photo into the given view. The image viewer calls this
     * for each page it displays.
     */
    private fun loadPhotoImage(imageView: ImageView, photo: Photo) {
        ImageRequestBuilder(imageView.context).load(photo.sizes.gallery.url).into(imageView)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // attachToParent is false because the fragment manager adds the returned root view itself.
        _binding = ParkingPassBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding lets the old view tree be collected while the fragment instance
        // stays alive, for example on the back stack.
        _binding = null
    }

    /**
     * Builds the Dagger component with the host activity and the shared app component, then
     * injects the fields above. This must happen before presenter.initialize, since presenter is
     * lateinit until inject runs.
     */
    override fun onInitDagger() {
        DaggerParkingPassComponent
            .builder()
            .activity(requireActivity())
            .appComponent(mainAppComponent)
            .build()
            .inject(this)

        // Either the id or the booking may be missing, depending on which factory created the
        // fragment. Both are passed through and the presenter works out which one to use.
        val bookingId = arguments?.getLong(EXTRA_BOOKING_ID)
        val booking = arguments?.getParcelable<Booking>(EXTRA_BOOKING)
        // The `!!` throws only when the fragment has no arguments at all. A missing flag inside
        // the Bundle simply reads as false.
        val isNewBooking = arguments?.getBoolean(EXTRA_IS_NEW_BOOKING)!!
        val isNewExtendedBooking = arguments?.getBoolean(EXTRA_IS_NEW_EXTENDED_BOOKING)!!
        presenter.initialize(isNewBooking, isNewExtendedBooking, bookingId, booking)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The toolbar's navigation icon behaves like the system back button of the host activity.
        binding.appbar.setNavigationOnClickListener { activity?.onBackPressed() }

        // The injected adapters are attached to the new view each time it is created. Items pushed
        // later by the presenter then appear in the current RecyclerViews.
        binding.validationStepsRecyclerView.adapter = validationStepsAdapter
        binding.galleryRecyclerView.adapter = galleryAdapter
        binding.amenitiesRecyclerView.adapter = amenitiesAdapter
        binding.airportSection.toAirportRecyclerView.adapter = toAirportAdapter
        binding.airportSection.fromAirportRecyclerView.adapter = fromAirportAdapter

        // The gallery reports the tapped index and photo to the presenter. The presenter may then
        // call showImageViewer with that position.
        galleryAdapter.setOnPhotoClickListener { position, photo ->
            presenter.onPhotoClicked(position, photo)
        }

        binding.installButton.setOnClickListener { presenter.onInstallAppClicked() }
        binding.parkingPassDetailsSection.scanCodeImageView.setOnClickListener { presenter.onScanCodeClicked() }
        binding.parkingPassDetailsSection.openGateButton.setOnClickListener { presenter.onOpenGateClicked() }
        binding.enableBluetoothBanner.setOnClickListener { presenter.onEnableBluetoothClicked() }
        binding.enableLocationBanner.setOnClickListener { presenter.onEnableLocationClicked() }
        binding.parkingPassDetailsSection.scanCodeButton.setOnClickListener { presenter.onScanCodeButtonClicked() }
        binding.parkingPassDetailsSection.printoutButton.setOnClickListener { presenter.onPrintoutClicked() }
        // Tapping the vehicle name and tapping the change button both trigger the same presenter
        // action.
        binding.parkingPassDetailsSection.vehicleTextView.setOnClickListener { presenter.onChangeVehicleClicked() }
        binding.parkingPassDetailsSection.changeVehicleButton.setOnClickListener { presenter.onChangeVehicleClicked() }
        binding.bookingActions.bookingHeaderButton.setOnClickListener { presenter.onBookingHeaderClicked() }
        binding.bookingActions.bookingDetailsButton.setOnClickListener { presenter.onBookingDetailsClicked() }
        binding.timeSection.extendTimeButton.setOnClickListener { presenter.onExtendTimeClicked() }
        binding.nameOnPassSection.nameOnPassInfoButton.setOnClickListener { presenter.onNameOnPassClicked() }
        binding.parkingInstructionsButton.setOnClickListener { presenter.onParkingInstructionsClicked() }
        binding.directionsButton.setOnClickListener { presenter.onDirectionsClicked() }
        binding.cancelBookingButton.setOnClickListener { presenter.onCancelBookingClicked() }

        // start is called only after every listener and adapter is in place, so any view call the
        // presenter makes from start finds a fully wired layout.
        presenter.start()
    }

    /**
     * The view is attached to the presenter when BaseFragment invokes this hook. onUnBindPresenter
     * detaches it again, and the two must stay paired.
     */
    override fun onBindPresenter() {
        super.onBindPresenter()
        presenter.bindView(this)
    }

    override fun onUnBindPresenter() {
        super.onUnBindPresenter()
        presenter.unbindView()
    }

    override fun onSendPageAnalytics() {
        super.onSendPageAnalytics()
        presenter.sendPageAnalytics()
    }

    /**
     * Does nothing when the fragment is detached, because context is then null.
     */
    override fun launchDirectionsApplication(
        location: String,
        latitude: Double,
        longitude: Double
    ) {
        context?.openNavigation(location, latitude, longitude)
    }

    override fun launchSharePassActivity(url: String) = sharePass(url)

    override fun launchScanCodeViewerActivity(
        format: BarcodeType,
        data: String,
        facilityName: String?,
        locationId: String,
        bookingId: Long
    ) {
        // Returns early when there is no host activity, since both the intent and the
        // shared-element animation need one.
        val activity = activity ?: return
        val intent = ScanCodeIntentFactory.newScanCodeIntent(
            activity,
            format,
            data,
            facilityName,
            locationId,
            bookingId
        )
        val transitionView = binding.parkingPassDetailsSection.scanCodeImageView
        // Shares the scan-code image between screens for the transition. If the view has no
        // transition name, an empty name is used instead of failing.
        val options = ActivityOptionsCompat.makeSceneTransitionAnimation(
            activity,
            transitionView,
            ViewCompat.getTransitionName(transitionView) ?: ""
        )
        this.startActivity(intent, options.toBundle())
    }

    /**
     * The result comes back under EXTEND_BOOKING_REQUEST_CODE, where onActivityResult replaces
     * this screen with a pass for the extended booking.
     */
    override fun launchExtendBookingActivity(bookingModel: Booking) {
        context?.let {
            val intent = ExtendBookingIntents.createIntent(it, bookingModel)
            this.startActivityForResult(intent, EXTEND_BOOKING_REQUEST_CODE)
        }
    }

    override fun addBookingToCalendar(booking: Booking) {
        context?.addToCalendar(booking)
    }

    override fun launchSelectVehicleActivity(isGuestMode: Boolean, selectedVehicleId: Long?) {
        context?.let {
            // A null selected vehicle id is sent as -1L.
            val intent =
                MyVehiclesNavigator.createSelectVehicleIntent(it, selectedVehicleId ?: -1L, isGuestMode)
            // The request code records whether guest mode was used, and therefore which branch of
            // onActivityResult parses the reply. Guest replies carry plate strings, while regular
            // replies carry a VehicleModel.
            val request = if (isGuestMode) {
                SELECT_GUEST_VEHICLE_REQUEST_CODE
            } else {
                SELECT_VEHICLE_REQUEST_CODE
            }
            this.startActivityForResult(intent, request)
        }
    }

    override fun launchMyProfileActivity() {
        context?.let {
            val intent = ProfileActivityRoute.createIntent(it)
            this.startActivity(intent)
        }
    }

    override fun launchSignInActivity() {
        context?.let {
            val intent = LoginScreen.createIntent(it, LoginScreen.LoginMode.SIGN_IN)
            this.startActivity(intent)
        }
    }

    override fun openTicketUrl(url: String) {
        context?.openUrl(url)
    }

    /**
     * If grantResults is empty, the method returns and nothing happens. Otherwise only the first
     * entry of permissions and grantResults is examined.
     */
    @TargetApi(23)
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (grantResults.isEmpty()) {
            return
        }

        // This is true when the system would not show a rationale for the permission. Combined
        // with a refusal, it covers the case where the prompt will no longer appear, so the user
        // is sent to settings instead.
        val denied = !shouldShowRequestPermissionRationale(permissions[0])
        // Trace: granted → onPermissionGranted. Refused while a rationale is still shown → nothing
        // is done. Refused with no rationale → a dialog offers to open the app-details settings
        // screen.
        if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            presenter.onPermissionGranted()
        } else if (denied) {
            context?.let { context ->
                LocationPermissionDialog(
                    context,
                    onAllowAccess = {
                        val settingsIntent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                        with(settingsIntent) {
                            // The "package" Uri with the app's own package name makes the settings
                            // screen open on this app's page.
                            data = Uri.fromParts("package", context.packageName, null)
                        }
                        this.startActivityForResult(settingsIntent, SETTINGS_REQUEST_CODE)
                    }
                ).showDialog()
            }
        }
    }

    /**
     * Dispatches each result by request code. Unknown codes fall through the when without action
     * before the settings check at the end.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            EXTEND_BOOKING_REQUEST_CODE -> {
                if (resultCode == Activity.RESULT_OK) {
                    // A RESULT_OK reply is expected to carry the new Booking under
                    // "result_extra_booking". If the intent or the extra is missing, the `!!`
                    // throws.
                    val newBooking = data!!.getParcelableExtra<Booking>("result_extra_booking")!!

                    val fragmentActivity = activity
                    if (fragmentActivity != null) {
                        // The current activity is finished and a fresh pass activity is started
                        // for the new booking, passing false and true as the two flags.
                        fragmentActivity.finish()
                        this.startActivity(
                            ParkingPassIntents.createIntent(
                                fragmentActivity,
                                newBooking,
                                false,
                                true
                            )
                        )
                    }
                }
            }
            SELECT_VEHICLE_REQUEST_CODE -> {
                if (resultCode == Activity.RESULT_OK) {
                    // A RESULT_OK reply must contain a VehicleModel under "selected_vehicle", or
                    // the `!!` on the next line throws.
                    val vehicle = data!!.getParcelableExtra<VehicleModel>("selected_vehicle")
                    presenter.onVehicleSelected(vehicle!!)
                }
            }

            // Any non-OK result, such as the user backing out, is reported as a cancelled
            // selection. An OK reply without a plate string returns silently without calling the
            // presenter.
            SELECT_GUEST_VEHICLE_REQUEST_CODE -> if (resultCode == Activity.RESULT_OK) {
                val licensePlate = data?.getStringExtra("selected_guest_vehicle") ?: return
                // The state string may be null and is passed on as it is.
                val licenseState = data.getStringExtra("selected_guest_vehicle_state")
                presenter.onGuestVehicleSelected(licensePlate, licenseState)
            } else {
                presenter.onVehicleSelectionCancelled()
            }
        }
        // This runs after the when for every request code. It notifies the presenter only when
        // returning from the settings screen with the fine-location permission now granted.
        presenter.takeIf { requestCode == SETTINGS_REQUEST_CODE && isLocationPermissionEnabled }
            ?.onPermissionGranted()
    }

    /**
     * Reports false when the fragment has no context, because null never equals
     * PERMISSION_GRANTED.
     */
    override val isLocationPermissionEnabled: Boolean
        get() = context?.let { ContextCompat.checkSelfPermission(it, Manifest.permission.ACCESS_FINE_LOCATION) } == PackageManager.PERMISSION_GRANTED

    override fun showEnableLocationBanner(visible: Boolean) {
        binding.enableLocationBanner.visibility = if (visible) View.VISIBLE else View.GONE
    }

    override fun showEnableBluetoothBanner(visible: Boolean) {
        binding.enableBluetoothBanner.visibility = if (visible) View.VISIBLE else View.GONE
    }

    override fun requestEnableLocationService() {
        // Opens the system location settings without a request code, so no result is handled when
        // the user comes back.
        startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
    }

    override fun requestLocationPermission() {
        PermissionRequester.request(this, PERMISSION_ACCESS_FINE_LOCATION)
    }

    override fun showTurnOnBluetoothAndLocationDialog() {
        context?.let { TurnOnBluetoothAndLocationDialog(it).showTurnOnPrompt() }
    }

    override fun closeActivity() {
        activity?.finish()
    }

    /**
     * Event bookings only show a toast and leave the activity open. Other bookings finish the
     * activity with RESULT_CANCELED and EXTRA_BOOKING_CANCELED set to true.
     */
    override fun closeActivityWithBookingCanceledStatus(isEvent: Boolean) {
        if (isEvent) {
            Toast.makeText(
                context, getString(appR.string.msg_yourBookingWasCanceled), Toast.LENGTH_LONG
            ).show()
        } else {
            activity?.let {
                val data = Intent().apply {
                    putExtra(EXTRA_BOOKING_CANCELED, true)
                }
                it.setResult(Activity.RESULT_CANCELED, data)
                it.finish()
            }
        }
    }

    override fun updateTimeToTBD() {
        // Both start and end rows show the TBD text.
        binding.timeSection.startTimeTextView.setText(R.string.msg_tbd)
        binding.timeSection.endTimeTextView.setText(R.string.msg_tbd)
    }

    /**
     * Today and tomorrow only supply a localized day label and delegate to updateTimeAndDate.
     */
    override fun updateTimeToToday(isStart: Boolean, time: String, endTime: String?) {
        val today = getString(appR.string.today)
        updateTimeAndDate(isStart, today, time, endTime)
    }

    override fun updateTimeToTomorrow(isStart: Boolean, time: String, endTime: String?) {
        val tomorrow = getString(appR.string.tomorrow)
        updateTimeAndDate(isStart, tomorrow, time, endTime)
    }

    /**
     * With no endTime, a "date at time" string is built. With an endTime, a range is built, and
     * its order depends on isStart. For example, start with time 8:00 and endTime 9:00 gives the
     * range 8:00 to 9:00, while the end row with time 18:00 and endTime 17:00 passes endTime
     * first, giving 17:00 to 18:00.
     */
    override fun updateTimeAndDate(isStart: Boolean, date: String, time: String, endTime: String?) {
        val boundingDateTime = when {
            (endTime == null) -> getString(appR.string.formatted_dateAtTime, date, time)
            isStart -> getString(R.string.formatted_dateBetweenTime, date, time, endTime)
            else -> getString(R.string.formatted_dateBetweenTime, date, endTime, time)
        }

        when (isStart) {
            true -> binding.timeSection.startTimeTextView.text = boundingDateTime
            else -> {
                // The end-row title is changed only when a range is shown. A single end time keeps
                // whatever title the row already had.
                if (endTime != null) {
                    binding.timeSection.endTimeTitleTextView.text = getString(R.string.title_exit)
                }
                binding.timeSection.endTimeTextView.text = boundingDateTime
            }
        }
    }

    override fun updateAppbar(facilityName: String, address: String, requiredPrintoutLabel: String?) {
        binding.appbar.showVenueInfo(facilityName, address, requiredPrintoutLabel)
    }

    override fun updateFacilityImage(url: String) {
        binding.appbar.setImage(url)
    }

    /**
     * The deep link points to the "ticket" path with the booking id, and openPostInstallIntent
     * receives it together with PERMISSION_INSTALL_APP.
     */
    override fun showInstallPrompt(booking: Booking) {
        activity?.let {
            it.openPostInstallIntent(
                appR.string.msg_tapOkIfYouveInstalledTheCorrectApp,
                PERMISSION_INSTALL_APP,
                it.generateDeepLink("ticket", booking.id.toString())
            )
        }
    }

    /**
     * minutes chooses the plural form and also fills the number in the text. isDeal and dealHeader
     * do not affect the message.
     */
    override fun showSpaceBookedHeader(minutes: Int, isDeal: Boolean, dealHeader: String?) {
        val message = resources.getQuantityString(appR.plurals.bookingStartsInMinutes, minutes, minutes)
        binding.appbar.showBookingBody(message)
    }

    override fun showTodaySpaceBookedHeader(time: String, isDeal: Boolean, dealHeader: String?) {
        // The day label is lowercased with the device locale so that it reads naturally inside a
        // sentence.
        val today = getString(appR.string.today).lowercase(Locale.getDefault())
        val message = getString(R.string.formatted_yourBookingStarts_param1_At_param2, today, time)
        binding.appbar.showBookingBody(message)
    }

    override fun showTomorrowSpaceBookedHeader(time: String, isDeal: Boolean, dealHeader: String?) {
        val tomorrow = getString(appR.string.tomorrow).lowercase(Locale.getDefault())
        val message = getString(R.string.formatted_yourBookingStarts_param1_At_param2, tomorrow, time)
        binding.appbar.showBookingBody(message)
    }

    override fun showFloatingInstallButton() {
        binding.installButton.visibility = View.VISIBLE
    }

    /**
     * Both colour strings go through Color.parseColor, which throws IllegalArgumentException for
     * text it cannot parse, such as a value without a leading '#'.
     */
    override fun showColoredPass(backgroundColor: String, textColor: String) {
        val backgroundResource = Color.parseColor(backgroundColor)
        view?.setBackgroundColor(backgroundResource)
        binding.appbar.setColoredPass(backgroundResource)

        val window = activity?.window
        // The translucent status flag is set on the host window, so the coloured pass can extend
        // behind the status bar.
        window?.setFlags(
            WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
            WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
        )

        val textResource = Color.parseColor(textColor)
        binding.appbar.setTextColor(textResource)
    }

    override fun hideChangeVehicle() {
        binding.parkingPassDetailsSection.vehicleTextView.visibility = View.GONE
        binding.parkingPassDetailsSection.changeVehicleButton.visibility = View.GONE
    }

    override fun hideChangeVehicleLoading() {
        binding.parkingPassDetailsSection.changeVehicleButton.stopLoading()
    }

    override fun showChangeVehicleLoading() {
        binding.parkingPassDetailsSection.changeVehicleButton.startLoading()
    }

    /**
     * A null vehicle name is replaced by a prompt asking the user to add or select a vehicle.
     */
    override fun showChangeVehicle(vehicleName: String?) {
        binding.parkingPassDetailsSection.vehicleTextView.text = vehicleName ?: getString(R.string.msg_pleaseAddOrSelectAVehicle)
        binding.parkingPassDetailsSection.vehicleTextView.visibility = View.VISIBLE
        binding.parkingPassDetailsSection.changeVehicleButton.visibility = View.VISIBLE
    }

    override fun hideNoteForAttendant() {
        binding.parkingPassDetailsSection.noteForAttendantTextView.visibility = View.GONE
    }

    override fun showNoteForAttendant() {
        binding.parkingPassDetailsSection.noteForAttendantTextView.visibility = View.VISIBLE
    }

    override fun hideParkingTypeForAttendant() {
        binding.parkingPassDetailsSection.parkingTypeTitleTextView.visibility = View.GONE
        binding.parkingPassDetailsSection.parkingTypeTextView.visibility = View.GONE
    }

    /**
     * The text is the covered or uncovered label, a comma, then the attendant or self-parking
     * label.
     */
    override fun showParkingTypeForAttendant(isAttendant: Boolean, isCovered: Boolean) {
        binding.parkingPassDetailsSection.parkingTypeTitleTextView.visibility = View.VISIBLE
        binding.parkingPassDetailsSection.parkingTypeTextView.visibility = View.VISIBLE

        val type = getString(
            if (isCovered) {
                appR.string.title_covered
            } else {
                appR.string.title_uncovered
            }
        )

        val attendant = getString(
            if (isAttendant) {
                appR.string.label_attendantParking
            } else {
                appR.string.label_selfParking
            }
        )

        binding.parkingPassDetailsSection.parkingTypeTextView.text = "$type, $attendant"
    }

    override fun hidePassValue() {
        binding.parkingPassDetailsSection.passValueTextView.visibility = View.GONE
    }

    override fun showPassValue(price: String) {
        binding.parkingPassDetailsSection.passValueTextView.text = getString(R.string.formatted_passValue, price)
        binding.parkingPassDetailsSection.passValueTextView.visibility = View.VISIBLE
    }

    override fun hidePricingCode() {
        binding.parkingPassDetailsSection.pricingCodeTextView.visibility = View.GONE
    }

    override fun showPricingCode(code: String) {
        binding.parkingPassDetailsSection.pricingCodeTextView.text = getString(R.string.formatted_forAttendant, code)
        binding.parkingPassDetailsSection.pricingCodeTextView.visibility = View.VISIBLE
    }

    override fun hideOpenGateLoading() {
        binding.parkingPassDetailsSection.openGateButton.stopLoading()
    }

    override fun showOpenGateLoading() {
        binding.parkingPassDetailsSection.openGateButton.startLoading()
    }

    override fun hideOpenGateButton() {
        binding.parkingPassDetailsSection.openGateButton.visibility = View.GONE
    }

    override fun showOpenGateButton() {
        binding.parkingPassDetailsSection.openGateButton.visibility = View.VISIBLE
    }

    override fun showPassNumber(passNumber: Long) {
        binding.parkingPassDetailsSection.passNumberTextView.text = getString(R.string.formatted_passNumber, passNumber)
    }

    override fun hideScanCodeButton() {
        binding.parkingPassDetailsSection.scanCodeButton.visibility = View.GONE
    }

    override fun showScanCodeButton() {
        binding.parkingPassDetailsSection.scanCodeButton.visibility = View.VISIBLE
    }

    override fun hideScanCode() {
        binding.parkingPassDetailsSection.scanCodeImageView.visibility = View.GONE
    }

    override fun showScanCode(format: BarcodeType, data: String, location: String?, isEvent: Boolean) {
        binding.parkingPassDetailsSection.scanCodeImageView.setBarcode(format, data, location)
        // For events, the code image replaces the scan button, and a fade transition runs on their
        // shared container. Non-event passes show the image without touching the button.
        if (isEvent) {
            binding.parkingPassDetailsSection.scanCodeButton.visibility = View.GONE
            binding.parkingPassDetailsSection.scanCodeImageView.visibility = View.VISIBLE

            TransitionManager.beginDelayedTransition(binding.parkingPassDetailsSection.scanCodeContainer, FadeTransition())
        } else {
            binding.parkingPassDetailsSection.scanCodeImageView.visibility = View.VISIBLE
        }
    }

    override fun hideRequiresPrintout() {
        binding.parkingPassDetailsSection.printoutButton.visibility = View.GONE
        binding.parkingPassDetailsSection.requiresPrintoutTextView.visibility = View.GONE
    }

    /**
     * This also puts a print notice in the app bar, which hideRequiresPrintout does not undo.
     */
    override fun showRequiresPrintout() {
        binding.appbar.showPrintNotice()
        binding.parkingPassDetailsSection.printoutButton.visibility = View.VISIBLE
        binding.parkingPassDetailsSection.requiresPrintoutTextView.visibility = View.VISIBLE
    }

    override fun hideKnowBeforeYouGo() {
        binding.knowBeforeYouGoSection.visibility = View.GONE
    }

    override fun showKnowBeforeYouGo(description: String) {
        binding.knowBeforeYouGoSection.visibility = View.VISIBLE
        binding.knowBeforeYouGoTextView.text = description
    }

    /**
     * There is no matching hide method here, so the section stays visible once shown in the
     * current view.
     */
    override fun showHowToFindIt(description: String, photos: List<Photo>) {
        binding.howToFindItSection.visibility = View.VISIBLE
        binding.howToFindItTextView.text = description
        galleryAdapter.setPhotos(photos)
    }

    override fun showNameOnPass(name: String) {
        // A blank name, including one made only of spaces, shows the "none" text instead.
        binding.nameOnPassSection.nameOnPassTextView.text = if (name.isBlank()) {
            getString(R.string.msg_none)
        } else {
            name
        }
        binding.nameOnPassSection.root.visibility = View.VISIBLE
    }

    override fun hideNameOnPass() {
        binding.nameOnPassSection.root.visibility = View.GONE
    }

    override fun showNameOnPassInfoDialog() {
        // The dialog's confirm action calls presenter.onNameOnPassInfoConfirmed through a method
        // reference.
        context?.let { NameOnPassInfoDialog(it, presenter::onNameOnPassInfoConfirmed).show() }
    }

    override fun showSpaceBookedHeader(date: String, time: String, isDeal: Boolean, dealHeader: String?) {
        val message = getString(R.string.formatted_yourBookingStarts_param1_At_param2, date, time)
        binding.appbar.showBookingBody(message)
    }

    override fun updateStartTimeTitle(isArriveBetween: Boolean) {
        // isArriveBetween chooses between two title strings for the start row.
        val msg = if (isArriveBetween) getString(R.string.title_park) else getString(R.string.msg_parkAnyTimeAfter)
        binding.timeSection.startTimeTitleTextView.text = msg
    }

    override fun showMinimumParkingHours(minimumHours: Int) {
        binding.timeSection.minimumParkingHoursTextView.visibility = View.VISIBLE
        binding.timeSection.minimumParkingHoursTextView.text = getString(R.string.formatted_hourMinimumStayRequired, minimumHours)
    }

    override fun hideMinimumParkingHours() {
        binding.timeSection.minimumParkingHoursTextView.visibility = View.GONE
    }

    /**
     * isTimeOnly chooses between two message formats, and the result goes to the app bar.
     */
    override fun showTimeExtendedMessage(isTimeOnly: Boolean, dateAndTime: String) {
        var message = if (isTimeOnly) {
            getString(R.string.formatted_yourBookingNowEndsAt, dateAndTime)
        } else {
            getString(R.string.formatted_yourBookingNowEnds, dateAndTime)
        }
        binding.appbar.showPassDetails(message)

        binding.timeSection.extendTimeBackground.setBackgroundResource(R.drawable.extend_time_transition_background)
        // The cast requires extend_time_transition_background to be an animation drawable, or it
        // throws ClassCastException. Each frame change fades in and out over 500 ms.
        val background = binding.timeSection.extendTimeBackground.background as AnimationDrawable
        background.setEnterFadeDuration(500)
        background.setExitFadeDuration(500)
        background.start()
    }

    override fun showExtendTimeButton() {
        binding.timeSection.extendTimeButton.visibility = View.VISIBLE
    }

    override fun hideExtendTimeButton() {
        binding.timeSection.extendTimeButton.visibility = View.GONE
    }

    /**
     * true shows the shared-pass notice and false hides it.
     */
    override fun showOrHideSharedPass(event: Boolean) {
        binding.sharedParkingPassTextView.visibility = if (event) View.VISIBLE else View.GONE
    }

    override fun showOpenGateDialog() {
        context?.let {
            // Confirming the dialog calls presenter.onOpenGateConfirmed. Dismissing it calls
            // nothing.
            OpenGateDialog(it)
                .setPositiveAction { presenter.onOpenGateConfirmed() }
                .show()
        }
    }

    override fun showOpenGateErrorDialog(bookingId: Long, returnType: Int, errorMessage: String?) {
        context?.let {
            // The fragment itself is passed to the error dialog along with the booking id, return
            // type and message.
            OpenGateErrorDialog(it, bookingId, returnType, errorMessage, this).show()
        }
    }

    override fun showContactUsDialog() {
        context?.let { ContactSupportDialog(it).show() }
    }

    override fun showOpenGateSuccessDialog() {
        context?.let {
            OpenGateSuccessDialog(it).show()
        }
    }

    override fun hideGettingToAndReturningInstructions() {
        binding.instructionsSection.instructionsLayout.visibility = View.GONE
    }

    /**
     * Each half shows only when its text is non-null, and the divider appears only when both are
     * present. For example, (text, null) shows the getting-to rows without a divider.
     */
    override fun showGettingToAndReturningInstructions(toInstructions: String?, fromInstructions: String?) {
        binding.instructionsSection.instructionsLayout.visibility = View.VISIBLE
        binding.instructionsSection.gettingToTextView.text = toInstructions
        binding.instructionsSection.returningTextView.text = fromInstructions

        binding.instructionsSection.gettingToTitleTextView.visibility = if (toInstructions != null) View.VISIBLE else View.GONE
        binding.instructionsSection.gettingToTextView.visibility = if (toInstructions != null) View.VISIBLE else View.GONE
        binding.instructionsSection.returningTitleTextView.visibility = if (fromInstructions != null) View.VISIBLE else View.GONE
        binding.instructionsSection.returningTextView.visibility = if (fromInstructions != null) View.VISIBLE else View.GONE
        binding.instructionsSection.instructionsDivider.visibility = when {
            toInstructions == null -> View.GONE
            fromInstructions == null -> View.GONE
            else -> View.VISIBLE
        }
    }

    /**
     * The list rows are always shown. The note label and text appear only when the booking note is
     * non-null.
     */
    override fun showToAirportSection(shuttleTimes: List<ShuttleTime>, booking: String?) {
        binding.airportSection.toAirportHeader.visibility = View.VISIBLE
        binding.airportSection.toAirportSubheader.visibility = View.VISIBLE
        binding.airportSection.toAirportRecyclerView.visibility = View.VISIBLE
        toAirportAdapter.setItems(shuttleTimes)

        if (booking != null) {
            binding.airportSection.toAirportNoteTextView.text = booking
            binding.airportSection.toAirportNoteLabel.visibility = View.VISIBLE
            binding.airportSection.toAirportNoteTextView.visibility = View.VISIBLE
        } else {
            binding.airportSection.toAirportNoteLabel.visibility = View.GONE
            binding.airportSection.toAirportNoteTextView.visibility = View.GONE
        }
    }

    /**
     * Hides the list and note rows. The outer airportLayout keeps whatever visibility
     * showAirportSection gave it.
     */
    override fun hideToAirportSection() {
        binding.airportSection.toAirportHeader.visibility = View.GONE
        binding.airportSection.toAirportSubheader.visibility = View.GONE
        binding.airportSection.toAirportRecyclerView.visibility = View.GONE
        binding.airportSection.toAirportNoteLabel.visibility = View.GONE
        binding.airportSection.toAirportNoteTextView.visibility = View.GONE
    }

    /**
     * Mirrors showToAirportSection for the return shuttle list and its own note rows.
     */
    override fun showFromAirportSection(shuttleTimes: List<ShuttleTime>, booking: String?) {
        binding.airportSection.fromAirportHeader.visibility = View.VISIBLE
        binding.airportSection.fromAirportSubheader.visibility = View.VISIBLE
        binding.airportSection.fromAirportRecyclerView.visibility = View.VISIBLE
        fromAirportAdapter.setItems(shuttleTimes)

        if (booking != null) {
            binding.airportSection.fromAirportNoteTextView.text = booking
            binding.airportSection.fromAirportNoteLabel.visibility = View.VISIBLE
            binding.airportSection.fromAirportNoteTextView.visibility = View.VISIBLE
        } else {
            binding.airportSection.fromAirportNoteLabel.visibility = View.GONE
            binding.airportSection.fromAirportNoteTextView.visibility = View.GONE
        }
    }

    override fun hideFromAirportSection() {
        binding.airportSection.fromAirportHeader.visibility = View.GONE
        binding.airportSection.fromAirportSubheader.visibility = View.GONE
        binding.airportSection.fromAirportRecyclerView.visibility = View.GONE
        binding.airportSection.fromAirportNoteLabel.visibility = View.GONE
        binding.airportSection.fromAirportNoteTextView.visibility = View.GONE
    }

    override fun showAirportSection() {
        binding.airportSection.airportLayout.visibility = View.VISIBLE
    }

    override fun hideValidationSteps() {
        binding.validationStepsSection.visibility = View.GONE
    }

    /**
     * Shows the section and replaces the adapter's items with the given steps.
     */
    override fun showValidationSteps(steps: List<ValidationStepModel>) {
        binding.validationStepsSection.visibility = View.VISIBLE
        validationStepsAdapter.setItems(steps)
    }

    override fun hideValidationMessage() {
        binding.parkingPassDetailsSection.validationTextView.visibility = View.GONE
    }

    override fun showValidationMessage(message: String) {
        binding.parkingPassDetailsSection.validationTextView.visibility = View.VISIBLE
        binding.parkingPassDetailsSection.validationTextView.text = message
    }

    override fun showAmenities(amenities: List<Amenity>) {
        binding.amenitiesSection.visibility = View.VISIBLE
        amenitiesAdapter.setItems(amenities)
    }

    override fun hideAmenities() {
        binding.amenitiesSection.visibility = View.GONE
    }

    /**
     * Each call creates and shows a new dialog fragment. The listener runs when its install button
     * is tapped.
     */
    override fun showInstallAppBanner(listener: () -> Unit) {
        val installAppDialogFragment = InstallAppDialogFragment.create()
        installAppDialogFragment.setInstallButtonClickListener(listener)
        installAppDialogFragment.show(parentFragmentManager, "")
    }

    override fun showRatingDialog() {
        context?.let { RatingDialog(it).show() }
    }

    /**
     * Opens at the tapped position and pages through the same photo list, loading each page with
     * loadPhotoImage. The built-in close button is turned off in favour of the overlay.
     */
    override fun showImageViewer(position: Int, photos: List<Photo>) {
        context?.let {
            val overlayView = View.inflate(it, appR.layout.booking_gallery_fullscreen, null)
            val viewer = PhotoViewer.Builder(it, photos) { imageView, photo ->
                loadPhotoImage(imageView, photo)
            }.setOverlayView(overlayView)
                .setStartPosition(position)
                .setShowCloseButton(false)
                .build()
            // The overlay's own close button dismisses the viewer.
            overlayView.findViewById<ImageButton>(appR.id.closeButton).setOnClickListener { viewer.dismiss() }
        }
    }

    /**
     * The loading view and the content are kept mutually exclusive, and hideLoading reverses the
     * swap.
     */
    override fun showLoading() {
        binding.loadingView.visibility = View.VISIBLE
        binding.contentLayout.visibility = View.GONE
    }

    override fun hideLoading() {
        binding.loadingView.visibility = View.GONE
        binding.contentLayout.visibility = View.VISIBLE
    }

    override fun showErrorLoadingBookingToast() {
        context?.let {
            Toast.makeText(it, R.string.error_loadingParkingPass, Toast.LENGTH_LONG).show()
        }
    }

    /**
     * The progress bar takes the cancel button's place while a cancellation is in progress.
     */
    override fun showCancelLoading(isLoading: Boolean) {
        binding.cancelBookingProgressBar.visibility = if (isLoading) View.VISIBLE else View.GONE
        binding.cancelBookingButton.visibility = if (isLoading) View.GONE else View.VISIBLE
    }

    /**
     * The cancel button is shown only when the hold has expired, which also chooses the clock icon
     * over the active-circle icon.
     */
    override fun showCancellableStatus(isHoldExpired: Boolean, status: String, color: String?) {
        binding.cancelBookingButton.visibility = if (isHoldExpired) View.VISIBLE else View.GONE
        val drawable = when {
            isHoldExpired -> appR.drawable.ic_clock
            else -> appR.drawable.ic_circle_active
        }
        binding.cancellableStatusTextView.setLeftDrawableResource(drawable)
        binding.cancellableStatusTextView.text = status

        // A given colour string is parsed. A null one falls back to the theme's secondary text
        // colour, and that colour tints both the text and its drawable.
        val statusColor = when {
            color != null -> Color.parseColor(color)
            else -> binding.cancellableStatusTextView.context.getTextSecondaryColor()
        }
        binding.cancellableStatusTextView.setTextColor(statusColor)
        binding.cancellableStatusTextView.tintCompoundDrawables(statusColor)
    }

    override fun showCancelBookingConfirmationDialog() {
        context?.let {
            // Confirming calls the presenter first and then closes the dialog itself.
            ConfirmationDialog(it)
                .setPositiveAction { dialog ->
                    presenter.onCancelBookingConfirmed()
                    dialog.dismiss()
                }
                .show()
        }
    }
}
