/*
 * Adds an extension that wraps a flow so each value runs transform before it is emitted.
 */
package unnamed

fun <T> Flow<T>.unsafeTransform(transform: suspend (T) -> Unit): Flow<T> = object : Flow<T> {
    override suspend fun collect(collector: ValueEmitter<T>) {
        this@unsafeTransform.collect(OnEachCollector(collector, transform))
    }
}
