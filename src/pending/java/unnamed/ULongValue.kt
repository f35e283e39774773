/*
 * Holds a Long constant whose type is the built-in ULong. If the module lacks that class, an error
 * type is returned instead.
 */
package unnamed

/**
 * Unsigned long constant, rendered as `<value>.toULong()`.
 */
class ULongValue(value: Long) : ConstantValue<Long>(value) {
    override fun getType(module: ModuleDescriptor): KotlinType {
        return ClassLookup.findClass(module, BuiltInNames.Ids.uLong)?.defaultType
            ?: ErrorTypes.createErrorType("Unsigned type ULong not found")
    }

    override fun toString(): String = value.toString() + ".toULong()"
}
