/*
 * Holds an Int as an unsigned constant, typed as the module's UInt class or an error type when
 * missing.
 */
package unnamed

class UIntValue(value: Int) : ConstantValue<Int>(value) {
    override fun getType(module: ServiceProvider): RefinedType {
        return ModuleClasses.findClass(module, BuiltInNames.Companion.uInt)?.defaultType()
                ?: ErrorTypes.createErrorType("Unsigned type UInt not found")
    }

    override fun toString(): String = "$value.toUInt()"
}
