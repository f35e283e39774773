/*
 * Contract for types that expose a read-only name of type ArgumentName.
 */
package unnamed

interface HasName {

    val name: ArgumentName
}
