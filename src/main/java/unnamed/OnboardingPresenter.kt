package unnamed

/**
 * The first-run slides: getting started asks for location next unless the app already has it;
 * sign in closes onboarding for the app's own sign-in.
 */
class OnboardingPresenter : BasePresenter2<OnboardingView>() {

    fun onLetGetStartedButtonClick() {
        view?.trackClick("LetsGetStarted")
        if (view?.hasLocationPermission == true) {
            view?.closeActivity()
        } else {
            view?.launchEnableLocationActivity()
        }
    }

    fun onSignInClick() {
        view?.trackClick("SignIn")
        view?.closeActivity()
    }

    override fun onStop() {
        view?.trackPageView()
        view?.trackImpression("LetsGetStarted")
        view?.trackImpression("SignIn")
    }
}
