package unnamed

import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers

/**
 * A use case whose result is a stream: execute builds it for the parameters and runs it off the
 * main thread.
 */
abstract class ObservableUseCase<P, R> {
    protected abstract fun buildUseCaseObservable(params: P): Observable<R>

    fun execute(params: P): Observable<R> = buildUseCaseObservable(params).subscribeOn(Schedulers.io())
}
