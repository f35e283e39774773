package unnamed

/**
 * Returns true if the unwrapped type is an [UnsignedType], or a [FlexibleType] whose delegate is one.
 */
fun KotlinType.isValueClassType(): Boolean =
    when (val unwrapped = unwrap()) {
        is UnsignedType -> true
        is FlexibleType -> when (unwrapped.delegate) {
            is UnsignedType -> true
            else -> false
        }
        else -> false
    }

/**
 * Returns true if this type is a value class type according to [isValueClass].
 */
fun KotlinType.isInline(): Boolean = isValueClass(this)
