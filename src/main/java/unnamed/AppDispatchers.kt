/*
 * Exposes the standard coroutine dispatchers as JVM statics for main-thread, CPU-bound and
 * blocking IO work.
 */
package unnamed

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainCoroutineDispatcher

object AppDispatchers {
  @JvmStatic
  val mainContext: CoroutineDispatcher = Dispatchers.Main

  @JvmStatic
  val defaultContext: CoroutineDispatcher = Dispatchers.Default

  @JvmStatic
  val ioContext: CoroutineDispatcher = Dispatchers.IO

  /**
   * Read afresh on each access; returns the main dispatcher with its narrower
   * MainCoroutineDispatcher type.
   */
  @JvmStatic
  val logger: MainCoroutineDispatcher
    get() {
      return Dispatchers.Main
    }
}
