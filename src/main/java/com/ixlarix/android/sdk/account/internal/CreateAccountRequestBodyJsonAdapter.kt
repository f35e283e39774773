/*
 * Converts a CreateAccountRequestBody to and from a JSON object with snake_case keys. fromJson
 * reads keys in any order into nullable locals and skips unknown ones. It then builds the body and
 * throws if a required key was absent. toJson writes all six keys in a fixed order. One String
 * adapter handles email, first_name, last_name and password, a nullable String adapter handles
 * phone_number, and a Boolean adapter handles marketing_allowed.
 */
package com.ixlarix.android.sdk.account.internal

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * A generated [JsonAdapter] for [CreateAccountRequestBody].
 */
public class CreateAccountRequestBodyJsonAdapter(moshi: Moshi) : JsonAdapter<CreateAccountRequestBody>() {
  /**
   * The index order here must match the when branches in fromJson: selectName returns 0 for
   * "email" up to 5 for "marketing_allowed", and -1 for any other key.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("email", "first_name",
      "last_name", "password", "phone_number", "marketing_allowed")

  /**
   * Shared by all four required String fields in both directions, not only email.
   */
  private val emailAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "email")

  private val phoneNumberAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "phoneNumber")

  private val marketingAllowedAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
      emptySet(), "isMarketingAllowed")

  override fun toString(): String = StringBuilder(46).append("GeneratedJsonAdapter(").append("CreateAccountRequestBody").append(')').toString()

  override fun fromJson(reader: JsonReader): CreateAccountRequestBody {
    // Locals start null so that, after the loop, a key that never appeared can be told apart from
    // one that did.
    var email_: String? = null
    var firstName_: String? = null
    var lastName_: String? = null
    var password_: String? = null
    var phoneNumber_: String? = null
    var isMarketingAllowed_: Boolean? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(this.options)) {
        // A JSON null for a required key throws here at once, while an absent key is caught after
        // the loop: {"email": null} fails on this line, but {} fails at construction.
        0 -> email_ = this.emailAdapter.fromJson(reader) ?: throw Util.unexpectedNull("email", "email", reader)
        1 -> firstName_ = this.emailAdapter.fromJson(reader) ?: throw Util.unexpectedNull("firstName", "first_name", reader)
        2 -> lastName_ = this.emailAdapter.fromJson(reader) ?: throw Util.unexpectedNull("lastName", "last_name", reader)
        3 -> password_ = this.emailAdapter.fromJson(reader) ?: throw Util.unexpectedNull("password", "password", reader)
        // phone_number is the only key that may be null or absent; in both cases the body gets
        // null.
        4 -> phoneNumber_ = this.phoneNumberAdapter.fromJson(reader)
        5 -> isMarketingAllowed_ = this.marketingAllowedAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isMarketingAllowed", "marketing_allowed", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A required local that is still null means its key never appeared, so missingProperty throws
    // with both the Kotlin property name and the JSON key.
    return CreateAccountRequestBody(
        email = email_ ?: throw Util.missingProperty("email", "email", reader),
        firstName = firstName_ ?: throw Util.missingProperty("firstName", "first_name", reader),
        lastName = lastName_ ?: throw Util.missingProperty("lastName", "last_name", reader),
        password = password_ ?: throw Util.missingProperty("password", "password", reader),
        phoneNumber = phoneNumber_,
        isMarketingAllowed = isMarketingAllowed_ ?: throw Util.missingProperty("isMarketingAllowed", "marketing_allowed", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: CreateAccountRequestBody?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("email")
    this.emailAdapter.toJson(writer, value_.email)
    writer.name("first_name")
    this.emailAdapter.toJson(writer, value_.firstName)
    writer.name("last_name")
    this.emailAdapter.toJson(writer, value_.lastName)
    writer.name("password")
    this.emailAdapter.toJson(writer, value_.password)
    // A null phoneNumber goes through the nullable adapter; whether the key then appears as null
    // depends on the writer's serializeNulls setting.
    writer.name("phone_number")
    this.phoneNumberAdapter.toJson(writer, value_.phoneNumber)
    writer.name("marketing_allowed")
    this.marketingAllowedAdapter.toJson(writer, value_.isMarketingAllowed)
    writer.endObject()
  }
}
