package unnamed

/**
 * Features fixed for the life of the app. isEnabled: the full app's features (friction-free
 * sessions, tickets), which an instant app leaves out.
 */
interface StaticFeatureFlags {
    fun isEnabled(): Boolean

    // Flags the quote and on-demand mappers read (FeatureFlags); they follow isEnabled here.
    fun isNewPricingEnabled(): Boolean = isEnabled()
    fun isNewReturnsEnabled(): Boolean = isEnabled()
    val isBleVendEnabled: Boolean get() = isEnabled()
    fun isBleDalmedexEnabled(): Boolean = isEnabled()
    /** Onboarding is one of the full app's features. */
    val isOnboardingEnabled: Boolean get() = isEnabled()

    // Flags the map reads (street parking, the location card, the availability filter); they follow isEnabled too.
    fun isStreetParkingEnabled(): Boolean = isEnabled()
    fun isLocationDetailsEnabled(): Boolean = isEnabled()
    fun isAvailabilityFilterEnabled(): Boolean = isEnabled()
    fun isFacilityFilterEnabled(): Boolean = isEnabled()
}

class InstantAppFeatureFlags(private val isInstantApp: InstantAppChecker) : StaticFeatureFlags {
    override fun isEnabled(): Boolean = !isInstantApp.check()
}
