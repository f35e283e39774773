/*
 * Reports whether a type unwraps to a flexible type whose bounds differ in marked nullability; a
 * type that is not flexible gives false.
 */
package unnamed

fun KotlinType.isFlexibleWithDifferentNullability() =
        this.checkFlexibleNullability()

private fun KotlinType.checkFlexibleNullability(): Boolean {
    val flexibleType = unwrap() as? FlexibleBoundsType ?: return false
    return flexibleType.lowerBound.isMarkedNullable != flexibleType.upperBound.isMarkedNullable
}
