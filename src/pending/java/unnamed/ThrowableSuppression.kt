/*
 * Looks up Throwable's addSuppressed through reflection and calls it when it is present. Otherwise
 * it does nothing. Subclasses can override both the suppression call and the fallback counter
 * factory.
 */
package unnamed

import java.lang.reflect.Method

open class ThrowableSuppression {
    /**
     * As a Kotlin object, the holder runs its lookup once, on first access, and then reuses the
     * result.
     */
    private object SuppressedMethodHolder {

        @JvmField
        val addSuppressedMethod: Method?

        init {
            val methods = Throwable::class.java.methods
            var addSuppressed: Method? = null
            var getSuppressed: Method? = null
            for (m in methods) {
                // Takes the first public method named addSuppressed whose last parameter type is
                // Throwable.
                if (m.name == "addSuppressed" && m.parameterTypes.last() == Throwable::class.java) {
                    addSuppressed = m
                    break
                }
            }
            for (m in methods) {
                if (m.name == "getSuppressed") {
                    getSuppressed = m
                    break
                }
            }
            addSuppressedMethod = addSuppressed
        }
    }

    /**
     * Adds [exception] to the suppressed exceptions of [cause], if the platform supports it
     */
    open fun addSuppressedSafely(cause: Throwable, exception: Throwable) {
        // When no such method was found, the safe call skips the invocation and the exception is
        // not recorded.
        SuppressedMethodHolder.addSuppressedMethod?.invoke(cause, exception)
    }

    /**
     * Creates the fallback counter implementation
     */
    open fun createFallbackFactory(): Counter = FallbackCounter()
}
