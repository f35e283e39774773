/*
 * Declares a typed iterable whose children, looked up by index, are themselves iterable.
 */
package unnamed

interface ChildSource<T> : TypedIterable<T> {

	fun getChild(index: Int): TypedIterable<T>
}
