/*
 * Parses a JSON object into DalmedexDeviceInfo and writes one back. It maps the keys "name",
 * "is_operational", "site_id" and "nodes" to the constructor fields. Moshi supplies each per-type
 * adapter once, and the single String adapter serves both name and site_id. The list adapter
 * passes each element to the adapter Moshi holds for DalmedexNode.
 */
package com.ixlarix.android.sdk.location.ondemand.bleinugo

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class DalmedexDeviceInfoJsonAdapter(moshi: Moshi) : JsonAdapter<DalmedexDeviceInfo>() {

  /**
   * selectName returns a key's index in this list, and the when branches below match on that
   * number. Reordering these names without updating the branches would send values to the wrong
   * fields.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("name", "is_operational",
      "site_id", "nodes")

  private val nameAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
      emptySet(), "name")

  private val isOperationalAdapter: JsonAdapter<Boolean> =
      moshi.adapter<Boolean>(Boolean::class.java, emptySet(), "isOperational")

  private val nodesAdapter: JsonAdapter<List<DalmedexNode>> = moshi.adapter<List<DalmedexNode>>(Types.newParameterizedType(List::class.java, DalmedexNode::class.java), emptySet(), "nodes")

  override fun fromJson(reader: JsonReader): DalmedexDeviceInfo {
    var name: String? = null
    var isOperational: Boolean? = null
    var siteId: String? = null
    var nodes: List<DalmedexNode>? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null for any key throws at once through unexpectedNull. The error names
        // both the Kotlin field and the JSON key.
        0 -> name = nameAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name",
            reader)
        1 -> isOperational = isOperationalAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("isOperational", "is_operational", reader)
        2 -> siteId = nameAdapter.fromJson(reader) ?: throw Util.unexpectedNull("siteId",
            "site_id", reader)
        3 -> nodes = nodesAdapter.fromJson(reader) ?: throw Util.unexpectedNull("nodes",
                "nodes", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // All four keys are required. If a key is absent, its local stays null and missingProperty
    // throws. Keys may arrive in any order, and when a key repeats, the last value wins.
    return DalmedexDeviceInfo(
        name = name ?: throw Util.missingProperty("name", "name", reader),
        isOperational = isOperational ?: throw Util.missingProperty("isOperational",
            "is_operational", reader),
        siteId = siteId ?: throw Util.missingProperty("siteId", "site_id", reader),
        nodes = nodes ?: throw Util.missingProperty("nodes", "nodes", reader)
    )
  }

  /**
   * Writes all four keys in this fixed order. A null value throws, so nullable values need the
   * adapter wrapped with nullSafe().
   */
  override fun toJson(writer: JsonWriter, value_: DalmedexDeviceInfo?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("name")
    nameAdapter.toJson(writer, value_.name)
    writer.name("is_operational")
    isOperationalAdapter.toJson(writer, value_.isOperational)
    writer.name("site_id")
    nameAdapter.toJson(writer, value_.siteId)
    writer.name("nodes")
    nodesAdapter.toJson(writer, value_.nodes)
    writer.endObject()
  }

  override fun toString(): String = buildString(37) {
      append("GeneratedJsonAdapter(")
      append("DalmedexDeviceInfo")
      append(')')
    }
}
