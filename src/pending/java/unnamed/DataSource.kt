/*
 * Declares a type constructor that owns type parameters and exposes a source projection.
 */
package unnamed

interface DataSource : TypeConstructor, TypeParameterOwner {

    val source: TypeProjection

}
