/*
 * Moshi adapter that maps PublicToken to and from a JSON object with access_token, expires_in and
 * created_at keys. fromJson accepts the keys in any order and then checks that each one was
 * present, so a null value and a missing key fail with different errors. toJson always writes all
 * three keys in that fixed order.
 */
package com.ixlarix.android.sdk.auth.token

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class PublicTokenJsonAdapter(
    moshi: Moshi
) : JsonAdapter<PublicToken>() {
    /**
     * The order here sets the indexes 0, 1 and 2 that fromJson matches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "access_token", "expires_in", "created_at"
    )

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "bearerToken")
    /**
     * One Long adapter serves both expiresIn and createdAt.
     */
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(), "expiresIn")

    override fun fromJson(reader: JsonReader): PublicToken {
        var bearerToken: String? = null
        var expiresIn: Long? = null
        var createdAt: Long? = null
        reader.beginObject()
        loop@ while (reader.hasNext()) {
            // If a key repeats, the later value overwrites the earlier one.
            when (reader.selectName(options)) {
                0 -> bearerToken = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "bearerToken", "access_token",
                    reader
                )

                1 -> expiresIn = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "expiresIn", "expires_in",
                    reader
                )

                2 -> createdAt = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "createdAt", "created_at",
                    reader
                )

                -1 -> {
                    // Unknown keys are skipped along with their values.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A property that is still null here was never read. For example, a body without
        // created_at throws missingProperty for createdAt.
        return PublicToken(
            bearerToken = bearerToken ?: throw Util.missingProperty("bearerToken", "access_token", reader),
            expiresIn = expiresIn ?: throw Util.missingProperty("expiresIn", "expires_in", reader),
            createdAt = createdAt ?: throw Util.missingProperty("createdAt", "created_at", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: PublicToken?) {
        // A null value throws, so wrap the adapter with nullSafe() to write JSON null.
        val token: PublicToken = value
            ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("access_token")
        stringAdapter.toJson(writer, token.bearerToken)
        writer.name("expires_in")
        longAdapter.toJson(writer, token.expiresIn)
        writer.name("created_at")
        longAdapter.toJson(writer, token.createdAt)
        writer.endObject()
    }

    override fun toString(): String =
        StringBuilder(33).run {
            append("GeneratedJsonAdapter(")
                .append("PublicToken")
                .append(')')
            toString()
        }

}
