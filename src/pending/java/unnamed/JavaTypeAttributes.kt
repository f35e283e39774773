/*
 * An immutable set of attributes describing how a Java type is used, with defaults for all but the
 * usage. withFlexibility returns a copy that changes only the flexibility.
 */
package unnamed

data class JavaTypeAttributes(
        val howThisTypeIsUsed: TypeUsage,
        val flexibility: Flexibility = Flexibility.INFLEXIBLE,
        val isForAnnotationParameter: Boolean = false,
        val upperBoundOfTypeParameter: UpperBound? = null
) {
    fun withFlexibility(flexibility: Flexibility) = copy(flexibility = flexibility)
}
