/*
 * Describes an annotatable type parameter that exposes its collection of upper bounds.
 */
package unnamed

interface BoundedTypeParameter : Annotatable {
    val upperBounds: Collection<NamedItem2>
}
