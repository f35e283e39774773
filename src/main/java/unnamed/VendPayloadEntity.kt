/*
 * Immutable record of a payload with its token, expiry, garage, lane and two flags.
 */
package unnamed

data class VendPayloadEntity(
	val token: String,
	val tokenExpiration: String,
	val garageId: String,
	val laneNumber: String,
	val payload: String,
	val isEntry: Boolean,
	val hasNotifiedApi: Boolean
)
