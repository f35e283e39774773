/*
 * Holds one parsed telemetry packet from a beacon, identified by MAC address and short id, with
 * motion, GPIO and pressure readings. equals, hashCode and toString are written by hand over all
 * ten fields.
 */
package unnamed

class EstimoteTelemetryFrameAPacket(
	val macAddress: MacAddress,
	override val rssi: Int,
	val timestamp: Long,
	val shortId: String,
	val acceleration: Acceleration,
	val isMotionState: Boolean,
	val currentMotionDuration: MotionDuration,
	val previousMotionDuration: MotionDuration,
	val gpio: GpioState,
	val pressure: Double)
	: RescuePacketContract
{
	override fun equals(other: Any?): Boolean {
		if (this === other) return true
		if (other !is EstimoteTelemetryFrameAPacket) return false
		if (this.macAddress != other.macAddress) return false
		if (this.rssi != other.rssi) return false
		if (this.timestamp != other.timestamp) return false
		if (this.shortId != other.shortId) return false
		if (this.acceleration != other.acceleration) return false
		if (this.isMotionState != other.isMotionState) return false
		if (this.currentMotionDuration != other.currentMotionDuration) return false
		if (this.previousMotionDuration != other.previousMotionDuration) return false
		if (this.gpio != other.gpio) return false
		// Using compareTo instead of == matches Double.equals: NaN equals NaN, and 0.0 differs
		// from -0.0. This keeps equality in line with pressure.hashCode().
		if (this.pressure.compareTo(other.pressure) != 0) return false
		return true
	}

	override fun hashCode(): Int {
		var result = macAddress.hashCode()
		// rssi is an Int, so it is added directly. The Long and Double go through hashCode(), and
		// the Boolean counts as 1 or 0.
		result = 31 * result + rssi
		result = 31 * result + timestamp.hashCode()
		result = 31 * result + shortId.hashCode()
		result = 31 * result + acceleration.hashCode()
		result = 31 * result + (if (isMotionState) 1 else 0)
		result = 31 * result + currentMotionDuration.hashCode()
		result = 31 * result + previousMotionDuration.hashCode()
		result = 31 * result + gpio.hashCode()
		result = 31 * result + pressure.hashCode()
		return result
	}

	// Prints isMotionState under the label motionState.
	override fun toString(): String {
		return "EstimoteTelemetryFrameAPacket(macAddress=$macAddress," +
				" rssi=$rssi, timestamp=$timestamp," +
				" shortId=$shortId, acceleration=$acceleration," +
				" motionState=$isMotionState, currentMotionDuration=$currentMotionDuration," +
				" previousMotionDuration=$previousMotionDuration, gpio=$gpio," +
				" pressure=$pressure)"
	}
}
