/*
 * Moshi adapter for DalmedexBeacon that requires the "bluetooth_id" key. The property has no
 * default, so no mask or reflective constructor is needed. fromJson collects the string and calls
 * the constructor directly, and toJson writes the single key.
 */
package com.ixlarix.android.sdk.location.ondemand.bleinugo

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class DalmedexBeaconJsonAdapter(moshi: Moshi) : JsonAdapter<DalmedexBeacon>() {
  private val options: JsonReader.Options = JsonReader.Options.of("bluetooth_id")

  private val bluetoothIdAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
      emptySet(), "bluetoothId")

  override fun toString(): String = buildString(33) {
      append("GeneratedJsonAdapter(").append("DalmedexBeacon").append(')') }

  override fun fromJson(reader: JsonReader): DalmedexBeacon {
    var bluetoothId: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null value fails here with unexpectedNull. A later duplicate key replaces the
        // earlier value.
        0 -> bluetoothId = bluetoothIdAdapter.fromJson(reader) ?: throw Util.unexpectedNull("bluetoothId",
            "bluetooth_id", reader)

        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // An absent key leaves bluetoothId null and fails with missingProperty, which names both the
    // property and its JSON key.
    return DalmedexBeacon(
      bluetoothId = bluetoothId ?: throw Util.missingProperty("bluetoothId", "bluetooth_id", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: DalmedexBeacon?) {
        if (value_ == null) {
          throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
    writer.beginObject()
    writer.name("bluetooth_id")
    bluetoothIdAdapter.toJson(writer, value_.bluetoothId)
    writer.endObject()
  }
}
