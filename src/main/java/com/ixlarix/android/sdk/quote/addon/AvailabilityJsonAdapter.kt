/*
 * Reads and writes Availability as a JSON object with a single "status" key. Its value goes
 * through the AvailabilityStatus adapter that Moshi supplies for the AvailabilityStatusQualifier
 * annotation. Because status has no default, a missing key and a JSON null both throw rather than
 * falling back to a value.
 */
package com.ixlarix.android.sdk.quote.addon

import com.ixlarix.android.sdk.internal.adapters.AvailabilityStatusQualifier
import com.ixlarix.android.sdk.quote.AvailabilityStatus
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

@Suppress("ConstantConditions", "UNCHECKED_CAST", "UnsafeCast")
class AvailabilityJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Availability>() {
    private val options: JsonReader.Options =
        JsonReader.Options.of("status")

    /**
     * The qualifier is read back by reflection from this field by name, so the string passed to
     * getFieldJsonQualifierAnnotations must match this property's name for the lookup to find it.
     */
    @field:AvailabilityStatusQualifier
    private val availabilityStatusAtAvailabilityStatusQualifierAdapter: JsonAdapter<AvailabilityStatus> = moshi.adapter(AvailabilityStatus::class.java, Types.getFieldJsonQualifierAnnotations(AvailabilityJsonAdapter::class.java, "availabilityStatusAtAvailabilityStatusQualifierAdapter"), "status")

    override fun fromJson(reader: JsonReader): Availability {
        var status: AvailabilityStatus? = null
        reader.beginObject()
        // Unknown keys are skipped, and a repeated "status" overwrites the earlier one.
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                0 -> status =
                        this.availabilityStatusAtAvailabilityStatusQualifierAdapter.fromJson(reader)
                                ?: throw Util.unexpectedNull("status", "status", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // When no "status" key was read, status is still null, so missingProperty is thrown.
        return Availability(
            status = status ?: throw Util.missingProperty("status", "status", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: Availability?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("status")
        this.availabilityStatusAtAvailabilityStatusQualifierAdapter.toJson(writer, value_.status)
        writer.endObject()
    }

    override fun toString(): String = buildString(34) { append("GeneratedJsonAdapter(").append("Availability").append(')') }
}
