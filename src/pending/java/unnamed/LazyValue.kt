/*
 * Lazily computes a value once and publishes it with a compare-and-set on field b, where the
 * shared instance marks the uninitialized state; concurrent callers may each run the initializer,
 * but only the first stored result is kept.
 */
package unnamed

import java.io.Serializable
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater

private class LazyValue<out T>(@Volatile private var initializer: (() -> T)?) : Lazy<T>, Serializable {

    // Looked up by name through VALUE_UPDATER
    @Volatile
    private var b: Any? = SharedInstanceHolder.INSTANCE

    override val value: T get() {
        val value = b

        if (value !== SharedInstanceHolder.INSTANCE) return value as T

        val initializer = initializer
        if (initializer != null) {
            val valueToUse = initializer()
            if (VALUE_UPDATER.compareAndSet(this, SharedInstanceHolder.INSTANCE, valueToUse)) {
                this.initializer = null
                return valueToUse
            }
        }
        // A thread that lost the race, or found the initializer already cleared, returns the
        // winner's stored value.
        return b as T
    }

    override fun isInitialized(): Boolean = b !== SharedInstanceHolder.INSTANCE

    override fun toString(): String = if (isInitialized()) value.toString() else "Lazy value not initialized yet."

    companion object {
        private val VALUE_UPDATER = AtomicReferenceFieldUpdater.newUpdater(LazyValue::class.java, Any::class.java, "b")
    }
}
