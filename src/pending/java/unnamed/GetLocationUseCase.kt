package unnamed

import driverapp.eldezo.com.core.util.EmptyResultException
import kotlinx.coroutines.withContext

class GetLocationUseCase(private val locationsRepository: LocationsRepository) :
    UseCase<GetLocationUseCase.Params, Resource<LocationModel>>() {

    data class Params(val id: String?)

    suspend operator fun invoke(params: Params): Resource<LocationModel> {
        /**
         * A null id fails at once, without calling the repository.
         */
        return if (params.id == null) {
            Resource.fromThrowable(
                IllegalArgumentException("Location id is null")
            )
        } else {
            // The repository call runs on the main context, not the caller's.
            val requestState = withContext(AppDispatchers.mainContext) {
                locationsRepository.getById(params.id)
            }

            // An error is re-wrapped with both its throwable and its apiError kept.
            when (requestState) {
                is Resource.Success -> if (requestState.data.isNotEmpty())
                    // Only the first matching location is returned, and an empty list becomes an
                    // error.
                    Resource.success(requestState.data.first())
                else Resource.fromThrowable(EmptyResultException("No Locations Available"))
                is Resource.Loading -> Resource.loading()
                is Resource.Error -> Resource.error(
                    requestState.throwable,
                    requestState.apiError
                )
            }
        }
    }
}
