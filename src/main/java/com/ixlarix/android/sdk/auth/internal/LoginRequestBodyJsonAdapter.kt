/*
 * Moshi JSON adapter for LoginRequestBody that reads and writes all five wire fields through one
 * String adapter. fromJson collects the fields into nullable locals in any order, builds the
 * object from the three constructor fields, and then applies the two body properties. toJson
 * writes all five names in a fixed order.
 */
package com.ixlarix.android.sdk.auth.internal

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

@Suppress("NAME_SHADOWING", "DEPRECATION", "unused")
internal class LoginRequestBodyJsonAdapter(moshi: Moshi) : JsonAdapter<LoginRequestBody>() {
  /**
   * The index order here is the order that fromJson's when branches match on: client_id is 0 and
   * scope is 4.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("client_id", "customer_email",
      "customer_password", "grant_type", "scope")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
      emptySet(), "clientId")

  override fun fromJson(reader: JsonReader): LoginRequestBody {
    var clientId: String? = null
    var email: String? = null
    var password: String? = null
    var grantType: String? = null
    var scope: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // A repeated key overwrites the earlier value, and an explicit JSON null throws instead of
      // falling back to a default.
      when (reader.selectName(options)) {
        0 -> clientId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("clientId",
            "client_id", reader)

        1 -> email = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("email",
            "customer_email", reader)

        2 -> password = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("password",
            "customer_password", reader)

        3 -> grantType = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("grantType",
            "grant_type", reader)
        4 -> scope = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("scope", "scope",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A missing client_id becomes an empty string, while a missing email or password throws
    // missingProperty.
    return LoginRequestBody(
        clientId = clientId ?: "",
        email = email ?: throw Util.missingProperty("email", "customer_email", reader),
        password = password ?: throw Util.missingProperty("password", "customer_password", reader)
      ).apply {
          // A field absent from the JSON keeps its default, so an object with only email and
          // password yields grant_type password and scope mobile.
          this.grantType = grantType ?: this.grantType
          this.scope = scope ?: this.scope
      }
  }

  override fun toJson(writer: JsonWriter, value_: LoginRequestBody?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("client_id")
    stringAdapter.toJson(writer, value_.clientId)
    writer.name("customer_email")
    stringAdapter.toJson(writer, value_.email)
    writer.name("customer_password")
    stringAdapter.toJson(writer, value_.password)
    writer.name("grant_type")
    stringAdapter.toJson(writer, value_.grantType)
    writer.name("scope")
    stringAdapter.toJson(writer, value_.scope)
    writer.endObject()
  }

  /**
   * A capacity of 38 is the exact length: 21 characters of prefix, 16 of the class name and one
   * closing parenthesis.
   */
  override fun toString(): String = buildString(38) {
      append("GeneratedJsonAdapter(").append("LoginRequestBody").append(')')
    }
}
