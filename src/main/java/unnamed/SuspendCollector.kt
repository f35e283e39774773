/*
 * Forwards each emitted flow value into a channel, suspending until the channel accepts it.
 */
package unnamed

import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.flow.FlowCollector

public class SuspendCollector<in T>(private val delegate: SendChannel<T>) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        delegate.send(value)
    }
}
