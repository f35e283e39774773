package unnamed

import kotlin.reflect.jvm.internal.impl.name.ClassId
import java.lang.reflect.Type

/**
 * Lets a caller replace the type
 * computed for a class.
 */
fun interface TypeRefiner {

    /**
     * Returns the type to use for [classId]
     * in place of [computedType].
     */
    fun refineType(
        classId: ClassId,
        computedType: Type,
    ): Type

    /**
     * Returns the provided [Type] as is,
     * without any changes.
     */
    object IdentityTypeRefiner : TypeRefiner {

        /**
         * Ignores classId and returns the computed type unchanged.
         */
        override fun refineType(classId: ClassId, computedType: Type): Type = computedType
    }
}
