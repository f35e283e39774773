/*
 * Converts FailedTicketRequestBody to and from JSON. Only amount is required when reading. It goes
 * through a non-null String adapter, so a JSON null throws unexpectedNull, and an absent key
 * throws missingProperty once the object closes. The two token fields use a nullable adapter, so a
 * null or missing value just leaves them null. Unknown keys are skipped.
 */
package com.ixlarix.android.sdk.ticket.internal

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class FailedTicketRequestBodyJsonAdapter(
  moshi: Moshi
) : JsonAdapter<FailedTicketRequestBody>() {
  private val options: JsonReader.Options = JsonReader.Options.of("amount", "saved_payment_token",
      "payment_method_nonce")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "amount")

  /**
   * Nullable adapter, so saved_payment_token and payment_method_nonce accept JSON null without
   * throwing.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "savedPaymentToken")

  override fun fromJson(reader: JsonReader): FailedTicketRequestBody {
    var amount: String? = null
    var savedPaymentToken: String? = null
    var nonceToken: String? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> amount = stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("amount", "amount", reader)
        1 -> savedPaymentToken = nullableStringAdapter.fromJson(reader)
        2 -> nonceToken = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // For example, {"amount":"5"} yields null for both savedPaymentToken and nonceToken, while
    // {"saved_payment_token":"t"} throws because amount is missing.
    return FailedTicketRequestBody(
        amount = amount ?: throw Util.missingProperty("amount", "amount", reader),
        savedPaymentToken = savedPaymentToken,
        nonceToken = nonceToken
    )
  }

  override fun toJson(writer: JsonWriter, value_: FailedTicketRequestBody?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Names all three keys in a fixed order; the property nonceToken is written under
    // payment_method_nonce.
    writer.beginObject()
    writer.name("amount")
    stringAdapter.toJson(writer, value_.amount)
    writer.name("saved_payment_token")
    nullableStringAdapter.toJson(writer, value_.savedPaymentToken)
    writer.name("payment_method_nonce")
    nullableStringAdapter.toJson(writer, value_.nonceToken)
    writer.endObject()
  }

  override fun toString(): String = buildString(45) {
      append("GeneratedJsonAdapter(").append("FailedTicketRequestBody").append(')')
  }
}
