/*
 * Converts ExtendTicketRequestBody to and from a JSON object with the keys scheduled_end_quote_id,
 * quote_ids and type. The Kotlin properties are nullable, but reading treats all three as
 * required. One shared String adapter reads each value; an explicit null fails at once, and a key
 * that never appears fails after the object ends. Unknown keys are skipped, and a repeated key
 * keeps its last value.
 */
package com.ixlarix.android.sdk.ticket.internal

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class ExtendTicketRequestBodyJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ExtendTicketRequestBody>() {
  private val options: JsonReader.Options = JsonReader.Options.of("scheduled_end_quote_id",
      "quote_ids", "type")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "scheduledEndQuoteId")

  override fun fromJson(reader: JsonReader): ExtendTicketRequestBody {
    var scheduledEndQuoteId: String? = null
    var quoteIds: String? = null
    var type: String? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> scheduledEndQuoteId = stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("scheduledEndQuoteId", "scheduled_end_quote_id", reader)
        1 -> quoteIds = stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("quoteIds", "quote_ids", reader)
        2 -> type = stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("type", "type", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Missing keys are checked in constructor order, so {"type":"x"} fails on scheduledEndQuoteId
    // before quoteIds is checked.
    return ExtendTicketRequestBody(
        scheduledEndQuoteId = scheduledEndQuoteId ?:
            throw Util.missingProperty("scheduledEndQuoteId", "scheduled_end_quote_id", reader),
        quoteIds = quoteIds ?: throw Util.missingProperty("quoteIds", "quote_ids", reader),
        type = type ?: throw Util.missingProperty("type", "type", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: ExtendTicketRequestBody?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Writes all three keys in a fixed order, passing each property through the same String
    // adapter.
    writer.beginObject()
    writer.name("scheduled_end_quote_id")
    stringAdapter.toJson(writer, value_.scheduledEndQuoteId)
    writer.name("quote_ids")
    stringAdapter.toJson(writer, value_.quoteIds)
    writer.name("type")
    stringAdapter.toJson(writer, value_.type)
    writer.endObject()
  }

  override fun toString(): String = buildString(45) {
      append("GeneratedJsonAdapter(").append("ExtendTicketRequestBody").append(')')
  }
}
