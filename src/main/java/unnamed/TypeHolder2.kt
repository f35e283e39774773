/*
 * Abstract generic base with no members, and both of its type parameters are covariant.
 */
package unnamed

abstract class TypeHolder2<out P, out T>
