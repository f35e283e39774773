/*
 * Converts TokenInfo to and from JSON with Moshi. fromJson looks up each key by its index in
 * options, hands the value to a per-type delegate adapter, and records in a bitmask whether
 * scopes, the only parameter with a default, was present. If scopes was present it calls the
 * primary constructor; otherwise it uses a cached reflective constructor that takes the mask so
 * Kotlin applies the default. toJson writes all five fields in the same key order.
 */
package com.ixlarix.android.sdk.auth.token

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class TokenInfoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<TokenInfo>() {

    /**
     * selectName returns a key's index in this list, so the order must match the when branches 0
     * to 4.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("resource_owner_id",
            "application", "scopes", "expires_in_seconds", "created_at")

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "resourceOwnerId")

    private val applicationInfoAdapter: JsonAdapter<ApplicationInfo> =
            moshi.adapter(ApplicationInfo::class.java, emptySet(), "application")

    private val listOfStringAdapter: JsonAdapter<List<String>> =
            moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java),
            emptySet(), "scopes")

    /**
     * One Long adapter serves both expires_in_seconds and created_at.
     */
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
            emptySet(), "expiresInSeconds")

    /**
     * The constructor is looked up lazily and cached. Threads racing on the first call may each
     * look it up, but they all store the same constructor.
     */
    @Volatile
    private var constructor: Constructor<TokenInfo>? = null

    override fun fromJson(reader: JsonReader): TokenInfo? {
        reader.beginObject()
        var resourceOwnerId: String? = null
        var application: ApplicationInfo? = null
        var scopes: List<String>? = null
        var expiresInSeconds: Long? = null
        var createdAt: Long? = null
        // All bits start set. Clearing a bit marks a defaulted parameter as supplied, and only
        // scopes at parameter index 2 has a default, so only bit 0x4 is ever cleared.
        var mask = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A missing key and a JSON null both leave resourceOwnerId null, which the class
                // allows.
                0 -> resourceOwnerId = stringAdapter.fromJson(reader)
                1 -> application = applicationInfoAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("application", "application", reader)

                2 -> {
                    scopes = listOfStringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("scopes", "scopes", reader)
                    // For example, -1 and 0xfffffffb gives 0xfffffffb, which clears bit 2 for the
                    // third constructor parameter.
                    mask = mask and 0xfffffffb.toInt()
                }
                // An explicit JSON null throws here, while a missing key throws later as a missing
                // property.
                3 -> expiresInSeconds = longAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("expiresInSeconds", "expires_in_seconds", reader)

                4 -> createdAt = longAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("createdAt", "created_at", reader)

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The mask equals 0xfffffffb only when scopes was read, so the cast cannot see null and no
        // default is needed.
        if (mask == 0xfffffffb.toInt()) {
            return TokenInfo(
                resourceOwnerId = resourceOwnerId,
                application = application ?: throw Util.missingProperty("application",
                        "application", reader),
                scopes = scopes as List<String>,
                expiresInSeconds = expiresInSeconds ?: throw Util.missingProperty("expiresInSeconds",
                        "expires_in_seconds", reader),
                createdAt = createdAt ?: throw Util.missingProperty("createdAt", "created_at", reader)
            )
        }
        // This is the synthetic default constructor: the five properties, then the Int mask, then
        // a marker. Because bit 2 is still set, Kotlin substitutes emptyList() for the null
        // scopes.
        val localConstructor = this.constructor ?:
                TokenInfo::class.java.getDeclaredConstructor(String::class.java, ApplicationInfo::class.java,
                        List::class.java, Long::class.javaPrimitiveType, Long::class.javaPrimitiveType,
                        Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructor = it }
        // The required fields are still checked before the call, and null fills the marker slot.
        return localConstructor.newInstance(resourceOwnerId,
                application ?: throw Util.missingProperty("application", "application", reader),
                scopes, expiresInSeconds ?: throw Util.missingProperty("expiresInSeconds",
                        "expires_in_seconds", reader),
                createdAt ?: throw Util.missingProperty("createdAt", "created_at", reader),
                mask,
                null
        )
    }

    override fun toJson(writer: JsonWriter, value_: TokenInfo?) {
        // The adapter rejects null itself, and callers that need nullable values wrap it with
        // nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("resource_owner_id")
        stringAdapter.toJson(writer, value_.resourceOwnerId)
        writer.name("application")
        applicationInfoAdapter.toJson(writer, value_.application)
        writer.name("scopes")
        listOfStringAdapter.toJson(writer, value_.scopes)
        writer.name("expires_in_seconds")
        longAdapter.toJson(writer, value_.expiresInSeconds)
        writer.name("created_at")
        longAdapter.toJson(writer, value_.createdAt)
        writer.endObject()
    }

    /**
     * The 31 passed to buildString is only a starting capacity, and it equals the result's length:
     * 21 for "GeneratedJsonAdapter(", 9 for "TokenInfo" and 1 for ")".
     */
    override fun toString(): String {
        return buildString(31) {
            append("GeneratedJsonAdapter(").append("TokenInfo").append(')')
        }
    }
}
