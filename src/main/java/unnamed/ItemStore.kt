/*
 * Suspending find, insert and remove of gate booking entities by Long id.
 */
package unnamed

interface ItemStore {

    suspend fun findById(id: Long): EnteredGateBleBookingEntity?

    suspend fun insert(item: EnteredGateBleBookingEntity)

    suspend fun removeById(id: Long)
}
