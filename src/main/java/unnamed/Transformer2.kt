package unnamed

import io.reactivex.Observable

/**
 * A use case whose result is a stream: subclasses supply execute or invoke, and each answers
 * through the other.
 */
abstract class Transformer2<P, T> {
    open fun execute(params: P): Observable<T> = invoke(params)

    open operator fun invoke(params: P): Observable<T> = execute(params)
}
