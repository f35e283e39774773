/*
 * Shared default dispatcher that cannot be closed and hosts IO as a limited view of its own pool.
 */
package unnamed

internal object DefaultDispatcher : ThreadPoolDispatcher() {

    /**
     * Parallelism is the larger of 64 and the processor count unless the system property overrides
     * it.
     */
    val IO: CoroutineDispatcher = LimitingDispatcher(
        this,
        systemProp("kotlinx.coroutines.io.parallelism", 64.coerceAtLeast(AVAILABLE_PROCESSORS)),
        "Dispatchers.IO",
        1
    )

    override fun close(): Unit =
        throw UnsupportedOperationException("Dispatchers.Default cannot be closed")

    override fun toString(): String = "Dispatchers.Default"
}
