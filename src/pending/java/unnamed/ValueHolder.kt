package unnamed

/**
 * Any reference containing a singular value.
 */
abstract class ValueHolder<T> protected constructor(value: T) : ConstantValue<T>(value)
