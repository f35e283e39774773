/*
 * Abstract query and construction operations over type markers: constructors, arguments,
 * nullability, flexible and captured forms, bounds and supertypes. Implementations supply every
 * member. The extension functions built on this interface combine them, for example by checking an
 * index against argumentCount before calling getArgument, or by falling back from
 * asCapturedTypeOrNull to asSimpleType.
 */
package unnamed

interface TypeSystemContext : TypeSystemBase {
    fun isSingleClassifierType(type: SimpleTypeMarker): Boolean

    fun countParameters(constructor: TypeConstructorMarker): Int

    /**
     * upperBound and lowerBound feed hasDifferentNullabilityBounds, which compares
     * isMarkedNullable on the two results.
     */
    fun upperBound(type: KotlinTypeMarker): SimpleTypeMarker

    fun getCapturedProjection(flexible: FlexibleTypeMarker): ContextMarker

    fun getTypeMarkerOf(type: SimpleTypeMarker): TypeMarker

    fun getFirstArgument(type: KotlinTypeMarker): TypeArgumentMarker

    fun getParameter(constructor: TypeConstructorMarker, index: Int): ClassifierMarker

    fun areEqualConstructors(
        a: TypeConstructorMarker,
        b: TypeConstructorMarker
    ): Boolean

    /**
     * Also read by isMarkedNullableSimpleType, which first checks that the marker is a
     * SimpleTypeMarker.
     */
    fun isMarkedNullable(type: SimpleTypeMarker): Boolean
    /**
     * The asSimpleTypeOr helpers pass a non-null result to getUpperType or getLowerType; when it
     * is null they fall back to asSimpleType.
     */
    fun asCapturedTypeOrNull(type: KotlinTypeMarker): FlexibleTypeMarker?
    fun typeConstructor(type: KotlinTypeMarker): TypeConstructorMarker
    fun isTypeVariableConstructor(constructor: TypeConstructorMarker): Boolean
    fun typeOf(type: RawTypeMarker): SimpleTypeMarker
    fun isDenotable(constructor: TypeConstructorMarker): Boolean
    fun isIntersectionMarker(type: TypeMarker): Boolean
    fun isAbstractClassConstructor(constructor: TypeConstructorMarker): Boolean
    fun getArgumentAt(list: TypeArgumentListMarker, index: Int): TypeArgumentMarker
    /**
     * A null here sends typeConstructorOfSimpleOrLowerBound to lowerBound and makes
     * hasFlexibleBounds return false.
     */
    fun asSimpleType(type: KotlinTypeMarker): SimpleTypeMarker?
    fun withNullability(type: KotlinTypeMarker, nullable: Boolean): KotlinTypeMarker
    fun withNullabilityFlag(type: SimpleTypeMarker, nullable: Boolean): SimpleTypeMarker
    fun isFinalConstructor(constructor: TypeConstructorMarker): Boolean
    /**
     * Feeds isEnumType and isTypeVariableType, which test the returned constructor with
     * isEnumConstructor and isTypeVariableConstructor.
     */
    fun typeConstructorOf(type: SimpleTypeMarker): TypeConstructorMarker
    /**
     * Callers that cannot vouch for the index go through getArgumentOrNull, which checks it
     * against argumentCount first.
     */
    fun getArgument(type: KotlinTypeMarker, index: Int): TypeArgumentMarker
    fun getLowerType(flexible: FlexibleTypeMarker): SimpleTypeMarker
    fun isFlexibleType(type: KotlinTypeMarker): Boolean
    fun getUpperType(flexible: FlexibleTypeMarker): SimpleTypeMarker
    fun isDefinitelyNotNullType(type: KotlinTypeMarker): Boolean
    fun withAnnotations(type: SimpleTypeMarker, position: ConstraintPosition): SimpleTypeMarker
    fun argumentCount(type: KotlinTypeMarker): Int
    /**
     * hasFlexibleBounds reports true exactly when this returns non-null.
     */
    fun getFlexibleBounds(type: SimpleTypeMarker): RawTypeMarker?
    fun isStarProjection(argument: TypeArgumentMarker): Boolean
    fun isCapturedType(type: KotlinTypeMarker): Boolean
    fun argumentCountOf(list: TypeArgumentListMarker): Int
    fun isNullableType(type: SimpleTypeMarker): Boolean
    fun getTypeOfProjection(argument: TypeArgumentMarker): Direction
    fun asArgumentList(type: SimpleTypeMarker): TypeArgumentListMarker
    fun getProjectedType(argument: TypeArgumentMarker): KotlinTypeMarker
    fun isOpenConstructor(constructor: TypeConstructorMarker): Boolean
    fun isEnumConstructor(constructor: TypeConstructorMarker): Boolean
    fun getClassifierOf(classifier: ClassifierMarker): Direction
    fun lowerBound(type: KotlinTypeMarker): SimpleTypeMarker
    fun asFlexibleType(type: TypeMarker): KotlinTypeMarker?
    fun getSupertypesOf(constructor: TypeConstructorMarker): Collection<KotlinTypeMarker>
    fun isClassConstructor(constructor: TypeConstructorMarker): Boolean
    fun getSupertypesOfType(type: SimpleTypeMarker): Collection<KotlinTypeMarker>
    fun isTypeParameterType(type: SimpleTypeMarker): Boolean
    fun commonSuperType(types: List<KotlinTypeMarker>): KotlinTypeMarker
    fun withoutAbbreviation(type: KotlinTypeMarker): KotlinTypeMarker
}
