/*
 * Converts TicketPreview to and from JSON with the keys warnings, coupon_code and _embedded,
 * passing the embedded object to the Moshi adapter for TicketPreviewEmbedded. fromJson reads every
 * key in one pass into local variables and records in a bit mask whether warnings was seen. At the
 * end it calls the plain constructor if warnings was present. Otherwise it calls a reflective
 * constructor cached in constructorRef, so the default empty list is applied. toJson writes all
 * three keys.
 */
package com.ixlarix.android.sdk.ticket.preview

import com.ixlarix.android.sdk.common.Warning
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.lang.reflect.Constructor
import com.squareup.moshi.internal.Util

class TicketPreviewJsonAdapter(
    moshi: Moshi
) : JsonAdapter<TicketPreview>() {
    private val options: JsonReader.Options = JsonReader.Options.of("warnings", "coupon_code", "_embedded")

    private val warningsAdapter: JsonAdapter<List<Warning>> = moshi.adapter(Types.newParameterizedType(List::class.java,
        Warning::class.java), emptySet(), "warnings")

    private val couponCodeAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
        emptySet(), "couponCode")

    private val embeddedAdapter: JsonAdapter<TicketPreviewEmbedded> = moshi.adapter(TicketPreviewEmbedded::class.java,
        emptySet(), "embedded")

    /**
     * Volatile so a constructor looked up on one thread is visible to others; concurrent first
     * calls may each look it up and store an equivalent constructor.
     */
    @Volatile
    private var constructorRef: Constructor<TicketPreview>? = null

    override fun fromJson(reader: JsonReader): TicketPreview {
        var warnings: List<Warning>? = null
        var couponCode: String? = null
        var embedded: TicketPreviewEmbedded? = null
        // A set bit marks a parameter that was absent and takes its default value
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    warnings = warningsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("warnings",
                        "warnings", reader)
                    // Warnings is parameter 0, so clearing bit 0 (value 1) turns -1 into -2.
                    mask0 = mask0 and 1.inv()
                }
                // There is no null check here because couponCode is nullable; a JSON null or an
                // absent key leaves it null.
                1 -> couponCode = couponCodeAdapter.fromJson(reader)
                2 -> embedded = embeddedAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("embedded", "_embedded", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // With warnings present the mask is -2. For an object holding only _embedded it stays -1,
        // the defaults constructor runs, and warnings becomes an empty list.
        if (mask0 == -2) {
            return TicketPreview(
                warnings = warnings as List<Warning>,
                couponCode = couponCode,
                embedded = embedded ?: throw Util.missingProperty("embedded", "_embedded", reader)
            )
        }
        // The synthetic defaults constructor fills in the absent parameters
        val defaultsConstructor: Constructor<TicketPreview> = constructorRef
            ?: TicketPreview::class.java.getDeclaredConstructor(List::class.java, String::class.java,
                TicketPreviewEmbedded::class.java, Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER).also { constructorRef = it }
        return defaultsConstructor.newInstance(
            warnings,
            couponCode,
            embedded ?: throw Util.missingProperty("embedded", "_embedded", reader),
            mask0,
            null
        )
    }

    /**
     * Throws on a null value instead of writing JSON null; wrapping the adapter with nullSafe
     * handles null before this method is reached.
     */
    override fun toJson(writer: JsonWriter, value_: TicketPreview?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("warnings")
        warningsAdapter.toJson(writer, value_.warnings)
        writer.name("coupon_code")
        couponCodeAdapter.toJson(writer, value_.couponCode)
        writer.name("_embedded")
        embeddedAdapter.toJson(writer, value_.embedded)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(TicketPreview)"
    }
}
