package unnamed

/**
 * A booking whose gate was entered over Bluetooth.
 */
data class EnteredGateBleBookingEntity(val id: Long)
