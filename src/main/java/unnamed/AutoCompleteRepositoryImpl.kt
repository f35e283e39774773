/*
 * Runs place autocomplete, place resolution and recent-search storage on AppDispatchers.ioContext.
 * searchParking and resolvePlace call AutocompleteService and map a success body through the
 * mappers. They rebuild error responses with unchanged payloads, then convert the result to
 * RequestState. Any throwable is reported to crashReporter and returned as an error state.
 * refreshBooking saves through recentSearchesDao and, if that fails, returns its input;
 * loadSavedPlaces reads stored searches back as models.
 */
package unnamed

import com.ixlarix.android.sdk.NetworkResponse
import com.ixlarix.android.sdk.autocomplete.AutocompleteService
import com.ixlarix.android.sdk.parameters.LatLng
import kotlinx.coroutines.withContext

class AutoCompleteRepositoryImpl(
  private val autoCompleteService: AutocompleteService,
  private val recentSearchesDao: RecentSearchesDao,
  private val analyticsManager: AnalyticsTracker,
  private val recentSearchModelMapper: SettingsMapper,
  private val autoCompleteEventMapper: AutocompleteEventMapper,
  private val recentSearchEntityMapper: ModelMapper,
  private val placeMapper: PlaceToLocationMapper,
  private val crashReporter: ErrorLogger,
) : ParkingRepository {

  override suspend fun loadSavedPlaces(): List<RecentSearchModel> =
    withContext(AppDispatchers.ioContext) {
      // Each stored entity goes through recentSearchEntityMapper, so an empty DAO result gives an
      // empty list.
      recentSearchesDao.loadRecentSearches().map(recentSearchEntityMapper::map)
    }

  override suspend fun searchParking(
    search: String,
    currentLanguage: String,
    currentLatitude: Double?,
    currentLongitude: Double?
  ): RequestState<AutoCompleteResultModel> =
    withContext(AppDispatchers.ioContext) {
      // Proximity is sent only when both coordinates exist, so a latitude of 52.5 with a null
      // longitude sends a null proximity.
      val currentLocation = if (currentLatitude != null && currentLongitude != null) {
        LatLng(currentLatitude, currentLongitude)
      } else {
        null
      }
      try {
        // Each request carries the current analytics session id.
        autoCompleteService.searchPlaces(
          term = search,
          proximity = currentLocation,
          analyticsId = analyticsManager.getSessionId()
        ).let { result ->
          when (result) {
            is NetworkResponse.Success -> {
              val autocomplete = result.body
              val places = autocomplete.places.map(placeMapper::map)
              val events = autocomplete.events.map(autoCompleteEventMapper::map)
              // Response headers are carried over to the mapped result.
              NetworkResponse.Success(AutoCompleteResultModel(places, events), result.headers)
            }
            is NetworkResponse.NetworkError -> {
              // Error variants are rebuilt because the success type changes after mapping, but
              // their error and body pass through untouched.
              NetworkResponse.NetworkError(result.error)
            }
            is NetworkResponse.ServerError -> {
              NetworkResponse.ServerError(result.error, result.body)
            }
          }
        }.toRequestState()
      } catch (throwable: Throwable) {
        // Mapping failures are caught here too, so a failing request never throws from this
        // method.
        crashReporter.logException(throwable, false)
        RequestState.error(throwable)
      }
    }

  override suspend fun resolvePlace(placeModel: PlaceModel): RequestState<PlaceModel> =
    withContext(AppDispatchers.ioContext) {
      try {
        autoCompleteService.resolve(
          placeModel.id
        ).let { response ->
          when (response) {
            is NetworkResponse.Success -> {
              // The resolved place goes through the same mapper as the search results.
              val place = placeMapper.map(response.body)
              NetworkResponse.Success(place, response.headers)
            }
            is NetworkResponse.NetworkError -> {
              NetworkResponse.NetworkError(response.error)
            }
            is NetworkResponse.ServerError -> {
              NetworkResponse.ServerError(response.error, response.body)
            }
          }
        }.toRequestState()
      } catch (throwable: Throwable) {
        crashReporter.logException(throwable, false)
        RequestState.error(throwable)
      }
    }

  override suspend fun refreshBooking(recentSearch: RecentSearchModel): RecentSearchModel {
    val dispatcher = AppDispatchers.ioContext
    return withContext(dispatcher) {
      // This mapping runs outside the try, so an exception it throws propagates instead of falling
      // back.
      val entity = recentSearchModelMapper.map(recentSearch)
      try {
        with(recentSearchesDao) {
          // The returned model is built from the value saveSearch hands back, not from the input.
          recentSearchEntityMapper.map(saveSearch(entity))
        }
      } catch (e: Exception) {
        // on failure, report and fall back to the unsaved search
        crashReporter.logException(e)
        recentSearch
      }
    }
  }
}
