package unnamed

/**
 * Adds the exception to the cause as a suppressed throwable.
 */
open class SuppressedExceptionHandler : ThrowableSuppression() {

    /**
     * Throwable.addSuppressed throws if exception is the same object as cause.
     */
    override fun addSuppressedSafely(cause: Throwable, exception: Throwable) {
        cause.addSuppressed(exception)
    }
}
