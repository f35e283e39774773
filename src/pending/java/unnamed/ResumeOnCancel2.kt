/*
 * Cancel handler: cancel or invoke resumes the held continuation with state(), ignoring the cause,
 * and invoke just calls cancel.
 */
package unnamed

class ResumeOnCancel2(continuation: CancellableContinuation2<*>)
    : CancelHandler2() {

    @JvmField val continuation = continuation

    override fun cancel(cause: Throwable?) {
        continuation.completeResume(continuation.tryResume(state()))
    }

    override fun invoke(cause: Throwable?) {
        cancel(cause)
    }
}
