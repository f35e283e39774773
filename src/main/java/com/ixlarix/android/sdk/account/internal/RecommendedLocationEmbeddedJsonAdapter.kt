/*
 * Converts RecommendedLocationEmbedded to and from a JSON object holding the single key
 * pw:location. Its value is read and written by whatever adapter the supplied Moshi returns for
 * Location. Unknown keys are skipped, and the location is required and must not be null.
 */
package com.ixlarix.android.sdk.account.internal

import com.ixlarix.android.sdk.location.Location
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class RecommendedLocationEmbeddedJsonAdapter(
    moshi: Moshi
) : JsonAdapter<RecommendedLocationEmbedded>() {
  private val options: JsonReader.Options = JsonReader.Options.of("pw:location")

  /**
   * This adapter is looked up once, when the outer adapter is built, so the Moshi instance must
   * already be able to produce an adapter for Location.
   */
  private val locationAdapter: JsonAdapter<Location> = moshi.adapter(Location::class.java,
      emptySet(), "location")

  override fun fromJson(reader: JsonReader): RecommendedLocationEmbedded {
    var location: Location? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // locationAdapter consumes the whole nested value, leaving the reader at the next key of
          // this object.
          location = locationAdapter.fromJson(reader) ?: throw Util.unexpectedNull("location",
              "pw:location", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // When no pw:location key appeared, this throws missingProperty.
    val result = RecommendedLocationEmbedded(
        location = location ?: throw Util.missingProperty("location", "pw:location", reader)
    )
    
    return result
  }

  override fun toString(): String = buildString(49) {
      append("GeneratedJsonAdapter(").append("RecommendedLocationEmbedded").append(')')
    }

  override fun toJson(writer: JsonWriter, value_: RecommendedLocationEmbedded?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    // The key is written with its colon exactly as listed in options, so fromJson matches it back
    // to index 0.
    writer.name("pw:location")
    locationAdapter.toJson(writer, value_.location)
    writer.endObject()
  }
}
