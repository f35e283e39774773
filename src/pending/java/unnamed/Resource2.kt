package unnamed

import com.ixlarix.android.sdk.Arrive
import com.ixlarix.android.sdk.common.ApiError
import retrofit2.HttpException

sealed class Resource2<T> {

    companion object {
        fun <T> success(data: T): Resource2<T> = Success(data)
        fun <T> loading(): Resource2<T> = Loading()
        /**
         * Only an HttpException has a body to parse; any other throwable gives an Error with a
         * null apiError.
         */
        fun <T> fromThrowable(throwable: Throwable): Resource2<T> {
            val apiError = (throwable as? HttpException)?.let(::parseApiError)
            return error<T>(throwable, apiError)
        }

        fun <T> error(throwable: Throwable, apiError: com.ixlarix.android.sdk.common.ApiError?): Resource2<T> = Error(throwable, apiError)
        private fun parseApiError(exception: HttpException): com.ixlarix.android.sdk.common.ApiError? {
            val adapter = Arrive.moshi.adapter(com.ixlarix.android.sdk.common.ApiError::class.java)
            // A missing or malformed body yields null instead of throwing, so building the Error
            // never fails. OkHttp's string() consumes the body, so it can be read only once.
            return try {
                exception.response()?.errorBody()?.string()?.let(adapter::fromJson)
            } catch (e: Exception) {
                null
            }
        }
    }

    /**
     * isLoading defaults to true.
     */
    data class Loading<T>(val isLoading: Boolean = true) : Resource2<T>()

    data class Success<T>(
        val data: T,
    ) : Resource2<T>()

    data class Error<T>(
        val throwable: Throwable,
        val apiError: com.ixlarix.android.sdk.common.ApiError? = null,
    ) : Resource2<T>()
}
