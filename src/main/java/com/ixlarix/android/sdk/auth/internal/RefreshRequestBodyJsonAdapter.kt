/*
 * Moshi JSON adapter for RefreshRequestBody that covers refresh_token and grant_type with a single
 * String adapter. fromJson reads keys in any order into nullable locals, builds the object from
 * the refresh token, and then overrides the grant type only if it appeared. toJson emits both
 * fields.
 */
package com.ixlarix.android.sdk.auth.internal

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

@Suppress("NAME_SHADOWING", "DEPRECATION", "unused")
internal class RefreshRequestBodyJsonAdapter(moshi: Moshi) : JsonAdapter<RefreshRequestBody>() {
  private val options: JsonReader.Options = JsonReader.Options.of("refresh_token", "grant_type")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
      emptySet(), "refreshToken")

  override fun fromJson(reader: JsonReader): RefreshRequestBody {
    var refreshToken: String? = null
    var grantType: String? = null

    reader.beginObject()
    while (reader.hasNext()) {
      // Duplicate keys keep the last value, and a JSON null for either key throws unexpectedNull
      // instead of using the default.
      when (reader.selectName(options)) {
        0 -> refreshToken = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
            "refreshToken", "refresh_token", reader)

        1 -> grantType = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("grantType",
            "grant_type", reader)

        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // refresh_token is the only required key; without it, missingProperty is thrown after the
    // object is closed.
    return RefreshRequestBody(
        refreshToken = refreshToken ?: throw Util.missingProperty("refreshToken", "refresh_token",
            reader)
      ).apply { 
          // For an object holding only refresh_token, grantType stays refresh_token, and a
          // supplied grant_type replaces it.
          this.grantType = grantType ?: this.grantType
      }
  }

  override fun toJson(writer: JsonWriter, value_: RefreshRequestBody?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("refresh_token")
    stringAdapter.toJson(writer, value_.refreshToken)
    writer.name("grant_type")
    stringAdapter.toJson(writer, value_.grantType)
    writer.endObject()
  }

  /**
   * 40 is the exact length: a 21-character prefix, an 18-character name and one parenthesis.
   */
  override fun toString(): String = buildString(40) {
      append("GeneratedJsonAdapter(").append("RefreshRequestBody").append(')')
    }
}
