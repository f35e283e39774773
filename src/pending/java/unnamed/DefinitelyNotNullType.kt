/*
 * Wraps a type as definitely not null and keeps a nullable flag, which replaceAnnotations,
 * replaceDelegate and substitution all carry forward. The constructor is private, so instances
 * come only from create, which reuses an existing wrapper, wraps a qualifying type, or returns
 * null.
 */
package unnamed

/**
 * Wraps a type so that it is treated as not nullable; rendered as the delegate followed by "!!".
 */
class DefinitelyNotNullType private constructor(
    val original: RefinedType,
    private val nullable: Boolean
) : DelegatingType(), ScanSettings3, NotNullTypeMarker {

    override val delegate: RefinedType
        get() = original

    /**
     * Substitution does not keep this wrapper; it unwraps the replacement and applies
     * makeDefinitelyNotNullOrNotNull with the stored flag.
     */
    override fun substitutionResult(replacement: KotlinType): KotlinType =
        replacement.unwrap().makeDefinitelyNotNullOrNotNull(nullable)

    override fun replaceAnnotations(newAnnotations: Session3) = DefinitelyNotNullType(delegate.replaceAnnotations(newAnnotations), nullable)

    /**
     * Asking for a nullable type drops the wrapper and returns the delegate made nullable; asking
     * for not-null returns this unchanged.
     */
    override fun makeNullableAsSpecified(newNullability: Boolean): RefinedType = if (newNullability) delegate.makeNullableAsSpecified(newNullability) else this

    /**
     * Returns true only when the wrapped type's constructor is declared by a
     * TypeParameterDeclaration.
     */
    override fun isEnabled(): Boolean {
        delegate.typeConstructor
        return delegate.typeConstructor.declaration is TypeParameterDeclaration
    }

    override fun replaceDelegate(delegate: RefinedType) = DefinitelyNotNullType(delegate, nullable)

    override val isMarkedNullable: Boolean
        get() = false

    override fun toString(): String = "$delegate!!"

    companion object {
        // Returns the type itself when already wrapped, a new wrapper when it qualifies, otherwise null.
        fun create(type: AbstractSimpleType, nullable: Boolean): DefinitelyNotNullType? {
            return if (type is DefinitelyNotNullType)
                type
            else if (canBeDefinitelyNotNull(type, nullable)) {
                if (type is FlexibleBoundsType) {
                    type.lowerBound.typeConstructor == type.upperBound.typeConstructor
                }
                // A flexible input is wrapped by its lower bound, through lowerIfFlexible.
                DefinitelyNotNullType(type.lowerIfFlexible(), nullable)
            }
            else null
        }

        private fun canBeDefinitelyNotNull(type: AbstractSimpleType, useIsSameCheck: Boolean): Boolean {
            if (!isTypeParameterOrClass(type)) return false

            // create passes its nullable argument in as useIsSameCheck. When it is set, a type
            // parameter qualifies exactly when TypeNullability.isNullableType says so.
            if (useIsSameCheck && type.typeConstructor.declaration is TypeParameterDeclaration) return TypeNullability.isNullableType(type)

            return !NullabilityRules.isSubtypeOfAny(type)
        }

        private fun isTypeParameterOrClass(type: AbstractSimpleType): Boolean {
            type.typeConstructor
            val typeParameter = type.typeConstructor.declaration is TypeParameterDeclaration
            val classifier = type is CapturedTypeNode
            return  typeParameter || classifier
        }
    }
}
