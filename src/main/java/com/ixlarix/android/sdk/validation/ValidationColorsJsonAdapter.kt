/*
 * Converts ValidationColors to and from a JSON object with the keys "background" and "font", both
 * nullable and both optional. While reading, a bit mask records which keys appeared. When both
 * did, the public constructor is called; otherwise a reflected Kotlin defaults constructor
 * receives the mask, so absent fields take their declared defaults. That constructor is looked up
 * once and then cached across calls.
 */
package com.ixlarix.android.sdk.validation

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ValidationColorsJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ValidationColors>() {

    private val options: JsonReader.Options =
        JsonReader.Options.of("background", "font")
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "background")

    @Volatile
    private var constructorRef: Constructor<ValidationColors>? = null

    override fun fromJson(reader: JsonReader): ValidationColors {
        reader.beginObject()

        var background: String? = null
        var font: String? = null
        // Starts with every bit set; key 0 clears bit 0 and key 1 clears bit 1, even when the
        // value is JSON null, since null is a legal value here.
        var mask = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    background = stringAdapter.fromJson(reader)
                    mask = mask and 0x1.inv()
                }
                1 -> {
                    font = stringAdapter.fromJson(reader)
                    mask = mask and 0x2.inv()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // All properties present: call the constructor directly, else use the synthetic defaults constructor.
        if (mask == 0xfffffffc.toInt()) {
            @Suppress("UNCHECKED_CAST")
            return ValidationColors(
                background,
                font
            )
        } else {
            var localConstructorRef = constructorRef
            if (localConstructorRef == null) {
                localConstructorRef = ValidationColors::class.java.getDeclaredConstructor(
                    String::class.java,
                    String::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                )
                this.constructorRef = localConstructorRef
            }
            @Suppress("UNCHECKED_CAST")
            return localConstructorRef.newInstance(
                background,
                font,
                mask,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: ValidationColors?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("background")
        stringAdapter.toJson(writer, value_.background)

        writer.name("font")
        stringAdapter.toJson(writer, value_.font)

        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(ValidationColors)"
}
