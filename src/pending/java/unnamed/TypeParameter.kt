package unnamed

/**
 * A type parameter with its name, upper bounds and variance.
 */
interface TypeParameter : TypeElement {
    val name: String

    /**
     * Bounds on the parameter, as a list of TypeRef values.
     */
    val upperBounds: List<TypeRef>

    val variance: Variance
}
