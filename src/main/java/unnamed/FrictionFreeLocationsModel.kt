package unnamed

/**
 * A nearby on-demand location on the older home tab, with its formatted distance from the user and
 * what unlocks it: 0 nothing, 1 signing in, 2 verifying the phone.
 */
data class FrictionFreeLocationsModel(
    val location: LocationModel,
    val distance: String,
    val phoneVerification: Int
)
