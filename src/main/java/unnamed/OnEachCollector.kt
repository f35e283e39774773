/*
 * Runs an action on each emitted value, then passes that same value downstream.
 */
package unnamed

class OnEachCollector<T>(
    private val downstream: ValueEmitter<T>,
    private val action: suspend (T) -> Unit,
) : ValueEmitter<T> {
    override suspend fun emit(value: T) {
        action(value)
        // Downstream receives the value only after the action returns; if the action throws, the
        // value is not passed on.
        downstream.emit(value)
    }
}
