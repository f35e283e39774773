/*
 * Checks, in default mode, whether a type's lower bound is a subtype of createFlagged(false,
 * true).
 */
package unnamed

object TypeSupportChecker {
    fun isSupported(type: AbstractSimpleType): Boolean {
        return TypeCheckerUtils.isSubtype(
            TypeSystemDelegate.createFlagged(false, true),
            type.lowerBound,
            TypeCheckingMode.DEFAULT
        )
    }
}
