/*
 * Wraps java.util.Collections.singleton, giving an immutable set that holds exactly one element.
 */
package unnamed

internal fun <T> singletonSet(element: T): Set<T> = java.util.Collections.singleton(element)
