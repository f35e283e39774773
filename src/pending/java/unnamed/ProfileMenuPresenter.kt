package unnamed

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.addTo

class ProfileMenuPresenter(private val authenticationManager: AuthenticationManager,
						   private val staticFeatureFlags: StaticFeatureFlags, private val logoutUseCase: LogoutUseCase) : BasePresenter2<SignedInView>(), ScanView {

	/**
	 * The business profile row takes position 1 when enabled, which shifts payment methods and
	 * vehicles down by one.
	 */
	private val paymentMethodsIndex = if (staticFeatureFlags.isBusinessProfileEnabled()) 2 else 1
	private val myVehiclesIndex = if (staticFeatureFlags.isBusinessProfileEnabled()) 3 else 2

	override fun stopScan() {
		view?.trackEvent("BusinessProfile", 1)
		view?.launchBusinessProfileActivity()
	}

	override fun pauseScan() {
		view?.updateUserEmail(authenticationManager.currentUserEmail())
	}

	override fun resumeScan() {
		view?.trackEvent("PaymentMethods", paymentMethodsIndex)
		view?.launchPaymentMethodsActivity()
	}

	override fun clearResults() {
		view?.trackEvent("SignOut")

		// The result is observed on the main thread so navigation touches the view there; the
		// subscription goes into disposables so it ends with the presenter.
		logoutUseCase.logout()
			.observeOn(AndroidSchedulers.mainThread())
			.subscribe {
				view?.navigateToHomeScreen()
			}
			.addTo(disposables)
	}

	override fun start() {
		// The row must be shown or hidden before the email is set.
		if (staticFeatureFlags.isBusinessProfileEnabled()) {
			view?.showBusinessProfile()
		} else {
			view?.hideBusinessProfile()
		}
		view?.updateUserEmail(authenticationManager.currentUserEmail())
	}

	override fun showEmptyState() {
		view?.trackEvent("MyProfile")
		view?.launchMyProfileActivity()
	}

	override fun showError() {
		view?.trackEvent("MyVehicles", myVehiclesIndex)
		view?.launchMyVehiclesActivity()
	}

	override fun onStop() {
		view?.screenViewEvent()
		view?.trackSectionView("SignInInfo")
		view?.trackImpression("SignOut")
		view?.trackImpression("MyProfile")
		// This impression is sent only when start() shows the row, so the indices match what is on
		// screen.
		if (staticFeatureFlags.isBusinessProfileEnabled()) {
			view?.trackImpression("BusinessProfile", 1)
		}
		view?.trackImpression("PaymentMethods", paymentMethodsIndex)
		view?.trackImpression("MyVehicles", myVehiclesIndex)
	}
}
