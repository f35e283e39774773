/*
 * Converts CreateTokenizedBusinessProfileRequestBody to and from JSON by hand, using Moshi's
 * streaming reader and writer. fromJson reads fields in any order and records in a bit mask
 * whether label appeared. That mask chooses between the plain constructor and a reflective call to
 * the Kotlin default-argument constructor, which is cached after its first lookup. toJson writes
 * all three names in a fixed order.
 */
package com.ixlarix.android.sdk.payments.internal

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class CreateTokenizedBusinessProfileRequestBodyJsonAdapter(
  moshi: Moshi
) : JsonAdapter<CreateTokenizedBusinessProfileRequestBody>() {
  /**
   * The order of the names sets the indices that selectName returns: 0 for email, 1 for
   * payment_method_nonce and 2 for label.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("email",
      "payment_method_nonce", "label")

  /**
   * A single String adapter reads and writes all three fields.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "email")

  /**
   * The constructor is looked up lazily and kept for later calls; volatile makes the stored
   * reference visible to other threads.
   */
  @Volatile
  private var constructorRef: Constructor<CreateTokenizedBusinessProfileRequestBody>? = null

  override fun fromJson(reader: JsonReader): CreateTokenizedBusinessProfileRequestBody {
    var email: String? = null
    var paymentMethodNonce: String? = null
    var label: String? = null
    // Every bit starts set, meaning "use the default". Bit 2 (value 4) stands for label, the third
    // constructor parameter.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> email = stringAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("email", "email", reader)
        1 -> paymentMethodNonce = stringAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("paymentMethodNonce", "payment_method_nonce", reader)
        2 -> {
          label = stringAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("label", "label", reader)
          // Clearing bit 2 marks label as supplied, so -1 becomes -5 (0xfffffffb).
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        -1 -> {
          // selectName returned -1 for an unrecognised name, so both the name and its value are
          // skipped.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Equality means label was read. Every parameter is then known, so the ordinary constructor
    // runs and the `as String` cast cannot fail.
    if (mask0 == 0xfffffffb.toInt()) {
      return CreateTokenizedBusinessProfileRequestBody(
          email = email ?: throw Util.missingProperty("email", "email", reader),
          paymentMethodNonce = paymentMethodNonce ?: throw
              Util.missingProperty("paymentMethodNonce", "payment_method_nonce", reader),
          label = label as String
      )
    } else {
      // Reached only when label was absent. The synthetic constructor takes the mask and a marker
      // and fills label from its declared default. Threads that race may each look the constructor
      // up; the last write is kept.
      val localConstructor: Constructor<CreateTokenizedBusinessProfileRequestBody> =
          this.constructorRef ?:
          CreateTokenizedBusinessProfileRequestBody::class.java.getDeclaredConstructor(String::class.java,
              String::class.java, String::class.java, Int::class.javaPrimitiveType,
              Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // With mask -1, the null passed for label is replaced by the default empty string.
      return localConstructor.newInstance(
          email ?: throw Util.missingProperty("email", "email", reader),
          paymentMethodNonce ?: throw Util.missingProperty("paymentMethodNonce",
              "payment_method_nonce", reader),
          label,
          mask0,
          null
      )
    }
  }

  /**
   * A null value throws instead of writing JSON null, as the message says.
   */
  override fun toJson(writer: JsonWriter, value_: CreateTokenizedBusinessProfileRequestBody?):
      Unit {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("email")
    stringAdapter.toJson(writer, value_.email)
    writer.name("payment_method_nonce")
    stringAdapter.toJson(writer, value_.paymentMethodNonce)
    writer.name("label")
    stringAdapter.toJson(writer, value_.label)
    writer.endObject()
  }

  /**
   * The capacity of 63 equals the 21 characters of the prefix, plus 41 for the class name, plus 1
   * for the closing parenthesis.
   */
  override fun toString(): String = buildString(63) {
      append("GeneratedJsonAdapter(").append("CreateTokenizedBusinessProfileRequestBody")
          .append(')') }
}
