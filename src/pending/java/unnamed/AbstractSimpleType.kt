/*
 * Sealed base for simple types whose copies change attributes, nullability or annotations; unwrap
 * returns the type itself and subclasses cannot override it.
 */
package unnamed

sealed class AbstractSimpleType : KotlinType() {
    abstract fun replaceAttributes(newAttributes: TypeAttributes): AbstractSimpleType

    abstract fun withNullability(nullable: Boolean): AbstractSimpleType

    abstract fun replaceAnnotations(newAnnotations: Session3): AbstractSimpleType

    final override fun unwrap(): AbstractSimpleType = this
}
