/*
 * Emits the version state from one fetch, then fetches again each time the repository's filtered
 * version stream emits.
 */
package unnamed

import io.reactivex.Observable

class AppVersionUseCase(
    private val versionCheckRepository: VersionService
) : BaseUseCase<AppVersionState>() {

    override fun buildObservable(): Observable<AppVersionState> {
        // concatWith subscribes to the refresh stream only after this first fetch completes, so
        // the initial state always comes first.
        return versionCheckRepository.fetchOnce()
            .toObservable()
            .concatWith(refreshAppVersionState())
    }

    private fun refreshAppVersionState() =
        versionCheckRepository.observeVersion()
            .withoutLoading()
            .withoutError()
            .flatMap {
                versionCheckRepository.fetchOnce().toObservable()
            }
}
