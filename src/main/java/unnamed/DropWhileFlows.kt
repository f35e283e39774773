package unnamed

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlin.jvm.internal.Ref

/**
 * Skips values while [predicate] holds, then passes on the first failing value and all following ones.
 */
fun <T> Flow<T>.dropWhile(predicate: suspend (value: T) -> Boolean): Flow<T> = object : Flow<T> {
    override suspend fun collect(collector: FlowCollector<T>) {
        // A new flag per collect call, so every collection starts dropping again from the first
        // value.
        this@dropWhile.collect(DropWhileCollector(Ref.BooleanRef(), collector, predicate))
    }
}
