/*
 * Drives a nearby-locations screen from the location permission state that the view reports. The
 * first report loads locations and subscribes to ticket status. Each emitted locations state then
 * maps to exactly one view call. Work runs on the io scheduler, and results are delivered on the
 * main thread. Each subscription is added to the base disposables. The latest ticket status is
 * cached in a field and read only when scan is clicked, which picks a payment-failed dialog, a
 * max-tickets error or navigation. Clicks and impressions are tracked through the view before any
 * action is taken.
 */
package unnamed

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers
import unnamed.TicketStartStatus.CAN_START_TICKET
import unnamed.TicketStartStatus.FAILED_PAYMENT
import unnamed.TicketStartStatus.MAX_TICKETS_OPENED

class ParkThenPayPresenter(
    private val getParkThenPayStatusUseCase: GetTicketStatusUseCase,
    private val getParkThenPayLocationsUiUseCase: ParkThenPayLocationsUseCase
) :
    BasePresenter2<NearbyLocationsView>(), ParkThenPayContract {
    /**
     * Passed to the locations use case on each load, and compared in onLocationPermissionUpdated
     * so an unchanged permission causes no reload.
     */
    private var isLocationPermissionEnabled = false

    private var parkThenPayStatus = CAN_START_TICKET // default to CAN_START, we handle the error case when the user clicks scan

    /**
     * Holds only the locations subscription, so a reload can drop the previous stream without
     * touching the status subscription.
     */
    private val locationsDisposables = CompositeDisposable()

    private fun loadLocations() {
        // Clearing first disposes the previous locations stream, so an older stream stops pushing
        // states to the view.
        locationsDisposables.clear()
        // The subscription is added both to locationsDisposables, which each reload clears, and to the
        // base disposables.
        getParkThenPayLocationsUiUseCase.observeUiState(isLocationPermissionEnabled, view)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { state ->
                when (state) {
                    is NearbyLocationsState.Idle -> {
                        view?.showLocationPermissionDisabled()
                    }
                    is NearbyLocationsState.Loading -> {
                        view?.showLoadingNearbyLocations()
                    }
                    is NearbyLocationsState.Failed -> {
                        view?.showNoLocationsNearby()
                    }
                    is NearbyLocationsState.NearbyLocations -> {
                        view?.showNearbyLocations(state.data)
                    }
                }
            }
            .addTo(locationsDisposables)
            .addTo(disposables)
    }

    override fun onScanClicked() {
        view?.trackClick("Scan")
        // Reads the last status the observer stored; before any emission this is CAN_START_TICKET,
        // so the click navigates.
        when (parkThenPayStatus) {
            FAILED_PAYMENT -> {
                // show payment failed
                // if payment failed dismiss goes to My Parking
                view?.showPaymentFailedDialog {
                    view?.navigateToMyParkingFragment()
                }
            }
            MAX_TICKETS_OPENED -> {
                // show maximum active ticket exceeded
                view?.showMaximumActiveTicketsErrorMessage()
            }
            CAN_START_TICKET -> {
                // start SPG
                view?.navigateToSpg()
            }
        }
        // Do nothing for any other state

    }

    override fun onNearbyOptionTracked(position: Int, item: ParkThenPayListItem) {
       view?.trackImpression("NearbyOnDemandOption",
       position,
       ParkThenPayAnalytics.paramsFor(item))
    }

    override fun onCloseClicked() {
        view?.trackClick("Close")
        view?.navigateBack()
    }

    override fun onNearbyOptionClicked(position: Int, item: ParkThenPayListItem) {
        view?.trackClick("NearbyOnDemandOption",
            position,
            ParkThenPayAnalytics.paramsFor(item))
        // Tracking runs before routing, so the click is recorded even when the button type leads
        // to no navigation.
        when (item.buttonType) {
            CheckInAction.IM_HERE -> {
                view?.navigateToParkThenPay(item.location, item.forceOnDemandType)
            }
            CheckInAction.SIGN_IN -> {
                view?.navigateToSignIn()
            }
            CheckInAction.ADD_PHONE -> {
                view?.navigateToVerifyPhone()
            }
            else -> {
                // Nothing to do for other button types
            }
        }
    }

    override fun requestLocationPermission() {
        view?.requestLocationPermission()
    }

    override fun onLocationPermissionStateSet(isEnabled: Boolean) {
        isLocationPermissionEnabled = isEnabled
        loadLocations()
        // Each emitted status overwrites parkThenPayStatus, which onScanClicked reads later.
        getParkThenPayStatusUseCase.observeStatus()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { status ->
                parkThenPayStatus = status
            }
            .addTo(disposables)
    }

    override fun onLocationPermissionUpdated(isEnabled: Boolean) {
        // Only reload the locations when the permission state actually changed
        if (isLocationPermissionEnabled != isEnabled) {
            isLocationPermissionEnabled = isEnabled
            loadLocations()
        }
    }

    /**
     * Screen and Close/Scan impressions are sent when the screen stops, after the base class stop
     * handling.
     */
    override fun onStop() {
        super.onStop()
        view?.trackScreen()
        view?.trackImpression("Close")
        view?.trackImpression("Scan")
    }
}
