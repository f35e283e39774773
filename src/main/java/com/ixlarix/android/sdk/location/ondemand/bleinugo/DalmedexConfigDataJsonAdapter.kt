/*
 * Converts between a JSON object and DalmedexConfigData by reading and writing its single
 * "device_info" key. The nested value goes to a DalmedexDeviceInfo adapter, which Moshi builds
 * once in the constructor.
 */
package com.ixlarix.android.sdk.location.ondemand.bleinugo

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class DalmedexConfigDataJsonAdapter(moshi: Moshi) : JsonAdapter<DalmedexConfigData>() {

  private val options: JsonReader.Options = JsonReader.Options.of("device_info")

  private val deviceInfoAdapter: JsonAdapter<DalmedexDeviceInfo> =
      moshi.adapter<DalmedexDeviceInfo>(DalmedexDeviceInfo::class.java, emptySet(), "deviceInfo")

  override fun fromJson(reader: JsonReader): DalmedexConfigData {
    var deviceInfo: DalmedexDeviceInfo? = null

    reader.beginObject()
    while (reader.hasNext()) {
      // selectName returns 0 for "device_info" and -1 for any other key. An unknown key's name and
      // value are both skipped so the reader stays aligned. A repeated "device_info" replaces the
      // earlier value.
      when (reader.selectName(options)) {
        0 -> deviceInfo = deviceInfoAdapter.fromJson(reader)
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // If the object has no "device_info" key, deviceInfo stays null when it is passed here.
    return DalmedexConfigData(
        deviceInfo = deviceInfo
    )
  }

  override fun toJson(writer: JsonWriter, value_: DalmedexConfigData?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("device_info")
    deviceInfoAdapter.toJson(writer, value_.deviceInfo)
    writer.endObject()
  }

  override fun toString(): String = buildString(37) {
      append("GeneratedJsonAdapter(")
      append("DalmedexConfigData")
      append(')')
    }
}
