/*
 * Holds a LocationResolver as a constant whose type is that resolver's descriptor, whatever module
 * is passed.
 */
package unnamed

internal class ConstantValue3(value: LocationResolver) : ConstantValue<LocationResolver>(value) {
    override fun getType(module: ServiceProvider): KotlinType = value.descriptor
}
