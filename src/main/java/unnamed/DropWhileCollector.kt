/*
 * Drops incoming values while the predicate holds; the shared flag flips at the first failing
 * value, after which every value is forwarded without testing.
 */
package unnamed

import kotlinx.coroutines.flow.FlowCollector
import kotlin.jvm.internal.Ref

class DropWhileCollector<T>(
    private val passed: Ref.BooleanRef,
    private val collector: FlowCollector<T>,
    private val predicate: suspend (value: T) -> Boolean
) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        if (passed.element) {
            collector.emit(value)
            return
        }
        if (!predicate(value)) {
            passed.element = true
            collector.emit(value)
        }
    }
}
