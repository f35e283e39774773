/*
 * Turns each emitted login state into a repository call: true loads integration tokens, false
 * calls clearDalmedex on the same repository.
 */
package unnamed

import kotlinx.coroutines.flow.FlowCollector

internal class LoginStateCollector(
        private val arriveOnDemand: ArriveOnDemand,
) : FlowCollector<Boolean> {

    override suspend fun emit(value: Boolean) {
        value.also {
            if (it) arriveOnDemand.statusManager.loadIntegrationTokens() else arriveOnDemand.statusManager.clearDalmedex()
        }
    }

}
