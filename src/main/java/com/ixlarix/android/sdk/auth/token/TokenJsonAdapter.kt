/*
 * Reads and writes a Token as a JSON object keyed access_token, expires_in, created_at and
 * refresh_token. fromJson walks the object once, keeps each recognised value in a local and skips
 * unknown names, then builds the Token after endObject. The first three properties must be present
 * and non-null. refresh_token is optional, and a bit mask records whether it was seen so the
 * Kotlin defaults constructor can supply its default when it was not. That constructor is looked
 * up by reflection the first time it is needed and then cached in constructorRef.
 */
package com.ixlarix.android.sdk.auth.token

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * JSON adapter for [Token].
 */
internal class TokenJsonAdapter(moshi: Moshi) : JsonAdapter<Token>() {
    /**
     * Cached defaults constructor. Concurrent first calls may each look it up, and the later write
     * just replaces an equivalent value.
     */
    @Volatile
    private var constructorRef: Constructor<Token>? = null
    /**
     * selectName returns the position of a name in this list, so the order here fixes the indices
     * 0 to 3 matched in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("access_token", "expires_in", "created_at", "refresh_token")
    private val bearerTokenAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "bearerToken")
    /**
     * One primitive long adapter serves both expires_in and created_at. A JSON null for either
     * makes it return null, which fromJson turns into an unexpectedNull error.
     */
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(java.lang.Long.TYPE, emptySet(), "expiresIn")
    private val refreshTokenAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "refreshToken")

    override fun fromJson(reader: JsonReader): Token {
        reader.beginObject()

        // Each cleared bit marks a defaulted property that was present in the JSON.
        var mask0 = -1
        var bearerToken: String? = null
        var expiresIn: Long? = null
        var createdAt: Long? = null
        var refreshToken: String? = null

        while (reader.hasNext()) {
            val index = reader.selectName(options)

            when (index) {
                0 -> bearerToken = bearerTokenAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("bearerToken", "access_token", reader)
                1 -> expiresIn = longAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("expiresIn", "expires_in", reader)
                2 -> createdAt = longAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("createdAt", "created_at", reader)
                3 -> {
                    refreshToken = refreshTokenAdapter.fromJson(reader)
                    // Bit 3 (value 8) belongs to refreshToken, the fourth constructor parameter.
                    // Clearing it records that the JSON supplied the value, even when that value
                    // is null.
                    mask0 = mask0 and 8.inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }

        reader.endObject()
        // When refresh_token was seen, mask0 is -1 and not 8, which is -9, so every argument is
        // known and the primary constructor is called directly. Otherwise bit 3 is still set and
        // the default must be applied.
        if (mask0 == -9) {
            return Token(
                bearerToken = bearerToken
                    ?: throw Util.missingProperty("bearerToken", "access_token", reader),
                expiresIn = expiresIn
                    ?: throw Util.missingProperty("expiresIn", "expires_in", reader),
                createdAt = createdAt
                    ?: throw Util.missingProperty("createdAt", "created_at", reader),
                refreshToken = refreshToken
            )
        }
        // Some defaulted properties were absent: use the synthetic defaults constructor.
        val localConstructor: Constructor<Token> = this.constructorRef
            ?: Token::class.java.getDeclaredConstructor(
                String::class.java,
                Long::class.javaPrimitiveType,
                Long::class.javaPrimitiveType,
                String::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }
        // The mask tells the defaults constructor which parameters take their default. With
        // refresh_token absent, mask0 stays -1, so bit 3 is set and the null passed for
        // refreshToken is replaced by the default. The trailing null fills the marker parameter.
        return localConstructor.newInstance(
            bearerToken ?: throw Util.missingProperty("bearerToken", "access_token", reader),
            expiresIn ?: throw Util.missingProperty("expiresIn", "expires_in", reader),
            createdAt ?: throw Util.missingProperty("createdAt", "created_at", reader),
            refreshToken,
            mask0,
            null
        )
    }

    override fun toString(): String = "GeneratedJsonAdapter(Token)"

    /**
     * Writes all four names in the same order as options. refreshToken goes through the nullable
     * adapter, so a null value is handed to the writer rather than rejected.
     */
    override fun toJson(writer: JsonWriter, value_: Token?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()

        writer.name("access_token")
        bearerTokenAdapter.toJson(writer, value_.bearerToken)

        writer.name("expires_in")
        longAdapter.toJson(writer, value_.expiresIn)

        writer.name("created_at")
        longAdapter.toJson(writer, value_.createdAt)

        writer.name("refresh_token")
        refreshTokenAdapter.toJson(writer, value_.refreshToken)

        writer.endObject()
    }
}
