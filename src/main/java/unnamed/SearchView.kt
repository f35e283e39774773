/*
 * Callbacks the main parking screen implements: navigation, onboarding, alerts, status messages,
 * and a failed-payment dialog with a card-linking callback.
 */
package unnamed

import androidx.annotation.StringRes

interface ParkingMainView : BaseView {

    fun launchOnboardingActivity()

    fun navigateToMyParkingFragment()

    fun showFailedPaymentDialog(onLinkNewCard: () -> Unit)

    fun showAlert(title : String, message : String)

    fun navigateTo(destination: SearchState)

    fun showStatusMessage(@StringRes stringId: Int)
}
