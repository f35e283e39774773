/*
 * KotlinType extensions that call unwrap() first, then test for or read FlexibleType bounds.
 */
package unnamed

val KotlinType.isFlexibleType: Boolean
    get() = this.unwrap() is FlexibleType

/**
 * Throws ClassCastException unless isFlexibleType holds.
 */
fun KotlinType.asFlexibleType(): FlexibleType =
    this.unwrap() as FlexibleType

/**
 * A RefinedType serves as its own lower and upper bound.
 */
fun KotlinType.getLowerBound(): RefinedType =
    when( val unwrapped = this.unwrap() ){
        is FlexibleType -> unwrapped.lowerBound
        is RefinedType -> unwrapped;
    }

fun KotlinType.getUpperBound(): RefinedType =
    when( val unwrapped = this.unwrap() ){
        is FlexibleType -> unwrapped.upperBound
        is RefinedType -> unwrapped;
    }
