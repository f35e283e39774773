/*
 * Extends Toggleable with a read-only flag that tells whether the object is active.
 */
package unnamed

interface Activatable : Toggleable {
    val isActive: Boolean
}
