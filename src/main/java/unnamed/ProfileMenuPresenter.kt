/*
 * Presents the profile menu. Most handlers record a click on the view and open a screen; sign-out
 * logs out and then returns home. A feature flag decides whether a business profile entry is shown
 * and shifts the positions reported for later entries, and onStop reports impressions with the
 * same positions.
 */
package unnamed

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.addTo

class ProfileMenuPresenter(private val authenticationManager: AuthenticationManager,
						   private val staticFeatureFlags: StaticFeatureFlags, private val logoutUseCase: LogoutUseCase) : BasePresenter2<SignedInView>(), ProfileMenuContract {

	/**
	 * With the flag on, business profile sits at 1, payment methods at 2 and vehicles at 3. With
	 * it off, payment methods and vehicles drop to 1 and 2.
	 */
	private val paymentMethodsIndex = if (staticFeatureFlags.isEnabled()) 2 else 1
	private val myVehiclesIndex = if (staticFeatureFlags.isEnabled()) 3 else 2

	override fun stopScan() {
		view?.trackClick("BusinessProfile", 1)
		view?.launchBusinessProfileActivity()
	}

	override fun pauseScan() {
		view?.updateUserEmail(authenticationManager.email)
	}

	override fun resumeScan() {
		view?.trackClick("PaymentMethods", paymentMethodsIndex)
		view?.launchPaymentMethodsActivity()
	}

	override fun clearResults() {
		view?.trackClick("SignOut")

		// Navigation waits for logout to finish and runs on the main thread, and the subscription
		// joins disposables.
		logoutUseCase.logout()
			.observeOn(AndroidSchedulers.mainThread())
			.subscribe {
				view?.navigateToHomeScreen()
			}
			.addTo(disposables)
	}

	override fun start() {
		if (staticFeatureFlags.isEnabled()) {
			view?.showBusinessProfile()
		} else {
			view?.hideBusinessProfile()
		}
		view?.updateUserEmail(authenticationManager.email)
	}

	override fun showEmptyState() {
		view?.trackClick("MyProfile")
		view?.launchMyProfileActivity()
	}

	override fun showError() {
		view?.trackClick("MyVehicles", myVehiclesIndex)
		view?.launchMyVehiclesActivity()
	}

	override fun onStop() {
		view?.trackPageView()
		view?.trackImpression("SignInInfo")
		view?.trackImpression("SignOut")
		view?.trackImpression("MyProfile")
		if (staticFeatureFlags.isEnabled()) {
			view?.trackImpression("BusinessProfile", 1)
		}
		view?.trackImpression("PaymentMethods", paymentMethodsIndex)
		view?.trackImpression("MyVehicles", myVehiclesIndex)
	}
}
