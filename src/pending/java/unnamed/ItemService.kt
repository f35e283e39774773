package unnamed

/**
 * Every lookup, even by id, returns a list wrapped in Resource2.
 */
interface ItemService {

    suspend fun searchNearby(latitude: Double, longitude: Double): Resource2<List<LocationModel>>

    suspend fun searchByQuery(query: String): Resource2<List<LocationModel>>

    suspend fun getById(id: String): Resource2<List<LocationModel>>

}
