package unnamed

object StructuralEquality {
    /**
     * Compares two simple types by argument count, nullability, flexibility and constructor before
     * identity, then pairs their arguments, matching star projections, variance and projected
     * types.
     */
    private fun areNodesEqual(c: TypeSystemContext, a: SimpleType, b: SimpleType): Boolean {
        if (c.argumentCount(a) != c.argumentCount(b) ||
            c.isMarkedNullable(a) != c.isMarkedNullable(b) ||
            c.getFlexibleBounds(a) == null != (c.getFlexibleBounds(b) == null) ||
            !c.areEqualConstructors(c.typeConstructorOf(a), c.typeConstructorOf(b))
        ) {
            return false
        }

        // This identity shortcut runs only after the cheap checks have passed.
        if (c.areIdentical(a, b)) return true

        // arguments
        val argumentCount = c.argumentCount(a)
        if (argumentCount <= 0) return true

        for (i in 0..<argumentCount) {
            val aArg = c.getArgument(a, i)
            val bArg = c.getArgument(b, i)

            if (c.isStarProjection(aArg) != c.isStarProjection(bArg)) return false
            // Two star projections match without further checks.
            if (c.isStarProjection(aArg)) continue

            if (c.getTypeOfProjection(aArg) != c.getTypeOfProjection(bArg)) return false

            // Projected types are compared recursively through areRefsEqual.
            if (!areRefsEqual(c, c.getProjectedType(aArg), c.getProjectedType(bArg))) return false
        }
        return true
    }

    private fun areRefsEqual(
        c: TypeSystemContext,
        a: KotlinTypeMarker,
        b: KotlinTypeMarker,
    ): Boolean {
        // Reference-identical types are equal.
        if (a === b) return true

        val aSimple: SimpleType? = c.asSimpleType(a)
        val bSimple: SimpleType? = c.asSimpleType(b)

        if (aSimple != null && bSimple != null) return areNodesEqual(c, aSimple, bSimple)

        val aCapturedType: CapturedTypeMarker? = c.asCapturedTypeOrNull(a)
        val bCapturedType: CapturedTypeMarker? = c.asCapturedTypeOrNull(b)
        // Unless both sides are simple types, both must be captured types, or the result is false.
        if (aCapturedType == null || bCapturedType == null) return false

        // Captured types are equal only if both their upper and lower types match.
        return areNodesEqual(
            c,
            c.getUpperType(aCapturedType),
            c.getUpperType(bCapturedType),
        ) && areNodesEqual(
            c,
            c.getLowerType(aCapturedType),
            c.getLowerType(bCapturedType),
        )
    }

    /**
     * Entry point for structural equality, which delegates to areRefsEqual.
     */
    fun areEqual(c: TypeSystemContext, type1: KotlinTypeMarker, type2: KotlinTypeMarker): Boolean =
        areRefsEqual(c, type1, type2)
}
