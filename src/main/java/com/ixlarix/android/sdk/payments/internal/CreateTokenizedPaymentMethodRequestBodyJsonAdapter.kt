/*
 * Converts CreateTokenizedPaymentMethodRequestBody to and from JSON by hand with Moshi's streaming
 * API. fromJson collects the three fields in any order and skips unknown names. A bit mask tracks
 * whether label, the only parameter with a default, was present. Without label, the cached
 * reflective default-argument constructor is used; otherwise the plain constructor runs. toJson
 * always writes payment_method_nonce, label and is_default in that order.
 */
package com.ixlarix.android.sdk.payments.internal

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class CreateTokenizedPaymentMethodRequestBodyJsonAdapter(
  moshi: Moshi
) : JsonAdapter<CreateTokenizedPaymentMethodRequestBody>() {
  /**
   * The name order sets the selectName indices: 0 for payment_method_nonce, 1 for label and 2 for
   * is_default.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("payment_method_nonce", "label",
      "is_default")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "paymentMethodNonce")

  /**
   * The adapter is built for the primitive boolean type, matching the non-null isDefault
   * parameter.
   */
  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
      emptySet(), "isDefault")

  /**
   * The reflective constructor is looked up once and cached here; volatile makes the stored
   * reference visible to other threads.
   */
  @Volatile
  private var constructorRef: Constructor<CreateTokenizedPaymentMethodRequestBody>? = null

  override fun fromJson(reader: JsonReader): CreateTokenizedPaymentMethodRequestBody {
    var paymentMethodNonce: String? = null
    var label: String? = null
    var isDefault: Boolean? = null
    // Every bit starts set, meaning "use the default". Bit 1 (value 2) stands for label, the
    // second constructor parameter.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> paymentMethodNonce = stringAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("paymentMethodNonce", "payment_method_nonce", reader)
        1 -> {
          label = stringAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("label", "label", reader)
          // Clearing bit 1 marks label as supplied, so -1 becomes -3 (0xfffffffd).
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        // isDefault has no default value, so if it is absent the object cannot be built and a
        // missing-property error is thrown further down.
        2 -> isDefault = booleanAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("isDefault", "is_default", reader)
        -1 -> {
          // selectName returned -1 for an unrecognised name, so both the name and its value are
          // discarded.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A mask equal to -3 means label was read, so the direct constructor can run and the `as
    // String` cast holds.
    if (mask0 == 0xfffffffd.toInt()) {
      return CreateTokenizedPaymentMethodRequestBody(
          paymentMethodNonce = paymentMethodNonce ?: throw
              Util.missingProperty("paymentMethodNonce", "payment_method_nonce", reader),
          label = label as String,
          isDefault = isDefault ?: throw Util.missingProperty("isDefault", "is_default", reader)
      )
    } else {
      // Used only when label was absent. The signature lists the three fields, the int mask and
      // the marker type, in that order.
      val localConstructor: Constructor<CreateTokenizedPaymentMethodRequestBody> =
          this.constructorRef ?:
          CreateTokenizedPaymentMethodRequestBody::class.java.getDeclaredConstructor(String::class.java,
              String::class.java, Boolean::class.javaPrimitiveType, Int::class.javaPrimitiveType,
              Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // With mask -1, the null passed for label is replaced by the default empty string.
      return localConstructor.newInstance(
          paymentMethodNonce ?: throw Util.missingProperty("paymentMethodNonce",
              "payment_method_nonce", reader),
          label,
          isDefault ?: throw Util.missingProperty("isDefault", "is_default", reader),
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: CreateTokenizedPaymentMethodRequestBody?): Unit {
    // A null value throws rather than producing JSON null; a nullSafe wrapper is needed for that.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("payment_method_nonce")
    stringAdapter.toJson(writer, value_.paymentMethodNonce)
    writer.name("label")
    stringAdapter.toJson(writer, value_.label)
    writer.name("is_default")
    booleanAdapter.toJson(writer, value_.isDefault)
    writer.endObject()
  }

  /**
   * The capacity of 61 equals the 21-character prefix, plus 39 for the class name, plus 1 for the
   * closing parenthesis.
   */
  override fun toString(): String = buildString(61) {
      append("GeneratedJsonAdapter(").append("CreateTokenizedPaymentMethodRequestBody").append(')')
      }
}
