package unnamed

/**
 * The screen that asks for the location permission after onboarding.
 */
interface EnableLocationView : ForgotPasswordView {
    fun closeActivity()
    fun requestLocationPermission()
}
