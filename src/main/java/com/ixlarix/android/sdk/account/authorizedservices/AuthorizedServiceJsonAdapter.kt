/*
 * Converts AuthorizedService to and from a JSON object with seven snake_case keys. fromJson reads
 * the keys in any order into nullable locals, skips unknown keys, and builds the object after
 * endObject. It throws if any key was null or never seen. toJson writes all seven keys in
 * declaration order. Three shared adapters cover the field types: one for every String field, one
 * for user_id and one for active.
 */
package com.ixlarix.android.sdk.account.authorizedservices

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class AuthorizedServiceJsonAdapter(
  moshi: Moshi
) : JsonAdapter<AuthorizedService>() {
  /**
   * selectName returns a name's position in this list, so index 0 is id and index 6 is
   * refresh_token. Reordering these names requires renumbering the when branches.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "user_id", "access_token",
      "provider", "active", "expiration_date", "refresh_token")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "id")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(),
      "userId")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
      "isActive")

  override fun fromJson(reader: JsonReader): AuthorizedService {
    var id: String? = null
    // Each local stays null until its key is read, which is how the end of fromJson tells a
    // missing key from a present one.
    var userId: Long? = null
    var accessToken: String? = null
    var provider: String? = null
    var isActive: Boolean? = null
    var expirationDate: String? = null
    var refreshToken: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // -1 means the name is not among the options. Any other index picks the local to fill, and a
      // repeated key overwrites the earlier value.
      when (reader.selectName(options)) {
        0 -> {
          // A JSON null throws here instead of leaving the local null, so {"id":null} fails on id
          // even when every other key is present.
          id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        }
        1 -> {
          userId = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("userId", "user_id",
              reader)
        }
        2 -> {
          accessToken = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("accessToken",
              "access_token", reader)
        }
        3 -> {
          provider = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("provider",
              "provider", reader)
        }
        4 -> {
          isActive = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isActive",
              "active", reader)
        }
        5 -> {
          expirationDate = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
              "expirationDate", "expiration_date", reader)
        }
        6 -> {
          refreshToken = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("refreshToken",
              "refresh_token", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The properties are checked in the order written here, so when several keys are missing the
    // exception names the first of id, user_id, access_token and so on.
    return AuthorizedService(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        userId = userId ?: throw Util.missingProperty("userId", "user_id", reader),
        accessToken = accessToken ?: throw Util.missingProperty("accessToken", "access_token",
            reader),
        provider = provider ?: throw Util.missingProperty("provider", "provider", reader),
        isActive = isActive ?: throw Util.missingProperty("isActive", "active", reader),
        expirationDate = expirationDate ?: throw Util.missingProperty("expirationDate",
            "expiration_date", reader),
        refreshToken = refreshToken ?: throw Util.missingProperty("refreshToken", "refresh_token",
            reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: AuthorizedService?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value_.id)
    writer.name("user_id")
    longAdapter.toJson(writer, value_.userId)
    writer.name("access_token")
    stringAdapter.toJson(writer, value_.accessToken)
    writer.name("provider")
    stringAdapter.toJson(writer, value_.provider)
    writer.name("active")
    booleanAdapter.toJson(writer, value_.isActive)
    writer.name("expiration_date")
    stringAdapter.toJson(writer, value_.expirationDate)
    writer.name("refresh_token")
    stringAdapter.toJson(writer, value_.refreshToken)
    writer.endObject()
  }

  /**
   * The capacity of 39 is the exact length: 21 for GeneratedJsonAdapter( plus 17 for
   * AuthorizedService plus 1 for the closing parenthesis.
   */
  override fun toString(): String = buildString(39) {
      append("GeneratedJsonAdapter(").append("AuthorizedService").append(')')
    }
}
