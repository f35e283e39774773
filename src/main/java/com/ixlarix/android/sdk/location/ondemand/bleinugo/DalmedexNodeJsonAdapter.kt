/*
 * Parses a JSON object into DalmedexNode and writes one back. It matches the keys "node_id",
 * "name", "access_type", "bluetooth_id" and "beacons" to constructor fields. One String adapter
 * from Moshi serves all four text fields. The list adapter passes each element to Moshi's adapter
 * for DalmedexBeacon, so nested beacons are parsed in the same pass over the reader.
 */
package com.ixlarix.android.sdk.location.ondemand.bleinugo

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class DalmedexNodeJsonAdapter(moshi: Moshi) : JsonAdapter<DalmedexNode>() {

  /**
   * selectName returns a key's position in this list, 0 through 4, and the when branches match on
   * that number. Reordering the names without updating the branches would send values to the wrong
   * fields.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("node_id", "name", "access_type",
      "bluetooth_id", "beacons")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
      emptySet(), "nodeId")

  private val beaconsAdapter: JsonAdapter<List<DalmedexBeacon>> = moshi.adapter<List<DalmedexBeacon>>(Types.newParameterizedType(List::class.java, DalmedexBeacon::class.java), emptySet(), "beacons")

  override fun fromJson(reader: JsonReader): DalmedexNode {
    var nodeId: String? = null
    var name: String? = null
    var accessType: String? = null
    var bluetoothId: String? = null
    var beacons: List<DalmedexBeacon>? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A key that is present with an explicit null value fails at once through unexpectedNull.
        // It is not treated as an absent key.
        0 -> nodeId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("nodeId",
            "node_id", reader)
        1 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name",
            reader)
        2 -> accessType = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("accessType",
            "access_type", reader)
        3 -> bluetoothId = stringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("bluetoothId", "bluetooth_id", reader)
        4 -> beacons = beaconsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("beacons",
            "beacons", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipValue discards the unrecognised key's whole value, including nested arrays and
          // objects, so the loop resumes at the next key.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Every field is required, and the fields are checked in this order. For example,
    // {"node_id":"a","name":"b"} ends the loop with accessType still null. missingProperty then
    // throws for "access_type", the first missing field checked.
    return DalmedexNode(
        nodeId = nodeId ?: throw Util.missingProperty("nodeId", "node_id", reader),
        name = name ?: throw Util.missingProperty("name", "name", reader),
        accessType = accessType ?: throw Util.missingProperty("accessType", "access_type", reader),
        bluetoothId = bluetoothId ?: throw Util.missingProperty("bluetoothId", "bluetooth_id",
            reader),
        beacons = beacons ?: throw Util.missingProperty("beacons", "beacons", reader)
    )
  }

  /**
   * Output always contains all five keys in this order, whatever order they were read in.
   */
  override fun toJson(writer: JsonWriter, value_: DalmedexNode?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("node_id")
    stringAdapter.toJson(writer, value_.nodeId)
    writer.name("name")
    stringAdapter.toJson(writer, value_.name)
    writer.name("access_type")
    stringAdapter.toJson(writer, value_.accessType)
    writer.name("bluetooth_id")
    stringAdapter.toJson(writer, value_.bluetoothId)
    writer.name("beacons")
    beaconsAdapter.toJson(writer, value_.beacons)
    writer.endObject()
  }

  override fun toString(): String = buildString(31) {
      append("GeneratedJsonAdapter(")
      append("DalmedexNode")
      append(')')
    }
}
