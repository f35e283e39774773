/*
 * Wraps a Short constant, typed as the built-in short, printed like "5.toShort()".
 */
package unnamed

class ShortValue(value: Short) : ValueHolder<Short>(value) {
    override fun getType(module: ServiceProvider): RefinedType {
        return module.builtIns.shortType
    }

    override fun toString(): String {
        return "${value}.toShort()"
    }
}
