/*
 * Merges several flows into arrays of their latest values and passes each array to transform. One
 * coroutine per flow sends indexed values into a shared channel. A single loop drains that
 * channel, records each value in latestValues, and calls transform only after every flow has
 * produced at least once. The channel closes when the last producer finishes, and that ends the
 * loop.
 */
package unnamed

import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.launch

suspend fun <T, R> combineInternal(
    collector: FlowCollector<R>,
    flows: Array<out Flow<T>>,
    arrayFactory: () -> Array<T?>?,
    transform: suspend FlowCollector<R>.(Array<T?>) -> Unit
) {
    val size = flows.size
    // With no flows, it returns at once and transform is never called.
    if (size == 0) return
    val latestValues = arrayOfNulls<Any>(size)
    // A sentinel marks slots that have not yet received a value, so a null element still counts as
    // a real value.
    latestValues.fill(UNINITIALIZED)
    val resultChannel = Channel<IndexedValue<Any?>>(size)
    val nonClosed = AtomicInteger(size)
    flowScope {
        for (i in 0 until size) {
            launch {
                try {
                    flows[i].collect { value ->
                        resultChannel.send(IndexedValue(i, value))
                        yield()
                    }
                } finally {
                    // Only the last producer to finish, when the count reaches 0, closes the
                    // channel, and receiveCatching then yields null.
                    if (nonClosed.decrementAndGet() == 0) {
                        resultChannel.close()
                    }
                }
            }
        }
        var nonNullCount = size
        // Epoch counter: a second value from the same flow within one epoch ends the batch
        var received: Byte = 0
        val receivedValueAfterPreviousEmit = ByteArray(size)
        while (true) {
            // The byte counter wraps after 256 epochs, so stamps from an old epoch can match
            // again.
            received = (received + 1).toByte()
            val forReceive = resultChannel.receiveCatching().getOrNull() ?: break
            var idx = forReceive.index
            var value = forReceive.value
            while (true) {
                val oldValue = latestValues[idx]
                latestValues[idx] = value
                if (oldValue === UNINITIALIZED) nonNullCount -= 1
                // A second value from the same index in one epoch ends the batch. That value has
                // already overwritten the first, so the first is never passed to transform.
                if (receivedValueAfterPreviousEmit[idx] == received) {
                    break
                } else {
                    receivedValueAfterPreviousEmit[idx] = received
                }
                val forReceiveInner = resultChannel.tryReceive().getOrNull() ?: break
                idx = forReceiveInner.index
                value = forReceiveInner.value
            }
            // For example, with 3 flows, nothing is emitted until all three slots have left
            // UNINITIALIZED.
            if (nonNullCount == 0) {
                val result = arrayFactory()
                // When the factory returns null, transform receives the live latestValues array,
                // which later values will overwrite.
                if (result == null) {
                    transform(collector, latestValues as Array<T?>)
                } else {
                    val resultArray = latestValues as Array<T?>
                    resultArray.copyInto(result)
                    transform(collector, result)
                }
            }
        }
    }
}
