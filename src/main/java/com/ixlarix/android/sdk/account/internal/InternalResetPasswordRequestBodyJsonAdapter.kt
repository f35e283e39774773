/*
 * Converts InternalResetPasswordRequestBody to and from a JSON object with the keys client_id,
 * email, password, password_reset_token and scope. One String adapter reads and writes all five
 * keys. fromJson collects each key into a local and records in mask0 whether client_id was seen.
 * It then builds the object through either the plain constructor or a cached reflective defaults
 * constructor, and sets scope afterwards because scope is not a constructor argument. toJson
 * writes all five keys in a fixed order.
 */
package com.ixlarix.android.sdk.account.internal

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class InternalResetPasswordRequestBodyJsonAdapter(
  moshi: Moshi
) : JsonAdapter<InternalResetPasswordRequestBody>() {
  /**
   * selectName returns indices in this order, so 0 is client_id and 4 is scope, and the when
   * branches in fromJson depend on it.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("client_id", "email", "password",
      "password_reset_token", "scope")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "clientId")

  /**
   * Volatile so that a constructor looked up by one thread is visible to the others; concurrent
   * first calls may each look it up before one is stored, which only repeats the lookup.
   */
  @Volatile
  private var constructorCache: Constructor<InternalResetPasswordRequestBody>? = null

  override fun fromJson(reader: JsonReader): InternalResetPasswordRequestBody {
    var clientId: String? = null
    var email: String? = null
    var password: String? = null
    var passwordResetToken: String? = null
    var scope: String? = null
    // Each set bit marks a constructor parameter whose default should be used, and starting at -1
    // (all bits set) means every parameter is defaulted until it is read.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          clientId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("clientId",
              "client_id", reader)
          // Clears bit 0 for clientId: -1 and 0xfffffffe gives 0xfffffffe, the value tested after
          // the loop.
          mask0 = mask0 and (1.inv())
        }
        1 -> {
          email = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("email", "email",
              reader)
        }
        2 -> {
          password = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("password",
              "password", reader)
        }
        3 -> {
          passwordResetToken = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
              "passwordResetToken", "password_reset_token", reader)
        }
        4 -> {
          // scope will be mapped in 'apply'
          scope = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("scope", "scope",
              reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // mask0 equals 0xfffffffe only when client_id was read; otherwise it stays -1 and the defaults
    // constructor supplies clientId. email, password and password_reset_token have no default, so
    // leaving any of them out throws missingProperty on either path.
    val result = if (mask0 == 0xfffffffe.toInt()) {
      // clientId was read, so the primary constructor can be used directly
      InternalResetPasswordRequestBody(
          clientId = clientId as String,
          email = email ?: throw Util.missingProperty("email", "email", reader),
          password = password ?: throw Util.missingProperty("password", "password", reader),
          passwordResetToken = passwordResetToken ?: throw
              Util.missingProperty("passwordResetToken", "password_reset_token", reader)
      ).apply {
        // When the scope key is missing, the object keeps whatever scope its constructor set.
        this.scope = scope ?: this.scope
      }
    } else {
      // Reflectively create the defaults constructor once and cache it
      val localConstructor: Constructor<InternalResetPasswordRequestBody> =
          constructorCache ?: InternalResetPasswordRequestBody::class.java.getDeclaredConstructor(
              String::class.java, String::class.java, String::class.java, String::class.java,
              Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
            constructorCache = it
          }
      // The arguments are the four strings, the mask that says which of them to replace with
      // defaults, and a null marker matching DEFAULT_CONSTRUCTOR_MARKER; clientId may be null here
      // because bit 0 of the mask makes the constructor use its default.
      localConstructor.newInstance(
          clientId,
          email ?: throw Util.missingProperty("email", "email", reader),
          password ?: throw Util.missingProperty("password", "password", reader),
          passwordResetToken ?: throw Util.missingProperty("passwordResetToken",
              "password_reset_token", reader),
          mask0,
          null
      ).apply {
        this.scope = scope ?: this.scope
      }
    }
    
    return result
  }

  /**
   * The capacity 54 is exactly 21 characters of prefix, 32 of the class name and 1 for the closing
   * parenthesis.
   */
  override fun toString(): String = buildString(54) {
      append("GeneratedJsonAdapter(").append("InternalResetPasswordRequestBody").append(')')
    }

  /**
   * A null value throws rather than being written as JSON null, and scope is always written even
   * though fromJson treats it as optional.
   */
  override fun toJson(writer: JsonWriter, value_: InternalResetPasswordRequestBody?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("client_id")
    stringAdapter.toJson(writer, value_.clientId)
    writer.name("email")
    stringAdapter.toJson(writer, value_.email)
    writer.name("password")
    stringAdapter.toJson(writer, value_.password)
    writer.name("password_reset_token")
    stringAdapter.toJson(writer, value_.passwordResetToken)
    writer.name("scope")
    stringAdapter.toJson(writer, value_.scope)
    writer.endObject()
  }
}
