/*
 * Immutable data class that fills every property of RescuePacketContract from constructor values,
 * and gets value equality and copy from being a data class.
 */
package unnamed

import java.util.UUID

data class BeaconPacket(override val proximityUUID: UUID,
                        override val major: Int,
                        override val minor: Int,
                        override val macAddress: MacAddress,
                        override val measuredPower: Int,
                        override val rssi: Int,
                        override val timestamp: Long) : RescuePacketContract
