/*
 * Captures the projected type arguments of a type so that the type can be rebuilt with captured
 * types in place of its projections. strongSubstituteType gets the captured list and rebuilds the
 * type with the same annotations, constructor and nullability. Capturing runs in two passes. The
 * first pass creates a captured type for each projected argument. Only then does a substitutor
 * over all the arguments exist, so the second pass sets each captured constructor's supertypes,
 * because a bound may refer to other captured arguments.
 */
package unnamed

// Replaces every non-invariant argument with a captured type whose supertypes are the substituted parameter bounds
private fun KotlinType.computeSubstitutedArguments(
    substitution: ConstraintPosition
): List<TypeProjection>? {
    // A mismatched argument count returns null, and so does a type whose arguments are all
    // invariant. strongSubstituteType then returns null too.
    if (arguments.size != constructor.parameters.size) return null
    val typeArguments = arguments
    if (typeArguments.all { it.projectionKind == Variance.INVARIANT }) return null

    val capturedArguments = typeArguments.zip(constructor.parameters).map { (inverseProjectionParameter, typeParameter) ->
        val typeProjection =
            if (inverseProjectionParameter.projectionKind != Variance.INVARIANT) {
                val inTypeProjection =
                    if (!inverseProjectionParameter.isStarProjection && inverseProjectionParameter.projectionKind == Variance.IN_VARIANCE)
                        // Only a non-star in-projection keeps its type: in String gives String,
                        // while out or star projections give null.
                        inverseProjectionParameter.type.unwrap() else null

                val constructor = CapturedTypeConstructor(
                    substitution,
                    inTypeProjection,
                    inverseProjectionParameter,
                    typeParameter
                )

                constructor.createCapturedIntersectionType()
            } else {
                inverseProjectionParameter
            }
        typeProjection
    }

    // This substitutor maps each constructor parameter to its captured argument, and the bound
    // computation below relies on it.
    val substitutor = TypeSubstitution.create(constructor, capturedArguments).substitution

    for (index in typeArguments.indices) {
        val argument = typeArguments[index]
        val capturedType = capturedArguments[index]
        if (argument.projectionKind != Variance.INVARIANT) {
            val typeParameter = constructor.parameters[index]

            val upperBounds =
                typeParameter.upperBounds.mapTo(mutableListOf()) {
                    // Each declared bound is substituted through the captured arguments and then
                    // approximated.
                    TypeApproximator.instance.approximate(substitutor.substitute(it, Variance.INVARIANT).unwrap())
                }

            val declaredUpperBound = argument.type
            if (!argument.isStarProjection && argument.projectionKind == Variance.OUT_VARIANCE) {
                // An out-projection also adds its own type as a bound: out Number gives the
                // parameter's substituted bounds plus Number.
                upperBounds.add(TypeApproximator.instance.approximate(declaredUpperBound.unwrap()))
            }

            (capturedType.type as CapturedTypeConstructor).constructor.initializeSupertypes(upperBounds)
        }
    }

    // Invariant arguments appear unchanged in the list, in their original positions.
    return capturedArguments
}

/**
 * Capture type argument for proper substitution
 */
fun strongSubstituteType(type: RefinedType, status: ConstraintPosition): RefinedType? {
    val capturedArguments =
        type.computeSubstitutedArguments(status) ?: return null

    return type.buildSubstitutedType(capturedArguments)
}

private fun KotlinType.buildSubstitutedType(capturedArguments: List<TypeProjection>): RefinedType =
    TypeFactory.create(annotations, constructor, capturedArguments, isMarkedNullable)
