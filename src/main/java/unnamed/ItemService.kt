package unnamed

/**
 * Every lookup, even by id, returns a list wrapped in RequestState.
 */
interface ItemService {

    suspend fun searchNearby(latitude: Double, longitude: Double): RequestState<List<LocationModel>>

    suspend fun searchByQuery(query: String): RequestState<List<LocationModel>>

    suspend fun getById(id: String): RequestState<List<LocationModel>>

}
