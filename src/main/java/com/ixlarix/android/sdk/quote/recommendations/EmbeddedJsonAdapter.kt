/*
 * Maps Embedded to and from a JSON object whose single member, pw:location, is handed to a
 * Location adapter from Moshi. The member is optional: if it is absent, the result holds a null
 * location and no error is raised. toJson writes the key followed by whatever locationAdapter
 * writes for the current value, which may be null.
 */
package com.ixlarix.android.sdk.quote.recommendations

import com.ixlarix.android.sdk.location.Location
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

@Suppress("unused")
public class EmbeddedJsonAdapter : JsonAdapter<Embedded> {
    /**
     * The key contains a colon and must match exactly; selectName returns 0 for it and -1
     * otherwise.
     */
    private val options = JsonReader.Options.of("pw:location")
    private val locationAdapter: JsonAdapter<Location?>

    public constructor(moshi: Moshi) {
        locationAdapter = moshi.adapter<Location?>(Location::class.java, emptySet(), "location")
    }

    @Suppress("ConvertToStringTemplate")
    public override fun toString(): String {
        return "GeneratedJsonAdapter(" + "Embedded" + ")"
    }

    override fun fromJson(reader: JsonReader): Embedded {
        var location: Location? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 ->
                    location = locationAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Never throws for a missing key, unlike the Attribute and Capacity adapters.
        return Embedded(location)
    }

    override fun toJson(writer: JsonWriter, value_: Embedded?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("pw:location")
        // Passes value_.location even when it is null, so locationAdapter decides how a null is
        // written.
        locationAdapter.toJson(writer, value_.location)
        writer.endObject()
    }
}
