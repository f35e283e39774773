package unnamed

/**
 * Asynchronous stream of values that are delivered to a [ValueEmitter] by [collect].
 */
public interface Flow<out T> {

    /**
     * Collects this flow, passing its values to the given [collector].
     */
    public suspend fun collect(collector: ValueEmitter<T>)
}
