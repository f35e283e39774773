/*
 * A sharing strategy that watches the subscription count and emits a single START.
 */
package unnamed

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.flow

/**
 * Starts sharing when the first subscriber appears and never stops it.
 */
private class StartedLazily : SharingStrategy {
    /**
     * Each collection of the returned flow has its own started flag, so each collector gets one
     * START at most.
     */
    override fun share(subscriptionCount: StateFlow<Int>): Flow<ReplayCacheAction> = flow {
        var started = false
        subscriptionCount.collect { count ->
            if (count > 0 && !started) {
                started = true
                emit(ReplayCacheAction.START)
            }
        }
    }

    override fun toString(): String = "SharingStarted.Lazily"
}
