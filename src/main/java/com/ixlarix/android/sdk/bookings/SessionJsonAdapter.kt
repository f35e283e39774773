/*
 * Reads and writes Session as a JSON object with a single oauth_credentials name, and hands the
 * Token value to the adapter Moshi supplies for Token. Any other names in the input are skipped,
 * along with their values.
 */
package com.ixlarix.android.sdk.bookings

import com.ixlarix.android.sdk.auth.token.Token
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class SessionJsonAdapter(moshi: Moshi) : JsonAdapter<Session>() {
  private val options: JsonReader.Options = JsonReader.Options.of("oauth_credentials")
  private val oauthCredentialsAdapter: JsonAdapter<Token?> = moshi.adapter(Token::class.java,
      emptySet(), "oauthCredentials")

  override fun fromJson(reader: JsonReader): Session {
    var oauthCredentials: Token? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null or a Token is accepted as is; if the name appears more than once, the last
        // value wins.
        0 -> oauthCredentials = oauthCredentialsAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // If oauth_credentials is missing, the Session is built with a null Token.
    return Session(
        oauthCredentials = oauthCredentials
    )
  }

  override fun toJson(writer: JsonWriter, value: Session?) {
    // A null Session throws; callers that need to write nulls must wrap this adapter with
    // nullSafe().
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("oauth_credentials")
    // The name is always written, and the Token adapter decides how a null value appears in the
    // output.
    oauthCredentialsAdapter.toJson(writer, value.oauthCredentials)
    writer.endObject()
  }

  override fun toString(): String = buildString(29) {
    append("GeneratedJsonAdapter(").append("Session").append(')')
  }
}
