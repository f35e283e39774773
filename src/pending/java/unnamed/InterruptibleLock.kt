/*
 * A lock whose blocking acquire polls in short waits so that a cancellation check can run while it
 * waits.
 */
package unnamed

import java.util.concurrent.TimeUnit
import java.util.concurrent.locks.Lock
import java.util.concurrent.locks.ReentrantLock

/**
 * Interrupts are not rethrown; they go to interruptedExceptionHandler.
 */
class InterruptibleLock(
    lock: Lock,
    private val checkCancelled: Runnable,
    private val interruptedExceptionHandler: (InterruptedException) -> Unit
) : DelegatingLock(lock) {

    constructor(
        checkCancelled: Runnable,
        interruptedExceptionHandler: (InterruptedException) -> Unit
    ) : this(ReentrantLock(), checkCancelled, interruptedExceptionHandler)

    override fun lock() {
        try {
            // Poll the lock so cancellation is checked while waiting
            while (!delegate.tryLock(50, TimeUnit.MILLISECONDS)) {
                // Runs once for each 50 ms attempt that fails; anything it throws leaves lock
                // without acquiring.
                checkCancelled.run()
            }
        } catch (e: InterruptedException) {
            // An InterruptedException thrown while waiting ends the loop and is passed to the
            // handler.
            interruptedExceptionHandler.invoke(e)
        }
    }
}
