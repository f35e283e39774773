package unnamed

/**
 * Every operation suspends, so call it from a coroutine or another suspend function.
 */
interface ItemStore {

    suspend fun findById(id: Long): Item?

    suspend fun insert(item: Item)

    suspend fun removeById(id: Long)
}
