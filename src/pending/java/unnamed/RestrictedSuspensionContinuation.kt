package unnamed

/**
 * Base continuation for coroutines with restricted suspension, which may only run in [EmptyCoroutineContext].
 */
internal abstract class RestrictedSuspensionContinuation(completion: Continuation<Any?>?) : kotlin.coroutines.jvm.internal.a_2 (completion) {

    override val context: CoroutineContext
        get() = EmptyCoroutineContext

    /**
     * A null completion is accepted. Any other context fails require with
     * IllegalArgumentException.
     */
    init {
        if (completion != null)
            require(completion.context == EmptyCoroutineContext) { "Coroutines with restricted suspension must have EmptyCoroutineContext" }
    }
}
