package unnamed

/**
 * The launcher screen as its presenter (SearchContract) sees it: where a deep link or a
 * notification leads.
 */
interface ParkingMainView : BaseView {
    fun navigateTo(deepLink: Destination)
    fun navigateToMyParkingFragment()
    fun launchOnboardingActivity()
    fun showAlert(title: String, message: String)
    fun showFailedPaymentDialog(onGoToMyParkingClickListener: () -> Unit)
}

/** Where a deep link leads: the state that ParseDeepLinkUseCase gives. */
typealias Destination = SearchState

/** The latest value of a stream, null before the first. */
typealias StateStream<T> = kotlinx.coroutines.flow.StateFlow<T?>

/** Receives location fixes from the fused location provider. */
typealias LocationUpdateCallback = com.google.android.gms.location.LocationCallback
