/*
 * Wraps a named constant value; a factory picks the wrapper subclass from the runtime kind of the
 * value.
 */
package unnamed

import java.lang.annotation.Annotation

abstract class ConstantValue2(override val name: Name?) : HasName {

    companion object {

        /**
         * The checks run in order, so enums come before annotations, arrays and classes; anything
         * else, such as an Int or a String, becomes a PrimitiveValue.
         */
        fun create(value: Any, name: Name?): ConstantValue2 {
            return if (EnumUtils.isEnumClass(value.javaClass)) {
                EnumValue(name, value as Enum<*>)
            } else if (value is Annotation) {
                AnnotationValue(name, value as Annotation)
            } else if (value is Array<*>) {
                ArrayValue(name, value as Array<Any>)
            } else if (value is Class<*>) {
                KClassValue(name, value as Class<Any>)
            } else {
                PrimitiveValue(name, value)
            }
        }
    }

}
