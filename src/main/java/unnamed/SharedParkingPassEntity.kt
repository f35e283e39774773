/*
 * Data holder with a single Long id, so equality and hashing follow that id.
 */
package unnamed

data class SharedParkingPassEntity(
        val id: Long
)
