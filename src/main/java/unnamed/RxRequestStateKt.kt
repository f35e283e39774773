/*
 * Rx operators for streams of RequestState and NetworkResponse values. NetworkResponse items
 * become RequestState through toRequestState, and both toRequestState stream functions emit
 * Loading first and turn selected errors into Error states after optional logging. The other
 * operators filter states, run callbacks, convert bodies, or attach a refresh source or a
 * first-item timeout. Callbacks run inside map, so a throwing callback ends the stream with that
 * error.
 */
package unnamed

import com.ixlarix.android.sdk.NetworkResponse
import com.ixlarix.android.sdk.common.ApiError
import com.squareup.moshi.JsonDataException
import driverapp.eldezo.com.core.util.EmptyResultException
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.functions.Function
import java.util.concurrent.TimeUnit
import okhttp3.Headers

fun <T> Observable<RequestState<T>>.withoutLoading(): Observable<RequestState<T>> =
    filter { it !is RequestState.Loading }

/**
 * Non-success states skip the callback and pass through unchanged.
 */
fun <T> Observable<RequestState<T>>.onSuccess(callback: (T) -> Unit): Observable<RequestState<T>> =
    map {
        if (it is RequestState.Success) callback(it.data)
        it
    }

fun <T, U> Observable<NetworkResponse<T, U>>.onNetworkSuccess(
    callback: (T) -> Unit
): Observable<NetworkResponse<T, U>> =
    map {
        if (it is NetworkResponse.Success) callback(it.body)
        it
    }

fun <T> Observable<T>.onEach(callback: (T) -> Unit): Observable<T> =
    map { data ->
        callback(data)
        data
    }

/**
 * This is a map on a Single, so the callback sees the one value, which is then re-emitted
 * unchanged.
 */
fun <T> Single<T>.doOnNext(callback: (T) -> Unit): Single<T> =
    map { data ->
        callback(data)
        data
    }

fun <T> Observable<RequestState<T>>.withRefresh(
    refreshing: Boolean,
    refreshObservable: Observable<RequestState<T>>
): Observable<RequestState<T>> {
    // When not refreshing, a source error is swallowed and refreshObservable takes over; when
    // refreshing, errors propagate and refreshObservable runs only after the source completes.
    val errorResumeObservable: Observable<RequestState<T>> =
        if (!refreshing) refreshObservable else Observable.empty()
    val concatObservable: Observable<RequestState<T>> =
        if (!refreshing) Observable.empty() else refreshObservable
    return onErrorResumeNext(errorResumeObservable)
        .concatWith(concatObservable)
}

fun <T, R> Observable<RequestState<T>>.mapState(
    loadingTo: () -> RequestState<R>,
    errorTo: (Throwable) -> RequestState<R>,
    successTo: (T) -> RequestState<R>
): Observable<RequestState<R>> =
    map { requestState ->
        when (requestState) {
            is RequestState.Loading -> loadingTo()
            is RequestState.Error -> errorTo(requestState.throwable)
            is RequestState.Success -> successTo(requestState.data)
        }
    }

fun <T> Observable<T>.withTimeout(timeout: Long, unit: TimeUnit): Observable<T> {
    // Only the first item is bounded by the timer; later items never time out
    return this.timeout<Long, Long>(
        Observable.timer(timeout, unit),
        Function { Observable.never() }
    )
}

/**
 * A ServerError keeps its error body next to the error; a NetworkError carries only the error.
 */
fun <T> NetworkResponse<T, ApiError>.toRequestState(): RequestState<T> = when (this) {
    is NetworkResponse.Success -> RequestState.success(body)
    is NetworkResponse.ServerError -> RequestState.error(error, body)
    is NetworkResponse.NetworkError -> RequestState.error(error)
}

/**
 * Emits Loading, then one Success per item; an upstream error becomes a final Error state that
 * ends the stream.
 */
fun <T> Observable<T>.toRequestStateWithLogging(
    crashReporter: ErrorLogger? = null,
    forceLog: Boolean = false
): Observable<RequestState<T>> =
    map { RequestState.success(it) as RequestState<T> }
        .startWith(Observable.just(RequestState.loading()))
        .onErrorReturn { throwable ->
            val shouldContinueToLogException = !throwable.isNetworkConnectionError() && forceLog
            crashReporter?.logException(throwable, shouldContinueToLogException)

            // A JsonDataException is rethrown after logging, so parsing failures still end the
            // stream as errors, not as an Error state.
            when (throwable) {
                is JsonDataException -> throw throwable
                else -> RequestState.error(throwable)
            }
        }

fun <T> Observable<NetworkResponse<T, ApiError>>.toRequestStatesFromNetwork(
    crashReporter: ErrorLogger? = null,
    forceLog: Boolean = false
): Observable<RequestState<T>> =
    map { it.toRequestState() }
        .startWith(Observable.just(RequestState.loading()))
        .onErrorReturn { throwable ->
            val shouldContinueToLogException = !throwable.isNetworkConnectionError() && forceLog
            crashReporter?.logException(throwable, shouldContinueToLogException)
            // Only EmptyResultException becomes an Error state here; every other throwable is
            // rethrown after logging, while server and network failures arrive as NetworkResponse
            // items already mapped by toRequestState.
            when (throwable) {
                is EmptyResultException -> RequestState.error(throwable)
                else -> throw throwable
            }
        }

/**
 * Applies the same conversion as convert to each item; converter runs only for Success.
 */
fun <T, U, V : Any> Observable<NetworkResponse<T, U>>.convertBody(
    converter: (T, Headers?) -> V
): Observable<NetworkResponse<V, U>> =
    map {
        when (it) {
            is NetworkResponse.Success -> NetworkResponse.Success(
                converter(it.body, it.headers),
                it.headers
            )
            is NetworkResponse.NetworkError -> NetworkResponse.NetworkError(it.error)
            is NetworkResponse.ServerError -> NetworkResponse.ServerError(it.error, it.body)
        }
    }


fun <T> Observable<RequestState<T>>.withoutError(): Observable<RequestState<T>> =
    filter { it !is RequestState.Error }

/**
 * One response's body converted with its headers; errors pass through under the new body type.
 */
fun <T, U, V : Any> NetworkResponse<T, U>.convert(converter: (T, Headers?) -> V): NetworkResponse<V, U> =
    when (this) {
        is NetworkResponse.Success -> NetworkResponse.Success(converter(body, headers), headers)
        is NetworkResponse.NetworkError -> NetworkResponse.NetworkError(error)
        is NetworkResponse.ServerError -> NetworkResponse.ServerError(error, body)
    }
