/*
 * Moshi JSON adapter for PublicTokenRequestBody that maps client_id and scope through one String
 * adapter. fromJson collects both keys in any order, requires client_id, and sets scope only if it
 * is present. toJson writes both fields every time.
 */
package com.ixlarix.android.sdk.auth.internal

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

@Suppress("NAME_SHADOWING", "DEPRECATION", "unused")
internal class PublicTokenRequestBodyJsonAdapter(moshi: Moshi) :
    JsonAdapter<PublicTokenRequestBody>() {
  private val options: JsonReader.Options = JsonReader.Options.of("client_id", "scope")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
      emptySet(), "clientId")

  override fun fromJson(reader: JsonReader): PublicTokenRequestBody {
    var clientId: String? = null
    var scope: String? = null

    reader.beginObject()
    while (reader.hasNext()) {
      // Index 0 is client_id and index 1 is scope, matching options. Unknown keys return -1 and
      // are skipped along with their values.
      when (reader.selectName(options)) {
        0 -> clientId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("clientId",
            "client_id", reader)

        1 -> scope = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("scope", "scope",
            reader)

        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // An absent client_id throws missingProperty, while an explicit null has already thrown
    // unexpectedNull during reading.
    return PublicTokenRequestBody(
        clientId = clientId ?: throw Util.missingProperty("clientId", "client_id", reader)
      ).apply { 
          // Without a scope key, the default mobile stays.
          this.scope = scope ?: this.scope
      }
  }

  override fun toJson(writer: JsonWriter, value_: PublicTokenRequestBody?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("client_id")
    stringAdapter.toJson(writer, value_.clientId)
    writer.name("scope")
    stringAdapter.toJson(writer, value_.scope)
    writer.endObject()
  }

  /**
   * 44 is the exact length: 21 prefix characters, 22 for the class name and one parenthesis.
   */
  override fun toString(): String = buildString(44) {
      append("GeneratedJsonAdapter(").append("PublicTokenRequestBody").append(')')
    }
}
