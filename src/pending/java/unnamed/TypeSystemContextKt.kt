/*
 * Extension helpers built only from TypeSystemContext calls: bounds-checked argument access,
 * nullability and bound tests, and fallbacks between the captured, simple, lower and upper forms
 * of a type.
 */
package unnamed

/**
 * Simple types answer through getArgument, while an ArgumentList is indexed directly and its
 * element is cast; any other list kind raises IllegalStateException.
 */
fun TypeSystemContext.getArgumentOfList(
    receiver: TypeArgumentListMarker,
    index: Int
) = when (receiver) {
    is SimpleTypeMarker -> getArgument(receiver, index)
    is ArgumentList -> receiver[index] as TypeArgumentMarker
    else -> error("unknown type argument list type: $receiver, ${receiver::class}")
}

fun TypeSystemContext.getArgumentOrNull(
    receiver: SimpleTypeMarker,
    index: Int
): TypeArgumentMarker? {
    // With two arguments, index 2 or -1 yields null instead of reaching getArgument.
    return if (index < 0 || index >= argumentCount(receiver)) null
    else getArgument(receiver, index)
}

fun TypeSystemContext.hasDifferentNullabilityBounds(
    type: KotlinTypeMarker
): Boolean {
    val lowerBound = lowerBound(type)
    val upperBound = upperBound(type)

    // True only when exactly one of the two bounds is marked nullable.
    return isMarkedNullable(lowerBound) != isMarkedNullable(upperBound)
}

fun TypeSystemContext.isEnumType(type: SimpleTypeMarker) = isEnumConstructor(typeConstructorOf(type))

fun TypeSystemContext.hasFlexibleBounds(type: KotlinTypeMarker): Boolean =
    asSimpleType(type)?.let { getFlexibleBounds(it) } != null

fun TypeSystemContext.hasCapturedProjection(type: KotlinTypeMarker): Boolean =
    asCapturedTypeOrNull(type)?.let { getCapturedProjection(it) } != null

fun TypeSystemContext.isTypeVariableType(type: SimpleTypeMarker) = isTypeVariableConstructor(typeConstructorOf(type))

fun TypeSystemContext.isMarkedNullableSimpleType(type: KotlinTypeMarker) =
    type is SimpleTypeMarker && isMarkedNullable(type)

fun TypeSystemContext.isAbstractTypeNotDefinitelyNotNull(type: KotlinTypeMarker) =
    isAbstractClassConstructor(typeConstructor(type)) && !isDefinitelyNotNullType(type)

fun TypeSystemContext.asSimpleTypeOrUpperBound(type: KotlinTypeMarker): SimpleTypeMarker {
    val captured = asCapturedTypeOrNull(type)
    // A captured type resolves to its upper type; otherwise asSimpleType must succeed, because its
    // result is force-unwrapped.
    return captured?.let { getUpperType(it) } ?: asSimpleType(type)!!
}

/**
 * Same dispatch as getArgumentOfList, but counting instead of indexing.
 */
fun TypeSystemContext.argumentsSize(type: TypeArgumentListMarker): Int {
    return when (type) {
        is SimpleTypeMarker -> argumentCount(type)
        is ArgumentList -> type.size
        else -> error("unknown type argument list type: $type, ${type::class}")
    }
}

fun TypeSystemContext.typeConstructorOfSimpleOrLowerBound(type: KotlinTypeMarker): TypeConstructorMarker {
    // Uses the type itself when it is simple, and otherwise takes the constructor of its lower
    // bound.
    return typeConstructorOf(asSimpleType(type)
        ?: lowerBound(type))
}

fun TypeSystemContext.asSimpleTypeOrLowerBound(type: KotlinTypeMarker): SimpleTypeMarker {
    val captured = asCapturedTypeOrNull(type)
    return captured?.let { getLowerType(it) } ?: asSimpleType(type)!!
}

fun TypeSystemContext.getCorrespondingSupertypes(
    subType: SimpleTypeMarker,
    superConstructor: TypeConstructorMarker
): List<SimpleTypeMarker>? =
    null
