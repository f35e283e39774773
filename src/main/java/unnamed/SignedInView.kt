package unnamed

/**
 * The ACCOUNT tab's menu when signed in: the user's e-mail and the rows that open profile,
 * business profile, payment methods and vehicles.
 */
interface SignedInView : ForgotPasswordView {
    fun updateUserEmail(email: String)
    fun showBusinessProfile()
    fun hideBusinessProfile()
    fun navigateToHomeScreen()
    fun launchMyProfileActivity()
    fun launchBusinessProfileActivity()
    fun launchPaymentMethodsActivity()
    fun launchMyVehiclesActivity()
}
