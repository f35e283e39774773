package unnamed

/** One on-demand integration as ParkingFlags reads it: whether the location offers it, and its validation steps. */
class ValidationOption(val enabled: Boolean, val steps: List<ValidationStepModel>)

/**
 * A location's on-demand integrations under the letters ParkingFlags names: C, D and E are the
 * Bluetooth gates (the offers), F, G and H scan-pay-go, on-street (OSL) and scan-on-demand.
 */
class LocationValidations(integrations: OnDemandIntegrationsModel) {
    val validationOptionC = ValidationOption(integrations.bleFlash.isEnabled, integrations.bleFlash.validationSteps)
    val validationOptionD = ValidationOption(integrations.bleDalmedex.enabled, integrations.bleDalmedex.validationSteps)
    val validationOptionE = ValidationOption(integrations.bleVend.enabled, integrations.bleVend.validationSteps)
    val validationOptionF = ValidationOption(integrations.spg.isEnabled, integrations.spg.validationSteps)
    val validationOptionG = ValidationOption(integrations.osl.isEnabled, integrations.osl.validationSteps)
    val validationOptionH = ValidationOption(integrations.sod.isEnabled, integrations.sod.steps)
}

val LocationModel.validations: LocationValidations
    get() = LocationValidations(onDemandIntegrations)

/** An on-street (OSL) session starts only where the user is: such locations check the user's distance first. */
fun LocationModel.needsUserLocationCheck(): Boolean = onDemandIntegrations.osl.isEnabled

/** The distance in metres along the earth's surface. */
fun Coordinates.distanceTo(other: Coordinates): Double {
    val results = FloatArray(1)
    android.location.Location.distanceBetween(latitude, longitude, other.latitude, other.longitude, results)
    return results[0].toDouble()
}
