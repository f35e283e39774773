/*
 * Converts RecommendedLocation to and from a JSON object keyed start_time, end_time and _embedded.
 * fromJson fills one nullable local per key as names arrive in any order and builds the object
 * only after the object is closed. A key given null fails at once, while a key never given fails
 * at the end. toJson writes the three keys in a fixed order.
 */
package com.ixlarix.android.sdk.account

import com.ixlarix.android.sdk.account.internal.RecommendedLocationEmbedded
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class RecommendedLocationJsonAdapter(
  moshi: Moshi
) : JsonAdapter<RecommendedLocation>() {
  /**
   * selectName returns indexes 0, 1 and 2 for these names in this order, matching the when
   * branches below.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("start_time", "end_time",
      "_embedded")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "startTime")

  private val embeddedAdapter: JsonAdapter<RecommendedLocationEmbedded> =
      moshi.adapter(RecommendedLocationEmbedded::class.java, emptySet(), "embedded")

  override fun fromJson(reader: JsonReader): RecommendedLocation {
    var startTime: String? = null
    var endTime: String? = null
    var embedded: RecommendedLocationEmbedded? = null
    reader.beginObject()
    // A repeated key overwrites the earlier value, so {"start_time":"a","start_time":"b"} keeps b.
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          startTime = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("startTime",
              "start_time", reader)
        }
        1 -> {
          endTime = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("endTime",
              "end_time", reader)
        }
        2 -> {
          embedded = embeddedAdapter.fromJson(reader) ?: throw Util.unexpectedNull("embedded",
              "_embedded", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // If any of the three keys is absent from the object, this throws and names both the Kotlin
    // property and the JSON key.
    return RecommendedLocation(
        startTime = startTime ?: throw Util.missingProperty("startTime", "start_time", reader),
        endTime = endTime ?: throw Util.missingProperty("endTime", "end_time", reader),
        embedded = embedded ?: throw Util.missingProperty("embedded", "_embedded", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: RecommendedLocation?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("start_time")
    stringAdapter.toJson(writer, value_.startTime)
    writer.name("end_time")
    stringAdapter.toJson(writer, value_.endTime)
    writer.name("_embedded")
    embeddedAdapter.toJson(writer, value_.embedded)
    writer.endObject()
  }

  /**
   * The capacity of 41 is the exact length: 21 for GeneratedJsonAdapter( plus 19 for
   * RecommendedLocation plus 1 for the closing parenthesis.
   */
  override fun toString(): String = buildString(41) {
      append("GeneratedJsonAdapter(").append("RecommendedLocation").append(')')
    }
}
