/*
 * Decodes bytes into a string in the platform default charset and parses it with Gson into the
 * given class.
 */
package io.belrirel.sdk.sessions

import com.google.gson.Gson
import io.reactivex.functions.Function

internal class JsonDecoder<T>(private val type: Class<T>) : Function<ByteArray, T> {
    override fun apply(t: ByteArray): T {
        return decodeJson(t)
    }

    private fun decodeJson(it: ByteArray): T {
        return Gson().fromJson(String(it), type)
    }
}
