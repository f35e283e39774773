/*
 * A TypeProjectable that exposes a flag check and its parent TypeProjectable.
 */
package unnamed

interface ScopedNode : TypeProjectable {
    fun isFlagged(): Boolean
    val parent: TypeProjectable
}
