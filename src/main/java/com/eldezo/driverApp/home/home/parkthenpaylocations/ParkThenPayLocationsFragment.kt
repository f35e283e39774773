/*
 * Shows the user nearby locations where they can park first and pay afterwards, and leaves every
 * decision to the injected presenter. The presenter is attached when the page binds, receives the
 * location-permission state once the view exists and again on every resume, and is fed the list's
 * button and click callbacks. It answers by calling the show and navigate methods here. Each show
 * method sets the empty-state container, permission button and loading indicator together, so only
 * one screen state is visible at a time. The view binding exists only between onCreateView and
 * onDestroyView.
 */
package com.eldezo.driverApp.home.home.parkthenpaylocations

import android.Manifest
import android.annotation.TargetApi
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import com.lorvivik.R
import com.eldezo.driverApp.main.BaseBottomNavigationActivity
import com.eldezo.driverApp.main.BaseBottomNavigationFragment
import com.eldezo.driverApp.main.BottomTab
import javax.inject.Inject
import unnamed.DaggerFragmentComponent
import unnamed.FrictionFreeActivityLauncher
import unnamed.LocationModel
import unnamed.LocationPermissionDialog
import unnamed.LoginScreen
import unnamed.NearbyLocationsView
import unnamed.ParkThenPayAdapter
import unnamed.ParkThenPayListItem
import unnamed.ParkThenPayContract
import unnamed.ParkThenPayLocationsBinding
import unnamed.PaymentFailedDialog
import unnamed.Producer
import unnamed.VerifyPhoneIntents
import unnamed.clearAdapterOnDetach
import unnamed.requestPermission
import unnamed.setOnDebouncedClickListener

class ParkThenPayLocationsFragment : BaseBottomNavigationFragment(), NearbyLocationsView {

  companion object

  @Inject
  lateinit var presenter: ParkThenPayContract
  private var _binding: ParkThenPayLocationsBinding? = null
  /**
   * Throws if read while _binding is null, which is before onCreateView and after onDestroyView,
   * so only view-lifecycle code may use it.
   */
  private val binding get() = _binding!!
  private val parkThenPayLocationsAdapter = ParkThenPayAdapter()
  override val pageType = "SearchResults"
  override val pageName = "NearbyOnDemand"
  /**
   * Checks context first, so a detached fragment reports false instead of requireContext throwing.
   */
  private val hasLocationPermission get() = context != null && ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED

  override fun onBindPresenter() {
    super.onBindPresenter()
    presenter.attachView(this)
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
    super.onCreateView(inflater, container, savedInstanceState)
    _binding = ParkThenPayLocationsBinding.inflate(inflater, container, false)
    return binding.root
  }

  override fun onDestroyView() {
    super.onDestroyView()
    // Dropping the binding releases the destroyed view hierarchy; any later read of binding
    // throws.
    _binding = null
  }

  override fun onInitDagger() {
    DaggerFragmentComponent.builder()
      .appComponent(mainAppComponent)
      .build()
      .injectParkThenPayLocations(this)
  }

