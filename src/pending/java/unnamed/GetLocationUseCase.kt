/*
 * Looks up one location by id and wraps the outcome in a RequestState. A null id fails at once.
 * Otherwise the repository is queried within AppDispatchers.mainContext, and the first entry of a
 * successful result becomes the success value. An empty result becomes an error, and loading and
 * error states pass through with their throwable and apiError.
 */
package unnamed

import driverapp.eldezo.com.core.util.EmptyResultException
import kotlinx.coroutines.withContext

class GetLocationUseCase(private val locationsRepository: LocationsRepository) :
    UseCase<GetLocationUseCase.Params, RequestState<LocationModel>>() {

    data class Params(val id: String?)

    override suspend operator fun invoke(params: Params): RequestState<LocationModel> {
        return if (params.id == null) {
            RequestState.fromThrowable(
                IllegalArgumentException("Location id is null")
            )
        } else {
            val requestState = withContext(AppDispatchers.mainContext) {
                locationsRepository.getById(params.id)
            }

            when (requestState) {
                is RequestState.Success -> if (requestState.data.isNotEmpty())
                    // When several locations match, only the first is kept.
                    RequestState.success(requestState.data.first())
                else RequestState.fromThrowable(EmptyResultException("No Locations Available"))
                is RequestState.Loading -> RequestState.loading()
                is RequestState.Error -> RequestState.error(
                    requestState.throwable,
                    requestState.apiError
                )
            }
        }
    }
}
