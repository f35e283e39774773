/*
 * An immutable record of one rescue packet, exposing its rssi through the contract.
 */
package unnamed

data class EstimoteRescuePacket(
  val ownId: String,
  val neighbourDeviceId: String,
  val neighbourUpToDateStatus: Boolean,
  val macAddress: MacAddress,
  override val rssi: Int,
  val timestamp: Long
) : RescuePacketContract
