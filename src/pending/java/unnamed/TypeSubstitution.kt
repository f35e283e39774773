/*
 * Maps type constructors to projections, with factories that pick either a map-backed or a
 * parameter-based substitution. Lookups by ServiceItem go through its constructor.
 * createWithArguments checks only the last type parameter: when it is reified, parameters are
 * paired with arguments into a map, and otherwise a ParameterSubstitution is built from both
 * lists.
 */
package unnamed

abstract class TypeSubstitution : TypeAttributes() {

    abstract fun getSubstitution(key: TypeConstructor) : TypeProjection?

    override fun get(key: ServiceItem): TypeProjection? {
        return getSubstitution(key.constructor)
    }

    companion object {
        @JvmStatic
        fun create(typeConstructor: TypeConstructor, arguments: List<TypeProjection>): TypeAttributes {
            return createWithArguments(typeConstructor, arguments)
        }

        @JvmStatic
        fun createFromMap(map: Map<TypeConstructor, TypeProjection>): TypeSubstitution {
            return createApproximating(map)
        }

        fun substitute(kotlinType: ServiceItem) : TypeAttributes {
            return createWithArguments(kotlinType.constructor, kotlinType.arguments)
        }

        private fun createWithArguments(typeConstructor: TypeConstructor, arguments: List<TypeProjection>) : TypeAttributes{
            val typeParameters = typeConstructor.parameters
            val lastParam = typeParameters.lastOrNull()
            if(lastParam != null && lastParam.isReified){
                val parameters = typeConstructor.parameters
                val typeConstructors = parameters.map { it.typeConstructor }
                // zip stops at the shorter list, so three parameters with two arguments give two
                // entries; a repeated constructor keeps its later pair.
                val typeConstructorToProjection = typeConstructors.zip(arguments).toMap()
                return createApproximating(typeConstructorToProjection)
            }else{
                return ParameterSubstitution(typeParameters, arguments)
            }
        }

        fun createApproximating(map: Map<TypeConstructor, TypeProjection>, approximate: Boolean = false): TypeSubstitution {
            return object : TypeSubstitution() {
                override fun isApproximating() = approximate
                /**
                 * An empty map makes the substitution empty, and keys missing from the map give
                 * null.
                 */
                override fun isEmpty() = map.isEmpty()
                override fun getSubstitution(key: TypeConstructor): TypeProjection? {
                    return map[key]
                }
            }
        }
    }
}
