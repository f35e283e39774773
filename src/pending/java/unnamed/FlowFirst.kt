package unnamed

import java.util.NoSuchElementException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.internal.AbortFlowException
import kotlinx.coroutines.flow.internal.checkOwnership

/**
 * Returns the first value matching the given [predicate].
 *
 * @throws [NoSuchElementException] if the flow does not contain any element matching the [predicate].
 *
 * Note, this function consumes the flow and closes it as soon as the given elements passes the predicate.
 */
public suspend fun <T : Any> Flow<T>.first(predicate: suspend (T) -> Boolean): T {
    // T is non-null, so this sentinel can only mean "no match yet"; any real match replaces it.
    var result: Any = Sentinels.NULL

    val collector = object : FlowCollector<T> {
        override suspend fun emit(value: T) {
            if (predicate(value)) {
                result = value
                // Abort is tagged with this collector so the catch below can recognise its own
                // signal.
                throw AbortFlowException(this) // Stop collection of the flow
            }
        }
    }
    try {
        collect(collector)
    } catch (e: AbortFlowException) {
        // An abort raised by some other collector is rethrown rather than swallowed here.
        e.checkOwnership(collector)
    }

    if (result === Sentinels.NULL) {
        throw NoSuchElementException("Expected at least one element matching the predicate $predicate")
    }

    return result as T
}
