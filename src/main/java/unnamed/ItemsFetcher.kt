package unnamed

import io.reactivex.Observable

/**
 * Implementations supply recommended locations as a list per emission.
 */
interface ItemsFetcher {
    /**
     * Execute the provided operation.
     *
     * @return @[Observable] of some data.
     */
    fun execute(): Observable<List<RecommendedLocation2>>
}
