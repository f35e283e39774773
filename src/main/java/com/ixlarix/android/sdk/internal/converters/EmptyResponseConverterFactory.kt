package com.ixlarix.android.sdk.internal.converters

import com.ixlarix.android.sdk.common.EmptyResponse
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit
import java.lang.reflect.Type

/**
 * Forwards any responses with type [EmptyResponse] to [EmptyResponseConverter] instead of Moshi.
 */
internal class EmptyResponseConverterFactory : Converter.Factory() {
    override fun responseBodyConverter(
        type: Type,
        annotations: Array<out Annotation>,
        retrofit: Retrofit
    ): Converter<ResponseBody, EmptyResponse>? {
        // Only the exact class matches. Returning null for other types lets Retrofit try the next
        // converter factory.
        return if (type == EmptyResponse::class.java) EmptyResponseConverter else null
    }

    /**
     * Converts any responses with type [EmptyResponse] to the [EmptyResponse] DTO.
     */
    private object EmptyResponseConverter : Converter<ResponseBody, EmptyResponse> {
        override fun convert(value: ResponseBody): EmptyResponse {
            // The body is closed unread, so any content it carries is discarded.
            value.close()
            return EmptyResponse()
        }

    }
}
