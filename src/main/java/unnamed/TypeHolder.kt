/*
 * An open generic class with no members, which can be subclassed.
 */
package unnamed

open class TypeHolder<T>
