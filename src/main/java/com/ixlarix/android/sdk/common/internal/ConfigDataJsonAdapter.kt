/*
 * Reads and writes ConfigData as a JSON object with one "tokens" key, handing the list itself to a
 * Moshi adapter for List<IntegrationToken>. fromJson records in a bit mask whether tokens was
 * seen. It then builds ConfigData directly, or through the default-argument constructor so that a
 * missing key falls back to the empty list.
 */
package com.ixlarix.android.sdk.common.internal

import com.ixlarix.android.sdk.common.integration.IntegrationToken
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import com.squareup.moshi.internal.Util.unexpectedNull
import java.lang.reflect.Constructor

@Suppress("ClassName")
class ConfigDataJsonAdapter(moshi: Moshi) : JsonAdapter<ConfigData>() {
    private val options: JsonReader.Options = JsonReader.Options.of("tokens")

    private val tokensAdapter: JsonAdapter<List<IntegrationToken>> = moshi.adapter(
        Types.newParameterizedType(List::class.java, IntegrationToken::class.java),
        emptySet(),
        "tokens"
    )

    @Volatile
    private var constructorRef: Constructor<ConfigData>? = null

    @Suppress("unused")
    override fun fromJson(reader: JsonReader): ConfigData {
        // All bits start set, and bit 0 is cleared once tokens is read, so a bit that is still set
        // means that argument takes its default.
        var mask: Int = -1
        var localToken: List<IntegrationToken>? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A tokens key that is present but null throws instead of falling back to the
                    // default.
                    localToken = tokensAdapter.fromJson(reader) ?: throw unexpectedNull(
                        "tokens",
                        "tokens",
                        reader
                    )
                    mask = mask and 0x00000001.inv()
                }

                -1 -> {
                    // Unknown keys and their values are skipped.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // 0xfffffffe means only bit 0 was cleared, so tokens was present. For example,
        // {"tokens":[]} takes this branch, while {} leaves the mask at -1 and goes to the else
        // branch.
        return if (mask == 0xfffffffe.toInt()) {
            ConfigData(
                localToken as List<IntegrationToken>
            )
        } else {
            // This constructor takes the list, the mask and a marker, and it is looked up once and
            // cached; with bit 0 set it uses emptyList() in place of the null list.
            val constructor = this.constructorRef ?: ConfigData::class.java.getDeclaredConstructor(
                List::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also {
                this.constructorRef = it
            }
            constructor.newInstance(
                localToken,
                mask,
                null
            )
        }
    }

    @Suppress("unused")
    override fun toJson(writer: JsonWriter, value_: ConfigData?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("tokens")
        tokensAdapter.toJson(writer, value_.tokens)
        writer.endObject()
    }

    override fun toString(): String =
        StringBuilder(32).append("GeneratedJsonAdapter(").append("ConfigData").append(')')
            .toString()
}
