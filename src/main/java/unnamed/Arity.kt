/*
 * Gives the arity of a Callable2 as the number of its parameter types.
 */
package unnamed

val Callable2<*>.arity: Int
        get() = parameterTypes.size
