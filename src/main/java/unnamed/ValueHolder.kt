package unnamed

import kotlin.reflect.jvm.internal.impl.resolve.constants.ConstantValue

/**
 * Any reference containing a singular value.
 */
abstract class ValueHolder<T> protected constructor(value: T) : ConstantValue<T>(value)
