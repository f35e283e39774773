package unnamed

import java.util.concurrent.CancellationException

/**
 * A cancellable asynchronous piece of work.
 */
interface CancellableJob : Disposable2 {
    /**
     * The [CancellationException] associated with this job.
     */
    val cancellationException: CancellationException?
}
