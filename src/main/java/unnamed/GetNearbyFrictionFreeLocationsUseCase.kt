/*
 * Searches for locations near the given coordinates and turns up to four of them into display
 * models. Each model gets a formatted distance, a phone-verification code and a location whose
 * Bluetooth setting may be switched off. The single search result goes through withoutLoading, is
 * cut down to success data, and is then combined with each value emitted by
 * userRepository.isPhoneVerified().
 */
package unnamed

import io.reactivex.Observable
import kotlinx.coroutines.rx2.rxSingle

class GetNearbyFrictionFreeLocationsUseCase(
    private val locationsRepository: ItemService,
    private val userRepository: UserRepository,
    private val authenticationManager: AuthenticationManager
) : ObservableUseCase<GetNearbyFrictionFreeLocationsUseCase.Params, List<FrictionFreeLocationsModel>>() {

    override fun buildUseCaseObservable(params: Params): Observable<List<FrictionFreeLocationsModel>> {
        val userCoordinates = CoordinatesModel(params.latitude, params.longitude)
        // rxSingle runs the suspending search once, and toObservable lets it join the Observable
        // chain below.
        val searchFlow = rxSingle { locationsRepository.searchNearby(params.latitude, params.longitude) }.toObservable()

        return searchFlow
            .withoutLoading()
            .map { takeSuccessData(it) }
            .flatMap { flatMapPhoneVerified(userCoordinates, it) }
    }

    /**
     * Any state other than Success gives an empty list, and a success keeps only its first four
     * locations.
     */
    private fun takeSuccessData(it: RequestState<List<LocationModel>>) =
        if (it is RequestState.Success) it.data.take(4) else emptyList()

    private fun flatMapPhoneVerified(
        userCoordinates: CoordinatesModel,
        data: List<LocationModel>
    ): Observable<List<FrictionFreeLocationsModel>> =
        when {
            // An empty list finishes here without subscribing to isPhoneVerified. Every other list
            // is rebuilt each time that Observable emits.
            data.isEmpty() -> Observable.just(emptyList())
            else -> userRepository.isPhoneVerified().map { convertWithPhoneVerified(data, userCoordinates, it) }
        }

    private fun convertWithPhoneVerified(
        data: List<LocationModel>,
        userCoordinates: CoordinatesModel,
        isPhoneVerified: Boolean
    ) = data.convert(userCoordinates, isPhoneVerified)

    private fun List<LocationModel>.convert(
        userCoordinates: CoordinatesModel,
        isPhoneVerified: Boolean
    ): List<FrictionFreeLocationsModel> =
        map {
            val distance = DistanceFormatter.formatDistance(userCoordinates.distanceTo(it.coordinates))
            val onDemandIntergations = it.onDemandIntegrations
            // Verification applies only to a location with an offer where neither the spg nor the
            // osl integration is enabled.
            val requiresVerification = it.hasAnyOffer() &&
                !onDemandIntergations.spg.isEnabled && !onDemandIntergations.osl.isEnabled
            // 1 when logged out, 2 when the phone is not verified, 0 otherwise
            val phoneVerification = when {
                // The logged-out check comes first, so a logged-out user with an unverified phone
                // gets 1, not 2.
                !authenticationManager.isLoggedInNow() && requiresVerification -> 1
                !isPhoneVerified && requiresVerification -> 2
                else -> 0
            }

            // This is true only when phoneVerification is 0 and the user is not both logged in and
            // verified. Logged out with no verification needed gives 0, so the setting is
            // disabled. Logged in and verified keeps it. Logged in, unverified and needing
            // verification gives 2, which also keeps it.
            val shouldDisableBleDalmedex = !(phoneVerification != 0 ||
                (authenticationManager.isLoggedInNow() && isPhoneVerified))

            FrictionFreeLocationsModel(
                location = if (shouldDisableBleDalmedex) {
                    // The location is copied with a replaced BleDalmedexSettings(enabled = false),
                    // so the repository's item is left unchanged.
                    it.copy(
                        onDemandIntegrations = it.onDemandIntegrations.copy(
                            bleDalmedex = BleDalmedexSettings(
                                enabled = false
                            )
                        )
                    )
                } else it,
                distance = distance,
                phoneVerification = phoneVerification
            )
        }

    data class Params(
        val latitude: Double,
        val longitude: Double
    )
}
