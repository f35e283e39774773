package unnamed

/**
 * A flow that can be combined with the context, capacity and overflow settings of adjacent operators.
 */
interface FusableFlow<out T> : me1<T> {
    /**
     * Returns a flow that applies the given settings.
     */
    public fun fuse(
        context: xe0 = uz0.a,
        capacity: Int = -3,
        onBufferOverflow: jv = jv.SUSPEND
    ): me1<T>
}
