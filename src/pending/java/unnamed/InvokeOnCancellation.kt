package unnamed

/**
 * Completion node that passes the cause on to [handler].
 */
internal class InvokeOnCancellation(
    private val handler: (Throwable?) -> Unit
) : CompletionHandlerNode() {
    /**
     * The cause may be null and is passed on unchanged.
     */
    override fun invoke(cause: Throwable?) {
        handler.invoke(cause)
    }
}
