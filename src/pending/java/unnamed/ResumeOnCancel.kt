/*
 * Resumes the wrapped continuation on cancellation, ignoring the cause even when it is null.
 */
package unnamed

class ResumeOnCancel(private val continuation: Continuation2) : CancelHandler() {
    override fun invoke(cause: Throwable?) {
        continuation.resume()
    }
}
