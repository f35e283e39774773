/*
 * Reads and writes PhoneVerificationRequestBody as a JSON object whose only recognised key is
 * phone_number. Any other keys are skipped while reading, and the value must be a non-null string.
 */
package com.ixlarix.android.sdk.account.internal

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class PhoneVerificationRequestBodyJsonAdapter(
    moshi: Moshi
) : JsonAdapter<PhoneVerificationRequestBody>() {
  private val options: JsonReader.Options = JsonReader.Options.of("phone_number")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "phoneNumber")

  override fun fromJson(reader: JsonReader): PhoneVerificationRequestBody {
    var phoneNumber: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName yields 0 for phone_number and -1 for any other key.
      when (reader.selectName(options)) {
        0 -> {
          phoneNumber = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("phoneNumber",
              "phone_number", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // An empty object {} reaches this point with phoneNumber still null and throws
    // missingProperty.
    val result = PhoneVerificationRequestBody(
        phoneNumber = phoneNumber ?: throw Util.missingProperty("phoneNumber", "phone_number",
            reader)
    )
    
    return result
  }

  /**
   * The capacity 50 equals the 21-character prefix, the 28-character class name and the closing
   * parenthesis.
   */
  override fun toString(): String = buildString(50) {
      append("GeneratedJsonAdapter(").append("PhoneVerificationRequestBody").append(')')
    }

  /**
   * Always writes exactly one key, and a null value throws instead of being written as JSON null.
   */
  override fun toJson(writer: JsonWriter, value_: PhoneVerificationRequestBody?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("phone_number")
    stringAdapter.toJson(writer, value_.phoneNumber)
    writer.endObject()
  }
}
