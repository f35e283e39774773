/*
 * Reads and writes VendGarageInfo as a JSON object with the keys garage_id, lane_info, name and
 * slug. fromJson collects the values into local variables in any key order and builds the object
 * after endObject. A bit mask records whether lane_info appeared. If it did, the primary
 * constructor is called; if not, a default-argument constructor, found by reflection, supplies the
 * class default. toJson writes all four keys in a fixed order through the same delegate adapters.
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
 * JSON adapter for [VendGarageInfo].
 *
 * Every field is required except `lane_info`, which falls back to the default value of
 * [VendGarageInfo] when it is absent.
 */
class VendGarageInfoJsonAdapter(moshi: Moshi) : JsonAdapter<VendGarageInfo>() {

    /**
     * selectName returns a name's position here, from garage_id 0 to slug 3, and the when branches
     * in fromJson rely on that order.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("garage_id", "lane_info", "name", "slug")

    /**
     * One String adapter serves garageId, name and slug, for both reading and writing.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(
            String::class.java,
            emptySet(),
            "garageId"
        )

    private val laneInfoAdapter: JsonAdapter<List<VendLaneInfo>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, VendLaneInfo::class.java), emptySet(), "laneInfo")

    @Volatile
    private var constructorCache: Constructor<VendGarageInfo>? = null

    /**
     * Capacity 36 is the result's exact length: 21 prefix characters, 14 for the class name and
     * one closing parenthesis.
     */
    override fun toString(): String =
        buildString(36) { append("GeneratedJsonAdapter(").append("VendGarageInfo").append(')') }

    override fun fromJson(reader: JsonReader): VendGarageInfo {
        var garageId: String? = null
        var laneInfo: List<VendLaneInfo>? = null
        var name: String? = null
        var slug: String? = null
        // -1 has every bit set, so each defaulted parameter starts out needing its default; bit 1
        // stands for laneInfo, the second constructor parameter.
        var mask0 = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> garageId = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("garageId", "garage_id", reader)
                // A repeated key overwrites the earlier value, and an explicit JSON null throws
                // rather than falling back to the default.
                1 -> {
                    laneInfo = laneInfoAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("laneInfo", "lane_info", reader)
                    // laneInfo was read, so its default value is not needed
                    mask0 = mask0 and 2.inv()
                }
                2 -> name = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("name", "name", reader)
                3 -> slug = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("slug", "slug", reader)
                -1 -> {
                    // An unknown key is consumed together with its value, so the next selectName
                    // starts at a key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // Example: with lane_info present, -1 and ~2 gives -3, so this path runs. The cast holds
        // because bit 1 is cleared only after a non-null list was stored.
        if (mask0 == MASK_COMPLETE) {
            return VendGarageInfo(
                garageId ?: throw Util.missingProperty("garageId", "garage_id", reader),
                laneInfo as List<VendLaneInfo>,
                name ?: throw Util.missingProperty("name", "name", reader),
                slug ?: throw Util.missingProperty("slug", "slug", reader)
            )
        }

        // Some defaulted parameters are missing: call the synthetic constructor that applies the defaults
        val localConstructor: Constructor<VendGarageInfo>? = constructorCache
        if (localConstructor == null) {
            constructorCache = VendGarageInfo::class.java.getDeclaredConstructor(
                String::class.java,
                List::class.java,
                String::class.java,
                String::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            )
        }
        val nonNullLocalConstructor = constructorCache!!
        // With lane_info absent the mask stays -1, and bit 1 makes the constructor replace the
        // null laneInfo with the class default. Required fields are still checked in parameter
        // order, and the trailing null fills the marker parameter.
        return nonNullLocalConstructor.newInstance(
            garageId ?: throw Util.missingProperty("garageId", "garage_id", reader),
            laneInfo,
            name ?: throw Util.missingProperty("name", "name", reader),
            slug ?: throw Util.missingProperty("slug", "slug", reader),
            mask0,
            null
        )
    }

    override fun toJson(writer: JsonWriter, value_: VendGarageInfo?) {
        // Null is refused rather than written as JSON null; callers wanting null output wrap the
        // adapter with nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // lane_info is written even when it holds the default, so reading this output back takes
        // the primary-constructor path.
        writer.name("garage_id")
        stringAdapter.toJson(writer, value_.garageId)
        writer.name("lane_info")
        laneInfoAdapter.toJson(writer, value_.laneInfo)
        writer.name("name")
        stringAdapter.toJson(writer, value_.name)
        writer.name("slug")
        stringAdapter.toJson(writer, value_.slug)
        writer.endObject()
    }

    companion object {
        // Mask value when the only defaulted parameter, laneInfo (bit 1), was present in the JSON.
        private const val MASK_COMPLETE = -3
    }
}
