/*
 * Maps OpenDalmedexGateRequestBody to and from a JSON object with three required string keys.
 * fromJson reads the keys in any order into nullable locals and skips unknown keys. Only after the
 * object closes does it check that each key was present. toJson writes the keys back in a fixed
 * order.
 */
package com.ixlarix.android.sdk.account.internal

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class OpenDalmedexGateRequestBodyJsonAdapter(
    moshi: Moshi
) : JsonAdapter<OpenDalmedexGateRequestBody>() {
  /**
   * selectName returns positions in this list, so branch 0 is site_id, 1 is node_id and 2 is
   * access_code.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("site_id", "node_id",
      "access_code")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "siteId")

  override fun fromJson(reader: JsonReader): OpenDalmedexGateRequestBody {
    var siteId: String? = null
    var nodeId: String? = null
    var accessCode: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // A key given twice keeps its last value, because each branch simply overwrites its local.
      when (reader.selectName(options)) {
        0 -> {
          siteId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("siteId", "site_id",
              reader)
        }
        1 -> {
          nodeId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("nodeId", "node_id",
              reader)
        }
        2 -> {
          accessCode = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("accessCode",
              "access_code", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // An explicit JSON null for a key already failed in the loop with unexpectedNull; a key that
    // never appeared fails here with missingProperty, which names both the property and the JSON
    // key.
    val result = OpenDalmedexGateRequestBody(
        siteId = siteId ?: throw Util.missingProperty("siteId", "site_id", reader),
        nodeId = nodeId ?: throw Util.missingProperty("nodeId", "node_id", reader),
        accessCode = accessCode ?: throw Util.missingProperty("accessCode", "access_code", reader)
    )
    
    return result
  }

  override fun toString(): String = buildString(46) {
      append("GeneratedJsonAdapter(").append("OpenDalmedexGateRequestBody").append(')')
    }

  /**
   * A null value throws NullPointerException instead of being written as JSON null.
   */
  override fun toJson(writer: JsonWriter, value_: OpenDalmedexGateRequestBody?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("site_id")
    stringAdapter.toJson(writer, value_.siteId)
    writer.name("node_id")
    stringAdapter.toJson(writer, value_.nodeId)
    writer.name("access_code")
    stringAdapter.toJson(writer, value_.accessCode)
    writer.endObject()
  }
}
