/*
 * Models a request as loading, success with data, or error with the throwable and an optional
 * parsed API error body. fromThrowable attempts to parse a body only for a retrofit HttpException.
 * The toRequestState extension builds the same states from an SDK NetworkResponse.
 */
package unnamed

import com.ixlarix.android.sdk.Arrive
import com.ixlarix.android.sdk.NetworkResponse
import com.ixlarix.android.sdk.common.ApiError
import retrofit2.HttpException

sealed class RequestState<T> {

    companion object {
        fun <T> success(data: T): RequestState<T> = Success(data)
        fun <T> loading(): RequestState<T> = Loading()
        fun <T> fromThrowable(throwable: Throwable): RequestState<T> {
            // Example: an HttpException whose body is valid ApiError JSON gives Error(throwable,
            // parsed error); an IOException gives Error(throwable, null).
            val apiError = (throwable as? HttpException)?.let(::parseApiError)
            return error<T>(throwable, apiError)
        }

        fun <T> error(throwable: Throwable, apiError: com.ixlarix.android.sdk.common.ApiError? = null): RequestState<T> = Error(throwable, apiError)
        private fun parseApiError(exception: HttpException): com.ixlarix.android.sdk.common.ApiError? {
            val adapter = Arrive.moshi.adapter(com.ixlarix.android.sdk.common.ApiError::class.java)
            // A failure while reading or parsing the body, such as malformed JSON, is caught and
            // yields null, so a bad body still gives an Error without apiError.
            return try {
                exception.response()?.errorBody()?.string()?.let(adapter::fromJson)
            } catch (e: Exception) {
                null
            }
        }
    }

    /**
     * loading() always builds this with the default true.
     */
    data class Loading<T>(val isLoading: Boolean = true) : RequestState<T>()

    data class Success<T>(
        val data: T,
    ) : RequestState<T>()

    data class Error<T>(
        val throwable: Throwable,
        val apiError: com.ixlarix.android.sdk.common.ApiError? = null,
    ) : RequestState<T>()
}

/**
 * A server's answer as a request state: the body on success, else the failure with the server's
 * error body when it sent one.
 */
fun <T : Any> NetworkResponse<T, ApiError>.toRequestState(): RequestState<T> = when (this) {
    is NetworkResponse.Success -> RequestState.success(body)
    is NetworkResponse.ServerError -> RequestState.error(error, body)
    is NetworkResponse.NetworkError -> RequestState.error(error)
}
