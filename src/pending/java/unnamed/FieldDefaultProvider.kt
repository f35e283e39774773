/*
 * Supplies a default constant for a constructor field, or null; NoDefaultProvider returns null for
 * every field.
 */
package unnamed

interface FieldDefaultProvider {
    object NoDefaultProvider : FieldDefaultProvider {
        override fun getDefaultValue(field: ClassConstructor, descriptor: FieldDescriptor): ConstantValue<*>? {
            return null
        }
    }

    fun getDefaultValue(field: ClassConstructor, descriptor: FieldDescriptor): ConstantValue<*>?
}
