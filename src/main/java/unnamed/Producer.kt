package unnamed

/** A callback that takes nothing and gives a [T]. */
typealias Producer<T> = () -> T
