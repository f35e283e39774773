/*
 * Reads and writes UpdatePaymentMethodRequestBody, whose properties both have default values.
 * fromJson records in a bitmask which of "is_default" and "label" appeared. It then calls the
 * plain constructor when both appeared, and otherwise the Kotlin default-argument constructor,
 * found by reflection and cached in constructorRef. toJson always writes both names.
 */
package com.ixlarix.android.sdk.payments.internal

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor
import com.squareup.moshi.internal.Util

internal class UpdatePaymentMethodRequestBodyJsonAdapter(
        moshi: Moshi
) : JsonAdapter<UpdatePaymentMethodRequestBody>() {

    private val options: JsonReader.Options =
            JsonReader.Options.of("is_default", "label")

    private val isDefaultAdapter: JsonAdapter<Boolean?> =
            moshi.adapter(Boolean::class.javaObjectType, emptySet(), "isDefault")

    private val labelAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "label")

    /**
     * Volatile so that a constructor stored by one thread is seen by the others.
     */
    @Volatile private var constructorRef: Constructor<UpdatePaymentMethodRequestBody>? = null

    override fun fromJson(reader: JsonReader): UpdatePaymentMethodRequestBody {
        var isDefault: Boolean? = null
        var label: String? = null
        // All bits start set, each meaning "use the default". Reading a field clears its bit: bit
        // 0 for isDefault, bit 1 for label.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    isDefault = isDefaultAdapter.fromJson(reader)
                    mask0 = mask0 and 1.inv()
                }
                1 -> {
                    label = labelAdapter.fromJson(reader)
                    // -3 equals 2.inv(), so this clears bit 1 just as the earlier branch clears
                    // bit 0.
                    mask0 = mask0 and -3
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -1 with bits 0 and 1 cleared is -4, so equality means both keys were present. Example:
        // if only "label" is given, mask0 stays -3 with bit 0 still set, so the default path fills
        // isDefault.
        return if (mask0 == -4) {
            UpdatePaymentMethodRequestBody(
                    isDefault = isDefault,
                    label = label
            )
        } else {
            @Suppress("DEPRECATION")
            val localConstructor: Constructor<UpdatePaymentMethodRequestBody> =
                    this.constructorRef ?:
                    UpdatePaymentMethodRequestBody::class.java.getDeclaredConstructor(Boolean::class.javaObjectType,
                            String::class.java, Int::class.javaPrimitiveType,
                            Util.DEFAULT_CONSTRUCTOR_MARKER)
                            .also { this.constructorRef = it }
            // The arguments follow the looked-up signature: the two values, then the mask telling
            // which defaults to apply, then null for the marker parameter.
            localConstructor.newInstance(isDefault, label, mask0, null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: UpdatePaymentMethodRequestBody?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("is_default")
        isDefaultAdapter.toJson(writer, value_.isDefault)
        writer.name("label")
        labelAdapter.toJson(writer, value_.label)
        writer.endObject()
    }

    override fun toString(): String = buildString(52) {
        append("GeneratedJsonAdapter(").append("UpdatePaymentMethodRequestBody")
                .append(')')
    }
}
