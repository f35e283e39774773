/*
 * Reads and writes a ScanCode as a JSON object with keys "code", "format" and
 * "qr_error_correction_level". code and format share one String adapter and must be present and
 * non-null, or fromJson throws. The level goes through a nullable adapter, so both a JSON null and
 * a missing key leave it null. Unknown keys are skipped, and toJson writes the three keys in the
 * same order.
 */
package com.ixlarix.android.sdk.validation

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ScanCodeJsonAdapter(moshi: Moshi): JsonAdapter<ScanCode>() {
  private val options: JsonReader.Options = JsonReader.Options.of("code", "format",
      "qr_error_correction_level")

  /**
   * Shared by code and format; the "code" label is only what Moshi uses in its messages.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "code")

  /**
   * Kept separate because its type allows null, unlike stringAdapter.
   */
  private val qrErrorCorrectionLevelAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "qrErrorCorrectionLevel")

  override fun fromJson(reader: JsonReader): ScanCode {
    var code: String? = null
    var format: String? = null
    var qrErrorCorrectionLevel: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> code = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("code", "code",
            reader)
        1 -> format = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("format", "format",
            reader)
        // A JSON null is accepted here with no check, unlike code and format.
        2 -> qrErrorCorrectionLevel = qrErrorCorrectionLevelAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A missing qr_error_correction_level is not an error; it passes null to the constructor.
    return ScanCode(
        code = code ?: throw Util.missingProperty("code", "code", reader),
        format = format ?: throw Util.missingProperty("format", "format", reader),
        qrErrorCorrectionLevel = qrErrorCorrectionLevel
    )
  }

  /**
   * Throws on a null ScanCode; a null level is handed to the nullable adapter.
   */
  override fun toJson(writer: JsonWriter, value_: ScanCode?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("code")
    stringAdapter.toJson(writer, value_.code)
    writer.name("format")
    stringAdapter.toJson(writer, value_.format)
    writer.name("qr_error_correction_level")
    // Whether a null level produces a key in the output depends on the writer's serializeNulls
    // setting.
    qrErrorCorrectionLevelAdapter.toJson(writer, value_.qrErrorCorrectionLevel)
    writer.endObject()
  }

  /**
   * The capacity 30 fits the 30 characters of "GeneratedJsonAdapter(ScanCode)".
   */
  override fun toString(): String {
    return buildString(30) {
      append("GeneratedJsonAdapter(").append("ScanCode").append(')')
    }
  }
}
