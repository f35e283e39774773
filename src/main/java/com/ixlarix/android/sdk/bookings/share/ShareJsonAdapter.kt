/*
 * Converts Share to and from JSON with Moshi, using one String adapter for both fields. fromJson
 * accepts fields in any order, skips unknown names, and records in a mask whether "value"
 * appeared. shared_over is required, while a missing value falls back to its empty-string default
 * through a constructor found by reflection and cached after first use.
 */
package com.ixlarix.android.sdk.bookings.share

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ShareJsonAdapter(moshi: Moshi) : JsonAdapter<Share>() {
    private val options: JsonReader.Options = JsonReader.Options.of("shared_over",
            "value")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "sharedOver")

    @Volatile
    private var cachedConstructor: Constructor<Share>? = null

    override fun fromJson(reader: JsonReader): Share {
        reader.beginObject()
        // Bit 1 stands for the value parameter; clearing it in the "value" branch turns -1 into
        // 0xfffffffd.
        var mask0 = -1
        var sharedOver: String? = null
        var value: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> sharedOver = stringAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("sharedOver",
                                "shared_over", reader)
                1 -> {
                    // An explicit JSON null for value is an error here, not a request for the
                    // default; only an absent name gets the empty string.
                    value = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("value__", "value", reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
            }
        }
        reader.endObject()
        // Example: {"shared_over":"x"} leaves mask at -1, so the else branch passes null for value
        // with bit 1 still set and the constructor substitutes the empty string.
        if (mask0 == 0xfffffffd.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            return Share(
                    sharedOver ?: throw Util.missingProperty("sharedOver", "shared_over", reader),
                    value as String)
        } else {
            // Reflectively invoke the synthetic defaults constructor
            val localConstructor: Constructor<Share> = this.cachedConstructor
                    ?: Share::class.java.getDeclaredConstructor(String::class.java,
                            String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                        this.cachedConstructor = it
                    }
            return localConstructor.newInstance(
                    sharedOver ?: throw Util.missingProperty("sharedOver", "shared_over", reader),
                    value,
                    mask0,
                    null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: Share?) {
        // A null value is rejected here rather than written as JSON null.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("shared_over")
        stringAdapter.toJson(writer, value_.sharedOver)
        writer.name("value")
        stringAdapter.toJson(writer, value_.value)
        writer.endObject()
    }

    /**
     * 27 is the length of the built text: 21 for "GeneratedJsonAdapter(", 5 for the class name, 1
     * for the closing parenthesis.
     */
    override fun toString(): String = buildString(27) {
        append("GeneratedJsonAdapter(").append("Share").append(')')
    }
}
