package unnamed

import android.os.Looper
import io.reactivex.Observer
import io.reactivex.disposables.Disposables

/**
 * Checks if the current thread is the main thread; if not, reports an error to [observer].
 * @return true if the check ran on the main thread, false if there was an error and the
 * rest of the business logic shouldn't run.
 */
fun assertMainThread(observer: Observer<*>): Boolean {
    // Compares loopers, so a thread without any looper also fails the check.
    if (Looper.myLooper() != Looper.getMainLooper()) {
        // The observer contract requires onSubscribe before onError.
        observer.onSubscribe(Disposables.empty())
        observer.onError(
            IllegalStateException("Expected to be called on the main thread but was ${Thread.currentThread().name}")
        )
        return false
    }
    return true
}
