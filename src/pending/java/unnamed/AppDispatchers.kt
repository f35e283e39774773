package unnamed

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.MainCoroutineDispatcher

/**
 * JvmStatic lets Java callers reach these as static members.
 */
object AppDispatchers {
  @JvmStatic
  val mainContext: CoroutineDispatcher = createDispatcher()

  @JvmStatic
  val defaultContext: CoroutineDispatcher = StaticDispatcher

  @JvmStatic
  val ioContext: CoroutineDispatcher = WorkerScheduler.io

  /**
   * Read on every access rather than cached at init.
   */
  @JvmStatic
  val logger: MainCoroutineDispatcher
    get() {
      return MainDispatcherProvider.dispatcher
    }
}
