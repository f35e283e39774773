package unnamed

import java.util.AbstractSet

/**
 * A set whose size is always computed by calling count.
 */
abstract class CountedAbstractSet<E> protected constructor() : AbstractSet<E>(), CountedCollection {
    /**
     * The property is final, so subclasses supply count only; each read calls count again.
     */
    final override val size: Int
        get() = count()

    abstract fun count(): Int
}
