package unnamed

import io.reactivex.Single

/**
 * A use case with one result: subclasses supply execute or invoke, and each answers through the
 * other.
 */
abstract class Transform<P, T> {
    open fun execute(params: P): Single<T> = invoke(params)

    open operator fun invoke(params: P): Single<T> = execute(params)
}
