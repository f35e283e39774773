/*
 * Reads and writes ForgotPasswordRequestBody as a JSON object with a single "email" key. fromJson
 * skips any other keys and throws if email is null or absent. toJson rejects a null body and
 * writes just that key.
 */
package com.ixlarix.android.sdk.account.internal

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * A generated [JsonAdapter] for [ForgotPasswordRequestBody].
 */
internal class ForgotPasswordRequestBodyJsonAdapter(moshi: Moshi) : JsonAdapter<ForgotPasswordRequestBody>() {
  private val options: JsonReader.Options = JsonReader.Options.of("email")

  private val emailAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "email")

  override fun toString(): String = StringBuilder(47).append("GeneratedJsonAdapter(").append("ForgotPasswordRequestBody").append(')').toString()

  override fun fromJson(reader: JsonReader): ForgotPasswordRequestBody {
    var email_: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(this.options)) {
        // A null value throws here; an absent key throws later, when the body is constructed.
        0 -> email_ = this.emailAdapter.fromJson(reader) ?: throw Util.unexpectedNull("email", "email", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return ForgotPasswordRequestBody(
        email = email_ ?: throw Util.missingProperty("email", "email", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: ForgotPasswordRequestBody?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("email")
    this.emailAdapter.toJson(writer, value_.email)
    writer.endObject()
  }
}
