/*
 * Base for parameterized actions whose execute reports only completion or failure, as an RxJava
 * Completable.
 */
package unnamed

import io.reactivex.Completable

abstract class GenericBase<P> {

    abstract fun execute(params: P): Completable
}
