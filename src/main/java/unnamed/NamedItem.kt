/*
 * Declares a contract for items that expose a read-only string name.
 */
package unnamed

interface NamedItem {
    val name: String
}
