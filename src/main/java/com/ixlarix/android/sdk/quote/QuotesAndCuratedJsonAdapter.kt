/*
 * Moshi adapter that reads and writes QuotesAndCurated as a JSON object with a single curated_data
 * field.
 */
package com.ixlarix.android.sdk.quote

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class QuotesAndCuratedJsonAdapter internal constructor(moshi: Moshi) : JsonAdapter<QuotesAndCurated>() {
  /**
   * selectName returns index 0 for "curated_data" and -1 for any other name.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("curated_data")

  private val curatedDataAdapter: JsonAdapter<CuratedData?> = moshi.adapter(CuratedData::class.java,
      emptySet(), "curatedData")

  override fun fromJson(reader: JsonReader): QuotesAndCurated {
    // If the field is absent, curatedData stays null and the object is still built.
    var curatedData: CuratedData? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> curatedData = curatedDataAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return QuotesAndCurated(
        curatedData = curatedData
    )
  }

  override fun toJson(writer: JsonWriter, value_: QuotesAndCurated?) {
    // A null top-level value is rejected here, but a null curatedData inside a non-null value is
    // written through the nested adapter.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("curated_data")
    curatedDataAdapter.toJson(writer, value_.curatedData)
    writer.endObject()
  }

  override fun toString(): String = buildString(38) {
      append("GeneratedJsonAdapter(").append("QuotesAndCurated").append(')')
  }
}
