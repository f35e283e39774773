/*
 * Moshi adapter that reads and writes AutoCompleteEmbedded as a JSON object with one key,
 * "pw:venue", whose value goes through the adapter Moshi supplies for AutocompleteVenue.
 */
package com.ixlarix.android.sdk.autocomplete.internal

import com.ixlarix.android.sdk.autocomplete.AutocompleteVenue
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class AutoCompleteEmbeddedJsonAdapter(
    moshi: Moshi
) : JsonAdapter<AutoCompleteEmbedded>() {
    /**
     * selectName returns 0 for "pw:venue" and -1 for any other key.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("pw:venue")

    private val venueAdapter: JsonAdapter<AutocompleteVenue> =
        moshi.adapter(AutocompleteVenue::class.java, emptySet(), "venue")

    override fun toString(): String = buildString(42) {
        append("GeneratedJsonAdapter(").append("AutoCompleteEmbedded").append(')')
    }

    override fun fromJson(reader: JsonReader): AutoCompleteEmbedded {
        var venue: AutocompleteVenue? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null for the venue fails at once instead of leaving venue
                // unset.
                0 -> venue = venueAdapter.fromJson(reader) ?: throw Util.unexpectedNull("venue", "pw:venue", reader)
                -1 -> {
                    // Unknown keys are skipped with their values, so the extra "x" in
                    // {"pw:venue":{...},"x":1} is ignored.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // If the key never appeared, venue is still null here, and the missing-property error is
        // thrown only after the whole object has been consumed.
        return AutoCompleteEmbedded(
            venue ?: throw Util.missingProperty("venue", "pw:venue", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: AutoCompleteEmbedded?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("pw:venue")
        venueAdapter.toJson(writer, value.venue)
        writer.endObject()
    }
}
