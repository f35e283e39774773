/*
 * Placeholder callable with a void return type, no parameter types and no member; calling it
 * always throws UnsupportedOperationException.
 */
package unnamed

import java.lang.reflect.Type

internal object NoCallable : Callable2 {
    override val returnType: Type
        get() = Void.TYPE

    override fun call(args: Array<Any?>): Any? {
        throw UnsupportedOperationException("call/callBy are not supported for this declaration.")
    }
    override val parameterTypes: List<Type>
        get() = emptyList()
    override val member: Void?
        get() = null
}
