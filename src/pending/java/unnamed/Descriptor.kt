/*
 * Declares a named element that exposes an associated Node as its descriptor.
 */
package unnamed

interface Descriptor : HasName {

    val descriptor: Node
}
