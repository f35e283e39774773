/*
 * Decides how a shared flow is driven. share maps an Int StateFlow upstream to a flow of
 * ReplayCacheAction, and the companion hands out the strategies.
 */
package unnamed

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow

interface SharingStrategy {
    companion object {
        private val Eagerly: SharingStrategy = EagerStrategy()
        private val Lazily: SharingStrategy = LazyStrategy()

        /**
         * Builds a new instance on each call, with no stop delay and a replay cache that never
         * expires by default.
         */
        fun whileSubscribed(
            stopTimeout: Long = 0L,
            replayExpiration: Long = Long.MAX_VALUE
        ): SharingStrategy = WhileSubscribedStrategy(
            stopTimeout,
            replayExpiration
        )

        /**
         * Returns one shared instance, and lazily does the same.
         */
        fun eagerly(): SharingStrategy = Eagerly

        fun lazily(): SharingStrategy = Lazily
    }

    fun share(upstream: StateFlow<Int>): Flow<ReplayCacheAction>
}
