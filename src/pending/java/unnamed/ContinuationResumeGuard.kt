/*
 * Records that a continuation was cancelled, using the given cause or else a CancellationException
 * that names the continuation. It also lets exactly one caller claim the right to resume that
 * continuation.
 */
package unnamed

import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicIntegerFieldUpdater
import kotlin.coroutines.Continuation

class ContinuationResumeGuard(
    continuation: Continuation<*>,
    cause: Throwable?,
    handled: Boolean,
) : ContinuationCancellationBase(cause
    ?: CancellationException("Continuation ${continuation} was cancelled normally")
    , handled
) {
    @Volatile
    private var _resumed = 0 // 0 - not resumed, 1 - resumed

    /**
     * Atomically moves _resumed from 0 to 1, so the first call returns true and every later or
     * racing call returns false.
     */
    fun tryResume() = resumedUpdater.compareAndSet(this, 0, 1)

    companion object {
        // The updater finds the field by the name "_resumed" and needs it to be a volatile int;
        // renaming the field makes class initialization throw.
        private val resumedUpdater =
            AtomicIntegerFieldUpdater.newUpdater(ContinuationResumeGuard::class.java, "_resumed")
    }


}
