/*
 * Turns constant text into a typed value for a Kotlin type. For an enum type, the text names an
 * entry and becomes a reference value. Otherwise the text is parsed according to the type's kind,
 * and text that fails to parse, or a type that is not handled, gives null.
 */
package unnamed

import kotlin.reflect.jvm.internal.impl.descriptors.ClassKind

internal fun parseConstantValue(kotlinType: KotlinType, value: String): NonInstantiableBase? {
    val descriptor = kotlinType.constructor.declarationDescriptor
    if (descriptor is ClassDescriptor && descriptor.kind == ClassKind.ENUM_CLASS) {
        val classifier = descriptor.unsubstitutedInnerClassesScope
            .findContributedClassifier(Name.identifier(value), NoLookupLocation.FROM_BACKEND)
        // Only a classifier that is an enum entry counts, and an unknown name gives null without
        // trying the other parsers.
        return if (classifier is ClassDescriptor && classifier.kind == ClassKind.ENUM_ENTRY) ReferenceValue(classifier) else null
    }

    val nonNullableType = kotlinType.makeNotNullable()
    var constantValue: Any? = NumberLiteral.parse(value).run {
        try {
            when {
                nonNullableType.isBoolean() -> java.lang.Boolean.parseBoolean(value)
                nonNullableType.isChar() -> value.singleOrNull()
                // Integer types use the digits and radix from NumberLiteral.parse, so a value out
                // of range gives null.
                nonNullableType.isInt() -> digits.toIntOrNull(radix)
                nonNullableType.isLong() -> digits.toLongOrNull(radix)
                nonNullableType.isShort() -> digits.toShortOrNull(radix)
                nonNullableType.isByte() -> digits.toByteOrNull(radix)
                nonNullableType.isDouble() -> value.toDoubleOrNull()
                nonNullableType.isFloat() -> value.toFloatOrNull()
                // a string type keeps the raw text
                nonNullableType.isString() -> value
                else -> null
            }
        } catch (e: IllegalArgumentException) {
            // An IllegalArgumentException raised while converting also gives null.
            null
        }
    }

    if (constantValue != null) return ValueResult(constantValue)

    return null
}

internal fun ProtoVisibility.toDescriptorVisibility2(): Visibility {
    val visibility = VisibilityConverter.toDescriptorVisibility(this)
    return visibility
}
