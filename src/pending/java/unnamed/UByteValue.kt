/*
 * Byte constant typed as unsigned: the type is the module's UByte class, or an error type when
 * that class is missing.
 */
package unnamed

class UByteValue(value: Byte) : ConstantValue<Byte>(value) {
    override fun getType(module: ServiceProvider): KotlinType {
        val uByteDescriptor = ClassLookup.findClass(module, BuiltInNames.Classes.uByte)
        return uByteDescriptor?.defaultType ?: ErrorTypeFactory.createErrorType("Unsigned type UByte not found")
    }

    /**
     * Renders as source text, so a value of -1 gives "-1.toUByte()".
     */
    override fun toString(): String = "${value}.toUByte()"
}
