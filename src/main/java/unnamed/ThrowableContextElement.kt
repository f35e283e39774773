package unnamed

import kotlin.coroutines.CoroutineContext

// Coroutine context element that carries a throwable.
class ThrowableContextElement(@JvmField val cause: Throwable) : CoroutineContext.Element {
  /**
   * The companion is the key, so context[ThrowableContextElement] finds this element.
   */
  override val key: CoroutineContext.Key<*> = ThrowableContextElement
  companion object Key : CoroutineContext.Key<ThrowableContextElement>
}
