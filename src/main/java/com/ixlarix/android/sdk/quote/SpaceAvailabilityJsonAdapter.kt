/*
 * Converts SpaceAvailability to and from a JSON object with a required "status" key and an
 * optional "spaces_remaining" key. The status value goes through whatever adapter Moshi has for
 * AvailabilityStatus under AvailabilityStatusQualifier, and the count goes through a boxed Int
 * adapter. fromJson collects both values in any order and checks for a missing status only after
 * the object closes.
 */
package com.ixlarix.android.sdk.quote

import com.ixlarix.android.sdk.internal.adapters.AvailabilityStatusQualifier
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

internal class SpaceAvailabilityJsonAdapter(
    moshi: Moshi
) : JsonAdapter<SpaceAvailability>() {
    private val options: JsonReader.Options = JsonReader.Options.of("status", "spaces_remaining")

    /**
     * The qualifier is read back by reflection from this field's own name, so renaming the field
     * without changing the string below loses the qualifier and selects a different adapter.
     */
    @field:AvailabilityStatusQualifier
    private val availabilityStatusAtAvailabilityStatusQualifierAdapter:
            JsonAdapter<AvailabilityStatus> =
        moshi.adapter(
            AvailabilityStatus::class.java,
            Types.getFieldJsonQualifierAnnotations(javaClass,
                "availabilityStatusAtAvailabilityStatusQualifierAdapter"),
            "status"
        )

    /**
     * javaObjectType asks for the boxed Integer adapter, which lets a JSON null come back as null
     * instead of failing.
     */
    private val spacesRemainingAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
        emptySet(), "spacesRemaining")

    override fun fromJson(reader: JsonReader): SpaceAvailability {
        var status: AvailabilityStatus? = null
        var spacesRemaining: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null for status throws here, while a missing status key throws later at
                // construction.
                0 -> status =
                    availabilityStatusAtAvailabilityStatusQualifierAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("status", "status",
                            reader)
                // Both null and an absent key leave spacesRemaining null.
                1 -> spacesRemaining = spacesRemainingAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Unknown keys and their values, even nested ones, are consumed so parsing
                    // continues.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return SpaceAvailability(
            status = status ?: throw Util.missingProperty("status",
                "status", reader),
            spacesRemaining = spacesRemaining
        )
    }

    override fun toJson(writer: JsonWriter, value_: SpaceAvailability?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("status")
        availabilityStatusAtAvailabilityStatusQualifierAdapter.toJson(writer, value_.status)
        writer.name("spaces_remaining")
        // A null count is handed to the nullable adapter rather than failing.
        spacesRemainingAdapter.toJson(writer, value_.spacesRemaining)
        writer.endObject()
    }

    override fun toString(): String = buildString(39) {
        append("GeneratedJsonAdapter(").append("SpaceAvailability").append(')')
    }
}
