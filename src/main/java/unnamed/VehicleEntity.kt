/*
 * Immutable vehicle record in which licensePlateState is the only field that may be null.
 */
package unnamed

data class VehicleEntity(val id: Long,
                         val label: String,
                         val isDefault: Boolean,
                         val licensePlateNumber: String,
                         val licensePlateState: String?)
