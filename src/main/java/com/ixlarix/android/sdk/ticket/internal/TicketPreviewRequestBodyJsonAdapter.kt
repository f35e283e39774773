/*
 * Converts TicketPreviewRequestBody to and from JSON. fromJson tracks whether coupon_code was seen
 * in a bitmask. If it was seen, fromJson calls the primary constructor. If it was absent, fromJson
 * calls Kotlin's defaults constructor through reflection, so the declared default applies. The
 * reflected constructor is cached in constructorRef after its first lookup.
 */
package com.ixlarix.android.sdk.ticket.internal

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor
import com.squareup.moshi.internal.Util

internal class TicketPreviewRequestBodyJsonAdapter(moshi: Moshi) :
        JsonAdapter<TicketPreviewRequestBody>() {

    /**
     * The branch indexes in fromJson follow this order, and index 1, coupon_code, matches bit 1 in
     * mask0.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
    "location_id", "coupon_code", "type", "auto_apply_coupon")
    /**
     * Used for both location_id and type.
     */
    private val stringAdapter: JsonAdapter<String> =
            moshi.adapter(String::class.java, emptySet(), "locationId")
    private val couponCodeAdapter: JsonAdapter<String?> =
            moshi.adapter(String::class.java, emptySet(), "couponCode")
    private val booleanAdapter: JsonAdapter<Boolean> =
            moshi.adapter(Boolean::class.java, emptySet(), "autoApplyCoupon")
    @Volatile
    private var constructorRef: Constructor<TicketPreviewRequestBody>? = null

    override fun fromJson(reader: JsonReader): TicketPreviewRequestBody {
        var locationId: String? = null
        var couponCode: String? = null
        var type: String? = null
        var autoApplyCoupon: Boolean? = null
        // All bits start set, which tells the defaults constructor to use each parameter's
        // default; only couponCode has one.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> locationId = stringAdapter.fromJson(reader)
                ?: throw Util.unexpectedNull("locationId", "location_id", reader)
                1 -> {
                    couponCode = couponCodeAdapter.fromJson(reader)
                    // Clears bit 1 (0x2), which records that coupon_code was present, even if its
                    // value was null.
                    mask0 = mask0 and 0x00000002.inv()
                }
                2 -> type = stringAdapter.fromJson(reader)
                ?: throw Util.unexpectedNull("type", "type", reader)
                3 -> autoApplyCoupon = booleanAdapter.fromJson(reader)
                ?: throw Util.unexpectedNull("autoApplyCoupon", "auto_apply_coupon", reader)
            }
        }
        reader.endObject()
        // 0xFFFFFFFD is -1 with only bit 1 cleared, so this branch runs only when coupon_code was
        // read and every argument can be passed directly.
        if (mask0 == 0xFFFFFFFD.toInt()) {
            return TicketPreviewRequestBody(locationId
            ?: throw Util.missingProperty("locationId", "location_id", reader),
            couponCode,
            type ?: throw Util.missingProperty("type", "type", reader),
            autoApplyCoupon
            ?: throw Util.missingProperty("autoApplyCoupon", "auto_apply_coupon", reader)
            )
        } else {
            // The lookup matches the defaults constructor: the four parameters, an int mask and
            // the marker class.
            val localConstructor: Constructor<TicketPreviewRequestBody> =
                    this.constructorRef
                    ?: TicketPreviewRequestBody::class.java.getDeclaredConstructor(
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    Boolean::class.java,
                    Int::class.java,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                    ).apply { this@TicketPreviewRequestBodyJsonAdapter.constructorRef = this
            }
            // With coupon_code absent, mask0 stays -1, bit 1 remains set, and Kotlin substitutes
            // null for couponCode; the trailing null fills the marker parameter.
            return localConstructor.newInstance(
                    locationId ?: throw Util.missingProperty("locationId", "location_id", reader),
                    couponCode,
                    type ?: throw Util.missingProperty("type", "type", reader),
                    autoApplyCoupon
                    ?: throw Util.missingProperty("autoApplyCoupon", "auto_apply_coupon", reader),
                    mask0,
                    null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: TicketPreviewRequestBody?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("location_id")
        stringAdapter.toJson(writer, value_.locationId)
        writer.name("coupon_code")
        couponCodeAdapter.toJson(writer, value_.couponCode)
        writer.name("type")
        stringAdapter.toJson(writer, value_.type)
        writer.name("auto_apply_coupon")
        booleanAdapter.toJson(writer, value_.autoApplyCoupon)
        writer.endObject()
    }

    /**
     * 21 + 24 + 1 = 46 characters, which is exactly the length of the string.
     */
    override fun toString(): String = StringBuilder(46).apply {
        append("GeneratedJsonAdapter(").append("TicketPreviewRequestBody").append(')') }.toString()
}
