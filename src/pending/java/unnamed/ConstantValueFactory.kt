/*
 * Converts plain Kotlin values and primitive arrays into ConstantValue objects. Each primitive
 * array becomes an ArrayValue whose elements are converted one by one through toConstantValue. Its
 * type is resolved later from a module's built-ins.
 */
package unnamed

object ConstantValueFactory {
    fun createArrayValue(value: List<ConstantValue<*>>, type: KotlinType) = ArrayValue(value) { type }

    /**
     * Elements for which toConstantValue returns null are dropped by mapNotNull. The array's
     * Kotlin type is computed only when the lambda is given a module.
     */
    private fun createPrimitiveArrayValue(list: List<*>, componentType: PrimitiveType) = ArrayValue(
        list.toList().mapNotNull { toConstantValue(it) }
    ) { module ->
        module.builtIns.getPrimitiveArrayKotlinType(componentType)
    }

    fun toConstantValue(any: Any?): ConstantValue<*>? = when (any) {
        is Byte -> ByteValue(any)
        is Short -> ShortValue(any)
        is Int -> IntValue(any)
        is Long -> LongValue(any)
        is Char -> CharValue(any)
        is Float -> FloatValue(any)
        is Double -> DoubleValue(any)
        is Boolean -> BooleanValue(any)
        is String -> StringValue(any)
        is ByteArray -> createPrimitiveArrayValue(any.asList(), PrimitiveType.BYTE)
        is ShortArray -> createPrimitiveArrayValue(any.asList(), PrimitiveType.SHORT)
        is IntArray -> createPrimitiveArrayValue(any.asList(), PrimitiveType.INT)
        is LongArray -> createPrimitiveArrayValue(any.asList(), PrimitiveType.LONG)
        is CharArray -> createPrimitiveArrayValue(any.asList(), PrimitiveType.CHAR)
        is FloatArray -> createPrimitiveArrayValue(any.asList(), PrimitiveType.FLOAT)
        is DoubleArray -> createPrimitiveArrayValue(any.asList(), PrimitiveType.DOUBLE)
        is BooleanArray -> createPrimitiveArrayValue(any.asList(), PrimitiveType.BOOLEAN)
        // A null input maps to NullValue, while an unsupported type returns null. Callers can
        // therefore distinguish "null constant" from "not convertible".
        null -> NullValue()
        else -> null
    }
}