  @TargetApi(23)
  override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults)

    // An interrupted permission request arrives with empty arrays, and then nothing is shown.
    if (grantResults.isNotEmpty()) {
      // Only the first requested permission is checked. The rationale call returns false once the
      // user has chosen not to be asked again, so the negated flag is true when the system will no
      // longer prompt.
      val shouldShowPermission = !shouldShowRequestPermissionRationale(permissions[0])
      // The dialog only appears when the permission is still missing and the system prompt is no
      // longer available to the user.
      if (!hasLocationPermission && shouldShowPermission) {
        context?.let { context ->
          LocationPermissionDialog(context).showDialog()
        }
      }
    }
  }

  override fun onResume() {
    // Reported on every resume, so a permission granted or revoked in system settings while away
    // reaches the presenter.
    presenter.onLocationPermissionUpdated(hasLocationPermission)
    super.onResume()
  }

  override fun onSendPageAnalytics() {
    super.onSendPageAnalytics()
    presenter.onStop()
    parkThenPayLocationsAdapter.notifyVisibleRange()
  }

  override fun onUnBindPresenter() {
    super.onUnBindPresenter()
    presenter.detachView()
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    binding.toolbarBackButton.setOnDebouncedClickListener { presenter.onCloseClicked() }
    binding.toolbarScanButton.setOnDebouncedClickListener { presenter.onScanClicked() }

    binding.allowLocationAccessButton.setOnDebouncedClickListener {
      presenter.requestLocationPermission()
    }

    binding.recyclerView.adapter = parkThenPayLocationsAdapter
    binding.recyclerView.clearAdapterOnDetach()
    // Bound references to the injected presenter, so list actions go straight to it without
    // passing through this fragment.
    parkThenPayLocationsAdapter.buttonAction = presenter::onNearbyOptionClicked
    parkThenPayLocationsAdapter.clickAction = presenter::onNearbyOptionTracked

    // Runs after the listeners are wired, because the presenter's answer calls show methods that
    // need the binding.
    presenter.onLocationPermissionStateSet(hasLocationPermission)
  }

  override fun navigateBack() {
    parentFragmentManager.popBackStack()
  }

  override fun navigateToSignIn() {
    context?.let { context ->
      startActivity(LoginScreen.createIntent(context, LoginScreen.LoginMode.SIGN_IN, true))
    }
  }

  override fun navigateToSpg() {
    context?.let { context ->
      startActivity(FrictionFreeActivityLauncher.createSpgIntent(context))
    }
  }

  override fun navigateToParkThenPay(location: LocationModel, userInput: String?) {
    context?.let { context ->
      startActivity(FrictionFreeActivityLauncher.createLocationIntent(
        context,
        location,
        userInput
      ))
    }
  }

  override fun navigateToVerifyPhone() {
    context?.let { context ->
      startActivity(VerifyPhoneIntents.createIntent(context))
    }
  }

  /**
   * Switches the host activity to the parking tab; the host must be a
   * BaseBottomNavigationActivity, or the cast throws.
   */
  override fun navigateToMyParkingFragment() {
    (activity as BaseBottomNavigationActivity).navigateToTab(BottomTab.PARKING)
  }

  override fun requestLocationPermission() {
    requestPermission(108)
  }

  override fun showLoadingNearbyLocations() {
    // Loading hides both empty-state views, and the list is cleared so stale results don't show
    // under the indicator.
    with(binding) {
      emptyStateContainer.visibility = View.GONE
      allowLocationAccessButton.visibility = View.GONE
      loadingIndicator.visibility = View.VISIBLE
    }

    parkThenPayLocationsAdapter.setItems(emptyList())
  }

  override fun showNearbyLocations(data: List<ParkThenPayListItem>) {
    with(binding) {
      emptyStateContainer.visibility = View.GONE
      allowLocationAccessButton.visibility = View.GONE
      loadingIndicator.visibility = View.GONE
    }

    parkThenPayLocationsAdapter.setItems(data)
  }

  /**
   * The adapter's items are not changed here, only the overlay views and message.
   */
  override fun showLocationPermissionDisabled() {
    with(binding) {
      emptyStateContainer.visibility = View.VISIBLE
      emptyStateText.setText(R.string.msg_weNeedYourLocationInOrderToFindParkThenPay)
      allowLocationAccessButton.visibility = View.VISIBLE
      loadingIndicator.visibility = View.GONE
    }
  }

  override fun showNoLocationsNearby() {
    with(binding) {
      emptyStateContainer.visibility = View.VISIBLE
      emptyStateText.setText(R.string.msg_thereAreNotParkThenPayFacilitiesNearYourCurrentLocation)
      allowLocationAccessButton.visibility = View.GONE
      loadingIndicator.visibility = View.GONE
    }
  }

  override fun showMaximumActiveTicketsErrorMessage() {
    showMessage(getString(R.string.msg_sorryOnlyTwoActiveSessionsAllowedAtTime))
  }

  override fun showPaymentFailedDialog(onGoToMyParkingClickListener: Producer<Unit>) {
    // The dialog is skipped when the fragment is detached; the producer is handed to the dialog
    // unchanged.
    context?.let { context ->
      PaymentFailedDialog(context, onGoToMyParkingClickListener).showDialog()
    }
  }
}
