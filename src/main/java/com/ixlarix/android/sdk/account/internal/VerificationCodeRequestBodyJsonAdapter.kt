/*
 * Converts VerificationCodeRequestBody to and from JSON with Moshi. It reads keys in any order and
 * skips unknown ones. Both phone_number and verification_code must be present and non-null.
 */
package com.ixlarix.android.sdk.account.internal

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class VerificationCodeRequestBodyJsonAdapter(
    moshi: Moshi
) : JsonAdapter<VerificationCodeRequestBody>() {
    private val options: JsonReader.Options = JsonReader.Options.of("phone_number", "verification_code")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "phoneNumber")

    override fun fromJson(reader: JsonReader): VerificationCodeRequestBody {
        reader.beginObject()
        // Nullable locals mark whether each key has been seen; a repeated key overwrites the
        // earlier value.
        var phoneNumber: String? = null
        var verificationCode: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // An explicit JSON null fails at once with unexpectedNull, which names both the
                // Kotlin property and the JSON key.
                0 -> phoneNumber = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("phoneNumber", "phone_number", reader)
                1 -> verificationCode = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("verificationCode", "verification_code", reader)
            }
        }
        reader.endObject()
        // Missing keys are checked only after endObject; for example, {"phone_number":"1"} throws
        // missingProperty for verificationCode.
        return VerificationCodeRequestBody(
            phoneNumber = (phoneNumber ?: throw Util.missingProperty("phoneNumber", "phone_number", reader)),
            verificationCode = (verificationCode ?:
                 throw Util.missingProperty("verificationCode", "verification_code", reader))
        )
    }

    override fun toJson(writer: JsonWriter, value_: VerificationCodeRequestBody?) {
        // Null input is refused; wrap the adapter with nullSafe to write JSON null.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("phone_number")
        // Both values are non-null, so both keys are always written.
        stringAdapter.toJson(writer, value_.phoneNumber)
        writer.name("verification_code")
        stringAdapter.toJson(writer, value_.verificationCode)
        writer.endObject()
    }

    override fun toString(): String {
        return StringBuilder(49).append("GeneratedJsonAdapter(").append("VerificationCodeRequestBody").append(')').toString()
    }
}
