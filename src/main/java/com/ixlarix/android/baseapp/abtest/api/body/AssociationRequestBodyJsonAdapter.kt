package com.ixlarix.android.baseapp.abtest.api.body

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * Converts AssociationRequestBody to and from JSON with Moshi, mapping analyticsId, clientId and
 * eldeZoId to analytics_id, client_id and eldezo_id. fromJson collects the three strings and then
 * calls the constructor, while toJson writes them back in the same order. No field has a default,
 * so every key is required.
 */
public class AssociationRequestBodyJsonAdapter(
  moshi: Moshi
) : JsonAdapter<AssociationRequestBody>() {
  /**
   * The option order gives indexes 0 analytics_id, 1 client_id, 2 eldezo_id, matched in
   * fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("analytics_id", "client_id",
      "eldezo_id")

  /**
   * Serves all three fields, since each is a non-null String.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "analyticsId")

  /**
   * A key whose value is JSON null throws unexpectedNull at once; unknown keys are skipped, and a
   * repeated key keeps its last value.
   */
  override fun fromJson(reader: JsonReader): AssociationRequestBody {
    var analyticsId: String? = null
    var clientId: String? = null
    var eldeZoId: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          analyticsId = stringAdapter.fromJson(reader)
          if (analyticsId == null) {
            throw Util.unexpectedNull("analyticsId", "analytics_id", reader)
          }
        }
        1 -> {
          clientId = stringAdapter.fromJson(reader)
          if (clientId == null) {
            throw Util.unexpectedNull("clientId", "client_id", reader)
          }
        }
        2 -> {
          eldeZoId = stringAdapter.fromJson(reader)
          if (eldeZoId == null) {
            throw Util.unexpectedNull("eldeZoId", "eldezo_id", reader)
          }
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Any key never seen leaves its local null, so the elvis throws missingProperty naming both
    // the Kotlin and JSON names.
    return AssociationRequestBody(
        analyticsId = analyticsId ?: throw Util.missingProperty("analyticsId", "analytics_id",
            reader),
        clientId = clientId ?: throw Util.missingProperty("clientId", "client_id", reader),
        eldeZoId = eldeZoId ?: throw Util.missingProperty("eldeZoId", "eldezo_id", reader)
      )
  }

  /**
   * Rejects a null value rather than writing JSON null; wrap with nullSafe for nullable use.
   */
  override fun toJson(writer: JsonWriter, value_: AssociationRequestBody?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("analytics_id")
    stringAdapter.toJson(writer, value_.analyticsId)
    writer.name("client_id")
    stringAdapter.toJson(writer, value_.clientId)
    writer.name("eldezo_id")
    stringAdapter.toJson(writer, value_.eldeZoId)
    writer.endObject()
  }

  /**
   * 44 is the exact length of GeneratedJsonAdapter(AssociationRequestBody).
   */
  override fun toString(): String = buildString(44) {
      append("GeneratedJsonAdapter(").append("AssociationRequestBody").append(')') }
}
