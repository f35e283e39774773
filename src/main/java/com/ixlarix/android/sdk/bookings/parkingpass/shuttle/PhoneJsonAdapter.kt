/*
 * Reads and writes Phone as a JSON object with the single key on_demand, and passes the value
 * through a String adapter. The property is nullable and has no default, so no presence mask is
 * kept and a missing key simply leaves onDemand null. Unknown keys are skipped.
 */
package com.ixlarix.android.sdk.bookings.parkingpass.shuttle

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/**
 * Provides an adapter for serializing and deserializing
 * [com.ixlarix.android.sdk.bookings.parkingpass.shuttle.Phone] objects to/from JSON using
 * Moshi annotation-processing and code-generation.
 */
class PhoneJsonAdapter(moshi: Moshi) : JsonAdapter<Phone>() {
  private val options: JsonReader.Options =
      JsonReader.Options.of("on_demand")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "onDemand")

  override fun fromJson(reader: JsonReader): Phone {
    var `onDemand`: String? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(this.options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
          continue
        }
        // If on_demand appears more than once, each later value overwrites the earlier one, so the
        // last one wins.
        0 -> `onDemand` = this.stringAdapter.fromJson(reader)
      }
    }
    reader.endObject()
    return Phone(
        onDemand = `onDemand`
    )
  }

  override fun toJson(writer: JsonWriter, value: Phone?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.beginObject()
    writer.name("on_demand")
    // The value goes to the string adapter even when it is null, so that adapter decides how a
    // null onDemand is written.
    this.stringAdapter.toJson(writer, value.onDemand)
    writer.endObject()
  }

  override fun toString(): String = buildString(27) {
      append("GeneratedJsonAdapter(").append("Phone").append(')') }
}
