/*
 * Runs a Room database callable from a suspend function. Both entry points call it inline when the
 * current thread is already inside a database transaction. Otherwise they run it on the
 * coroutine's transaction dispatcher if one is present, or else on a dispatcher got from
 * androidx.room.i_2 (b when inTransaction is true, a otherwise). execute also links coroutine
 * cancellation to a CancellationSignal.
 */
package unnamed

import android.os.Build
import android.os.CancellationSignal
import java.util.concurrent.Callable
import kotlin.coroutines.coroutineContext
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

class CoroutinesRoom {
  companion object {
    @JvmStatic
    suspend fun <R> execute(
      db: androidx.room.RoomDatabase,
      inTransaction: Boolean,
      signal: CancellationSignal,
      callable: Callable<R>
    ): R {
      if (db.isOpen && db.inTransaction()) {
        return callable.call()
      }
      val context = coroutineContext[TransactionElement.Key]?.transactionDispatcher
        ?: if (inTransaction) androidx.room.i_2.b(db) else androidx.room.i_2.a(db)
      // The callable runs in a separate GlobalScope job; its result or any thrown exception is
      // handed back to the suspended caller through the continuation.
      return suspendCancellableCoroutine<R> { continuation ->
        val job = GlobalScope.launch(context) {
          try {
            continuation.resume(callable.call())
          } catch (exception: Throwable) {
            continuation.resumeWithException(exception)
          }
        }
        // On cancellation the signal is cancelled on API 16 and up, then the job is cancelled;
        // job.cancel does not interrupt a callable that is already running.
        continuation.invokeOnCancellation {
          if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            signal.cancel()
          }
          job.cancel()
        }
      }
    }

    @JvmStatic
    suspend fun <R> executeWithoutSignal(
      db: androidx.room.RoomDatabase,
      inTransaction: Boolean,
      callable: Callable<R>
    ): R {
      if (db.isOpen && db.inTransaction()) {
        return callable.call()
      }
      val context = coroutineContext[TransactionElement.Key]?.transactionDispatcher
        ?: if (inTransaction) androidx.room.i_2.b(db) else androidx.room.i_2.a(db)
      // Here cancellation comes only from withContext, with no signal passed to the query.
      return withContext(context) {
        callable.call()
      }
    }
  }
}
