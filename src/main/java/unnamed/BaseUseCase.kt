package unnamed

import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers

/**
 * A use case with no parameters whose result is a stream: execute builds it and runs it off the
 * main thread.
 */
abstract class BaseUseCase<R> {
    protected abstract fun buildObservable(): Observable<R>

    fun execute(): Observable<R> = buildObservable().subscribeOn(Schedulers.io())
}
