/*
 * Maps BleVendExitRequestBody to and from a JSON object with the keys "garage_id", "lane_number"
 * and "exit_payload". During reading, each key fills its own nullable local, and unknown keys are
 * skipped. Once endObject has run, all three values must be present or the call throws. Writing
 * emits the same three keys in a fixed order through one String adapter.
 */
package com.ixlarix.android.sdk.account.internal

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class BleVendExitRequestBodyJsonAdapter(
  moshi: Moshi
) : JsonAdapter<BleVendExitRequestBody>() {
  /**
   * The order here sets the index that selectName returns, and the when branches below depend on
   * it: 0 garage_id, 1 lane_number, 2 exit_payload.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("garage_id", "lane_number",
      "exit_payload")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
      emptySet(), "garageId")

  public override fun fromJson(reader: JsonReader): BleVendExitRequestBody {
    var garageId: String? = null
    var laneNumber: String? = null
    var exitPayload: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> garageId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("garageId",
            "garage_id", reader)

        1 -> laneNumber = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("laneNumber",
            "lane_number", reader)

        // An explicit JSON null fails here as unexpectedNull. An absent key only fails later, as
        // missingProperty.
        2 -> exitPayload = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("exitPayload",
            "exit_payload", reader)

        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // If a key appears more than once, its last value is the one used. Any required key that never
    // appeared throws before the constructor is called.
    return BleVendExitRequestBody(
        garageId = garageId ?: throw Util.missingProperty("garageId", "garage_id", reader),
        laneNumber = laneNumber ?: throw Util.missingProperty("laneNumber", "lane_number",
            reader), 
        exitPayload = exitPayload ?: throw Util.missingProperty("exitPayload", "exit_payload",
            reader))
  }

  /**
   * value_ is typed nullable, but a null is rejected here instead of being written as JSON null.
   */
  public override fun toJson(writer: JsonWriter, value_: BleVendExitRequestBody?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("garage_id")
    stringAdapter.toJson(writer, value_.garageId)
    writer.name("lane_number")
    stringAdapter.toJson(writer, value_.laneNumber)
    writer.name("exit_payload")
    stringAdapter.toJson(writer, value_.exitPayload)
    writer.endObject()
  }

  public override fun toString(): String = buildString(44) {
      append("GeneratedJsonAdapter(").append("BleVendExitRequestBody").append(')') }
}
