package unnamed

import kotlin.coroutines.Continuation

/**
 * Start options for coroutine builders.
 */
public enum class CoroutineStart {
    DEFAULT,

    LAZY,

    ATOMIC,

    UNDISPATCHED;

    /**
     * Starts the corresponding block with receiver as a coroutine with this coroutine start strategy.
     *
     * * [DEFAULT] uses [startCoroutineCancellable].
     * * [ATOMIC] uses [startCoroutine].
     * * [UNDISPATCHED] uses [startCoroutineUndispatched].
     * * [LAZY] does nothing.
     */
    public fun <R, T> startCoroutine(block: suspend R.() -> T, receiver: R, completion: Continuation<T>): Unit =
        when (this) {
            // DEFAULT can be cancelled before the block runs. ATOMIC cannot.
            DEFAULT -> block.startCoroutineCancellable(receiver, completion)
            ATOMIC -> block.startCoroutine(receiver, completion)
            // Runs the block in the current thread until its first suspension.
            UNDISPATCHED -> block.startCoroutineUndispatched(receiver, completion)
            // Nothing starts here. The caller must start a LAZY coroutine later.
            LAZY -> Unit // will start lazily
        }

    /**
     * Returns `true` if this start strategy is [LAZY].
     */
    public val isLazy: Boolean get() = this === LAZY
}
