/*
 * Converts TicketChangeVehicleRequestBody to and from a one-key JSON object. Moshi supplies the
 * Long delegate at construction, and the key name is checked through options.
 */
package com.ixlarix.android.sdk.ticket.internal

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class TicketChangeVehicleRequestBodyJsonAdapter(
    moshi: Moshi
) : JsonAdapter<TicketChangeVehicleRequestBody>() {
    /**
     * Index 0 is the only match; any other key gives -1 and is skipped.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("vehicle_id")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java,
            emptySet(), "vehicleId")

    override fun fromJson(reader: JsonReader): TicketChangeVehicleRequestBody {
        // A boxed null marks "not seen" because vehicleId itself can never be null.
        var vehicleId: Long? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null fails here, while a missing key fails after endObject.
                0 -> vehicleId = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("vehicleId", "vehicle_id", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // For example, {"other": 1} skips "other" and then throws missingProperty for vehicle_id.
        return TicketChangeVehicleRequestBody(
                vehicleId = vehicleId ?: throw Util.missingProperty("vehicleId", "vehicle_id", reader)
                )
    }

    override fun toJson(writer: JsonWriter, value_: TicketChangeVehicleRequestBody?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("vehicle_id")
        longAdapter.toJson(writer, value_.vehicleId)
        writer.endObject()
    }

    /**
     * 21 + 30 + 1 = 52 characters, which is exactly the length of the string.
     */
    override fun toString(): String = StringBuilder(52).apply {
        append("GeneratedJsonAdapter(").append("TicketChangeVehicleRequestBody").append(')')
    }.toString()
}
