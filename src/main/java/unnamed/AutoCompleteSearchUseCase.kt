package unnamed

import java.util.Locale

/**
 * Places (and, when asked, events) whose names match the typed text, near the user when the
 * location is known.
 */
class AutoCompleteSearchUseCase(private val autoCompleteRepository: ParkingRepository) {

    data class Params(
        val text: String,
        val latitude: Double?,
        val longitude: Double?,
        val pageUUID: String?,
        val includeEvents: Boolean
    )

    suspend operator fun invoke(params: Params): RequestState<AutoCompleteResultModel> {
        val result = autoCompleteRepository.searchParking(params.text, Locale.getDefault().language, params.latitude, params.longitude)
        return if (result is RequestState.Success && !params.includeEvents) {
            RequestState.Success(result.data.copy(eventAndVenues = emptyList()))
        } else {
            result
        }
    }
}
