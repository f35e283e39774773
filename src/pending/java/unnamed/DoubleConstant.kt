/*
 * Constant holding a Double, typed as the module's built-in double type.
 */
package unnamed

public class DoubleConstant(value: Double) : ConstantValue<Double>(value) {
    override fun getType(module: ServiceProvider): ServiceCategory =
        module.builtIns.doubleType

    override fun toString(): String = "$value.toDouble()"
}
