/*
 * A coroutine context element that puts a value into a ThreadLocal while a coroutine runs.
 * updateThreadContext saves the current value and sets this one. restoreThreadContext writes the
 * saved value back, so every update must be matched by a restore with its return value.
 */
package unnamed

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

internal class ThreadLocalElement<T>(
        private val value: T,
        private val threadLocal: ThreadLocal<T>
) : ParamSetter<T> {

    override val key: CoroutineContext.Key<*> = ThreadLocalKey(threadLocal)

    override fun updateThreadContext(context: CoroutineContext):
            T {
        val oldState = threadLocal.get()
        threadLocal.set(value)
        return oldState
    }

    override fun restoreThreadContext(context: CoroutineContext, oldState: T) {
        threadLocal.set(oldState)
    }

    /**
     * Lookup and removal match only this element's own key. Any other key yields null or leaves
     * the context unchanged.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <E : CoroutineContext.Element> get(key: CoroutineContext.Key<E>): E? =
            if (this.key == key) this as E else null

    override fun minusKey(key: CoroutineContext.Key<*>): CoroutineContext =
            if (this.key == key) EmptyCoroutineContext else this

    override fun toString(): String = "ThreadLocal(value=$value, threadLocal = $threadLocal)"
}
