/*
 * Describes a reflective callable over a Java Member, with its return type, parameter types and an
 * untyped call entry point.
 */
package unnamed

import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Member
import java.lang.reflect.Type

interface Callable2<out M : Member> {
    val member: M
    val returnType: Type

    val parameterTypes: List<Type>

    @Throws(IllegalAccessException::class, InstantiationException::class, InvocationTargetException::class)
    fun call(args: Array<Any?>): Any?

    fun checkArgumentCount(args: Array<out Any?>) {
        // Throws IllegalArgumentException when the array length differs from arity; for example,
        // arity 2 with three args fails.
        if (arity != args.size) {
            throw IllegalArgumentException("Callable expects $arity arguments, but ${args.size} were provided.")
        }
    }
}
