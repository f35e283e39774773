/*
 * Reads and writes VendConfigData as a JSON object with the single key garage_info, and hands the
 * nested object to Moshi's VendGarageInfo adapter. Any other key is skipped along with its value.
 */
package com.ixlarix.android.sdk.location.ondemand.blevend

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class VendConfigDataJsonAdapter(moshi: Moshi) : JsonAdapter<VendConfigData>() {

  private val options: JsonReader.Options = JsonReader.Options.of("garage_info")

  private val garageInfoAdapter: JsonAdapter<VendGarageInfo?> =
      moshi.adapter(VendGarageInfo::class.java, emptySet(), "garageInfo")

  override fun fromJson(reader: JsonReader): VendConfigData {
    reader.beginObject()
    // Starting at null means a missing or null garage_info both give a config with no garage info;
    // if the key appears twice, the last value wins.
    var garageInfo: VendGarageInfo? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> garageInfo = garageInfoAdapter.fromJson(reader)
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return VendConfigData(
        garageInfo = garageInfo
    )
  }

  override fun toString(): String {
    // Capacity 36 is the exact length of the fixed text: a 21-character prefix, the 14-character
    // class name and the closing parenthesis.
    return buildString(36) {
      append("GeneratedJsonAdapter(").append("VendConfigData").append(')')
    }
  }

  override fun toJson(writer: JsonWriter, value_: VendConfigData?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("garage_info")
    garageInfoAdapter.toJson(writer, value_.garageInfo)
    writer.endObject()
  }
}
