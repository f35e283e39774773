/*
 * Holds a Long constant whose type resolves to the built-in long type and which prints as Kotlin
 * source, so 5 renders as 5.toLong().
 */
package unnamed

class LongLiteral(value: Long) : ValueHolder<Long>(value) {
    override fun getType(module: ServiceProvider) =
            module.builtIns.longType

    override fun toString() = "${value}.toLong()"
}
