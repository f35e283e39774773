/*
 * Converts between a JSON object and a DurationModel through one string adapter for the key end.
 * fromJson skips unknown keys together with their values, lets a repeated end overwrite the
 * earlier one, and builds the model only after the object closes. toJson rejects a null model and
 * writes just the end key.
 */
package com.eldezo.driverApp.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

class DurationModelJsonAdapter(moshi: Moshi) : JsonAdapter<DurationModel>() {
  private val options = JsonReader.Options.of("end")

  private val stringAdapter: com.squareup.moshi.JsonAdapter<String> =
      moshi.adapter<String>(String::class.java,
      emptySet(), "end")

  override fun toString(): String = "GeneratedJsonAdapter(${"DurationModel"})"

  override fun fromJson(reader: com.squareup.moshi.JsonReader): DurationModel {
    var end: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          end = stringAdapter.fromJson(reader) ?: throw unexpectedNull("end", "end", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // If end never appeared, missingProperty throws instead of building a model with no end.
    return DurationModel(
        end = end ?: throw missingProperty("end", "end", reader)
    )
  }

  override fun toJson(writer: com.squareup.moshi.JsonWriter, value: DurationModel?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("end")
    stringAdapter.toJson(writer, value.end)
    writer.endObject()
  }
}
