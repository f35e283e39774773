/*
 * Turns ticket preview JSON into SpgTicketPreview and back, giving each field to a Moshi adapter
 * and the embedded section to the SpgEmbedded adapter. fromJson reads keys in any order into
 * nullable locals and records in a bit mask whether warnings, the one defaulted field, was seen.
 * If it was, the constructor is called directly. Otherwise a reflectively found constructor that
 * applies Kotlin's default for warnings is used and cached. Required fields that are missing or
 * null raise Moshi's data exceptions.
 */
package com.ixlarix.android.sdk.ticket.preview.spg

import com.ixlarix.android.sdk.common.Warning
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class SpgTicketPreviewJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<SpgTicketPreview>() {
    /**
     * This order gives the selectName indexes used in fromJson; warnings is third here and is also
     * the third constructor parameter, which bit 2 of the mask tracks.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("ticket_start_time",
        "on_site_ticket_id", "warnings", "coupon_code", "_embedded")

    /**
     * This non-null adapter is shared by ticket_start_time and on_site_ticket_id, while
     * coupon_code gets its own nullable adapter below.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "ticketStartTime")

    private val warningsAdapter: JsonAdapter<List<Warning>> = moshi.adapter(Types.newParameterizedType(List::class.java,
        Warning::class.java), emptySet(), "warnings")

    private val couponCodeAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "couponCode")

    private val embeddedAdapter: JsonAdapter<SpgEmbedded> = moshi.adapter(SpgEmbedded::class.java, emptySet(),
        "embedded")

    /**
     * Caches the defaults constructor after its first reflective lookup; concurrent first calls
     * may each look it up, and the last write stores an equal value.
     */
    @Volatile
    private var constructorRef: Constructor<SpgTicketPreview>? = null

    override fun fromJson(reader: JsonReader): SpgTicketPreview {
        // A cleared bit marks a defaulted parameter that was present in the JSON
        var mask0 = -1
        var ticketStartTime: String? = null
        var onSiteTicketId: String? = null
        var warnings: List<Warning>? = null
        var couponCode: String? = null
        var embedded: SpgEmbedded? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> ticketStartTime =
                    stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("ticketStartTime",
                        "ticket_start_time", reader)
                1 -> onSiteTicketId =
                    stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("onSiteTicketId",
                        "on_site_ticket_id", reader)
                2 -> {
                    warnings = warningsAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("warnings", "warnings", reader)
                    // Clearing bit 2 tells the code after the loop that warnings was supplied; for
                    // example, -1 combined with the inverse of 4 gives -5.
                    mask0 = mask0 and (1 shl 2).inv()
                }
                3 -> couponCode = couponCodeAdapter.fromJson(reader)
                4 -> {
                    embedded = embeddedAdapter.fromJson(reader) ?: throw Util.unexpectedNull("embedded",
                        "_embedded", reader)
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A mask of -5 means warnings was read; an untouched -1 leaves bit 2 set, so the default
        // empty list applies through the path below.
        if (mask0 == (1 shl 2).inv()) {
            // Every defaulted parameter was read, so the constructor can be called directly
            return SpgTicketPreview(
                ticketStartTime = ticketStartTime ?: throw Util.missingProperty("ticketStartTime",
                    "ticket_start_time", reader),
                onSiteTicketId = onSiteTicketId ?: throw Util.missingProperty("onSiteTicketId",
                    "on_site_ticket_id", reader),
                warnings = warnings as List<Warning>,
                couponCode = couponCode,
                embedded = embedded ?: throw Util.missingProperty("embedded", "_embedded", reader)
            )
        }
        // Defaults are needed, so go through the synthetic defaults constructor
        val localConstructor: Constructor<SpgTicketPreview> = constructorRef
            ?: SpgTicketPreview::class.java.getDeclaredConstructor(String::class.java, String::class.java,
                List::class.java, String::class.java, SpgEmbedded::class.java, Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER).also { constructorRef = it }
        // The trailing arguments are the mask, whose set bit 2 makes the constructor use listOf()
        // in place of the null warnings, and a null that fills the synthetic constructor's last
        // slot.
        return localConstructor.newInstance(
            ticketStartTime ?: throw Util.missingProperty("ticketStartTime", "ticket_start_time", reader),
            onSiteTicketId ?: throw Util.missingProperty("onSiteTicketId", "on_site_ticket_id", reader),
            warnings,
            couponCode,
            embedded ?: throw Util.missingProperty("embedded", "_embedded", reader),
            mask0,
            null
        )
    }

    override fun toString(): String = buildString(38) {
        append("GeneratedJsonAdapter(").append("SpgTicketPreview").append(')')
    }

    /**
     * Writes every field in declaration order, including warnings even when it is empty; a null
     * value_ throws, since only nullSafe wrappers accept nulls.
     */
    override fun toJson(writer: JsonWriter, value_: SpgTicketPreview?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("ticket_start_time")
        stringAdapter.toJson(writer, value_.ticketStartTime)
        writer.name("on_site_ticket_id")
        stringAdapter.toJson(writer, value_.onSiteTicketId)
        writer.name("warnings")
        warningsAdapter.toJson(writer, value_.warnings)
        writer.name("coupon_code")
        couponCodeAdapter.toJson(writer, value_.couponCode)
        writer.name("_embedded")
        embeddedAdapter.toJson(writer, value_.embedded)
        writer.endObject()
    }
}
