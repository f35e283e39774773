/*
 * Maps type parameters to arguments by position. A key whose descriptor is a type parameter gets
 * the argument at that parameter's index, and any other key gets null.
 */
package unnamed

class ParameterSubstitution(val parameters: Array<TypeParameterDescriptor>, val arguments: Array<TypeProjection>, override val isApproximating: Boolean = false) : TypeAttributes() {

    constructor(parameters: List<TypeParameterDescriptor>, argumentsList: List<TypeProjection>) : this(parameters.toTypedArray(), argumentsList.toTypedArray())

    override fun getSubstitution(key: KotlinType): TypeProjection? {
        val d = key.typeConstructor().declarationDescriptor()
        if (d !is TypeParameterDescriptor) {
            return null
        }
        val index = d.index()
        // A matching index alone is not enough: the parameter in that slot must also share the
        // key's type constructor, so a parameter from another declaration with the same index
        // returns null.
        if (index < parameters.size && parameters[index].typeConstructor() == d.typeConstructor()) {
            return arguments[index]
        }
        return null
    }

    override val isEmpty: Boolean
        get() = arguments.isEmpty()
}
