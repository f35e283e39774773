package unnamed

/**
 * A [Flow] emitting values of type [T].
 *
 * @param T The type of data emitted by the flow.
 */
interface TypedSource<out T> : Flow<T>
