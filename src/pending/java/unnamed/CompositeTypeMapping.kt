package unnamed

/**
 * Combines two [TypeMapping] instances: each query is answered by [first]
 * and then by [second].
 */
class CompositeTypeMapping private constructor(
    private val first: TypeMapping, private val second: TypeMapping
) : TypeMapping() {

    companion object {

        /**
         * Combines two [TypeMapping] instances; an empty one is skipped
         * and the other is returned as it is.
         */
        @JvmStatic
        fun combine(first: TypeMapping, second: TypeMapping): TypeMapping {
            if (first.isEmpty()) return second
            if (second.isEmpty()) return first
            return CompositeTypeMapping(first, second)
        }
    }

    /**
     * Always false, because combine returns the other mapping when either input is empty.
     */
    override fun isEmpty(): Boolean = false

    override fun isDynamic(): Boolean {
        return first.isDynamic() || second.isDynamic()
    }

    override fun isError(): Boolean {
        return first.isError() || second.isError()
    }

    /**
     * The first non-null answer wins; second is asked only when first returns null.
     */
    override fun getCapability(key: KotlinType): AnnotationCriteria? {
        val each = first.getCapability(key)
        return if (each == null) {
            second.getCapability(key)
        } else {
            each
        }
    }

    override fun refineType(
        topLevelType: KotlinType,
        position: TypePosition
    ): KotlinType {
        // Order matters: second refines the type that first has already refined.
        return second.refineType(first.refineType(topLevelType, position), position)
    }

    override fun refine(annotations: Session3): Session3 {
        return second.refine(first.refine(annotations))
    }
}
