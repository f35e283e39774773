/*
 * Reads and writes VendLaneInfo as a JSON object with the keys gateway_id, gateway_public_key,
 * is_entry, lane_number and ranges. fromJson gathers the values in any order, skips unknown keys
 * and throws on explicit nulls. After endObject it checks the four required fields and builds the
 * object. A bit mask records whether ranges appeared: if it did, the primary constructor is
 * called; if not, a reflected default-argument constructor, cached in constructorCache, fills
 * ranges with an empty list. toJson writes every key in a fixed order.
 */
package com.ixlarix.android.sdk.location.ondemand.blevend

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * JSON adapter for [VendLaneInfo].
 *
 * Every field is required except `ranges`, which falls back to the default value of
 * [VendLaneInfo] when it is absent.
 */
class VendLaneInfoJsonAdapter(moshi: Moshi) : JsonAdapter<VendLaneInfo>() {

    /**
     * selectName returns a name's position here, from gateway_id 0 to ranges 4, and the when
     * branches in fromJson rely on that order.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("gateway_id", "gateway_public_key", "is_entry", "lane_number", "ranges")

    /**
     * Shared by gatewayId, gatewayPublicKey and laneNumber, for both reading and writing.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(
            String::class.java,
            emptySet(),
            "gatewayId"
        )

    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(
            Boolean::class.javaPrimitiveType,
            emptySet(),
            "isEntry"
        )

    private val rangesAdapter: JsonAdapter<List<VendRange>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, VendRange::class.java), emptySet(), "ranges")

    @Volatile
    private var constructorCache: Constructor<VendLaneInfo>? = null

    /**
     * Capacity 34 is the result's exact length: 21 prefix characters, 12 for the class name and
     * one parenthesis.
     */
    override fun toString(): String =
        buildString(34) { append("GeneratedJsonAdapter(").append("VendLaneInfo").append(')') }

    override fun fromJson(reader: JsonReader): VendLaneInfo {
        var gatewayId: String? = null
        var gatewayPublicKey: String? = null
        var isEntry: Boolean? = null
        var laneNumber: String? = null
        var ranges: List<VendRange>? = null
        // -1 sets every bit, so each defaulted parameter starts out needing its default; bit 4
        // (0x10) stands for ranges, the fifth parameter.
        var mask0 = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> gatewayId = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("gatewayId", "gateway_id", reader)
                1 -> gatewayPublicKey = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("gatewayPublicKey", "gateway_public_key", reader)
                2 -> isEntry = booleanAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("isEntry", "is_entry", reader)
                3 -> laneNumber = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("laneNumber", "lane_number", reader)
                // A later duplicate key replaces the earlier list, and a JSON null throws rather
                // than falling back to the empty default.
                4 -> {
                    ranges = rangesAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("ranges", "ranges", reader)
                    // ranges was read, so its default value is not needed
                    mask0 = mask0 and 0x10.inv()
                }
                -1 -> {
                    // A key outside options is skipped along with its value, so extra keys in the
                    // input are ignored.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // Example: with ranges present, -1 and ~0x10 gives -17, which matches MASK_COMPLETE, so
        // the primary constructor runs. The cast holds because the bit is cleared only after a
        // non-null list was stored.
        if (mask0 == MASK_COMPLETE) {
            return VendLaneInfo(
                gatewayId ?: throw Util.missingProperty("gatewayId", "gateway_id", reader),
                gatewayPublicKey ?: throw Util.missingProperty("gatewayPublicKey", "gateway_public_key", reader),
                isEntry ?: throw Util.missingProperty("isEntry", "is_entry", reader),
                laneNumber ?: throw Util.missingProperty("laneNumber", "lane_number", reader),
                ranges as List<VendRange>
            )
        }

        // Some defaulted parameters are missing: call the synthetic constructor that applies the defaults
        val localConstructor: Constructor<VendLaneInfo>? = constructorCache
        if (localConstructor == null) {
            // The parameter types mirror the constructor's own, followed by the Int mask and the
            // marker type that Kotlin adds to a constructor with default arguments.
            constructorCache = VendLaneInfo::class.java.getDeclaredConstructor(
                String::class.java,
                String::class.java,
                Boolean::class.javaPrimitiveType,
                String::class.java,
                List::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            )
        }
        val nonNullLocalConstructor = constructorCache!!
        // With ranges absent the mask stays -1, and bit 4 makes the constructor ignore the null
        // ranges and use emptyList(). Missing required fields throw here, checked in parameter
        // order starting from gatewayId.
        return nonNullLocalConstructor.newInstance(
            gatewayId ?: throw Util.missingProperty("gatewayId", "gateway_id", reader),
            gatewayPublicKey ?: throw Util.missingProperty("gatewayPublicKey", "gateway_public_key", reader),
            isEntry ?: throw Util.missingProperty("isEntry", "is_entry", reader),
            laneNumber ?: throw Util.missingProperty("laneNumber", "lane_number", reader),
            ranges,
            mask0,
            null
        )
    }

    override fun toJson(writer: JsonWriter, value_: VendLaneInfo?) {
        // Null is refused rather than written as JSON null; wrapping the adapter with nullSafe()
        // allows it.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("gateway_id")
        stringAdapter.toJson(writer, value_.gatewayId)
        writer.name("gateway_public_key")
        stringAdapter.toJson(writer, value_.gatewayPublicKey)
        writer.name("is_entry")
        booleanAdapter.toJson(writer, value_.isEntry)
        writer.name("lane_number")
        stringAdapter.toJson(writer, value_.laneNumber)
        // ranges is written even when it is empty, so reading this output back takes the
        // primary-constructor path.
        writer.name("ranges")
        rangesAdapter.toJson(writer, value_.ranges)
        writer.endObject()
    }

    companion object {
        // Mask value when the only defaulted parameter, ranges (bit 4), was present in the JSON.
        private const val MASK_COMPLETE = -17
    }
}
