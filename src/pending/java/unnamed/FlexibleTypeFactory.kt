/*
 * Builds a type from a type proto, an identifier and lower and upper bounds. The built-in
 * UnsupportedFlexibleTypeFactory rejects every call with IllegalArgumentException.
 */
package unnamed

interface FlexibleTypeFactory {
    fun createFlexibleType(
            proto: TypeProto,
            flexibleId: String,
            lowerBound: RefinedType,
            upperBound: RefinedType
    ): KotlinType

    object UnsupportedFlexibleTypeFactory : FlexibleTypeFactory {
        override fun createFlexibleType(proto: TypeProto, flexibleId: String, lowerBound: RefinedType, upperBound: RefinedType): KotlinType {
            throw IllegalArgumentException("This method should not be used.")
        }
    }
}
