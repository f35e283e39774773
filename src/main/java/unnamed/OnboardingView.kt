/*
 * Adds what the onboarding presenter needs to ForgotPasswordView's calls.
 */
package unnamed

/**
 * The first-run slides.
 */
interface OnboardingView : ForgotPasswordView {
    val hasLocationPermission: Boolean
    fun closeActivity()
    fun launchEnableLocationActivity()
}
