/*
 * Converts BusinessProfile to and from JSON objects with keys "id" and "email", using Long and
 * String adapters that Moshi looks up once, at construction. fromJson reads keys in any order,
 * skips unknown ones, rejects null values and requires "id". When "email" is absent, it builds the
 * object through a cached reflective constructor that applies the Kotlin default. toJson always
 * writes both keys.
 */
package com.ixlarix.android.sdk.payments.paymentmethod

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor
import com.squareup.moshi.internal.Util

/**
 * ```
 * GeneratedJsonAdapter(BusinessProfile)
 * ```
 */
class BusinessProfileJsonAdapter(moshi: Moshi) : JsonAdapter<BusinessProfile>() {
  /**
   * selectName returns the index in this list: 0 for "id", 1 for "email", and -1 for any other
   * key.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "email")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(), "id")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "email")

  @Volatile
  private var constructorRef: Constructor<BusinessProfile>? = null

  override fun fromJson(reader: JsonReader): BusinessProfile {
    var id: Long? = null
    var email: String? = null
    // Bit 1 is cleared once "email" was read, otherwise its default value is used
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id",
            reader)
        1 -> {
          email = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("email",
              "email", reader)
          // Clearing bit 1 turns -1 into -3, which tells the defaults constructor that email was
          // supplied.
          mask0 = mask0 and 2.inv()
        }
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // -3 means email was read, so the plain constructor applies; otherwise bit 1 is still set and
    // email gets its default.
    if (mask0 == -3) {
      return BusinessProfile(
          id = id ?: throw Util.missingProperty("id", "id", reader),
          email = email as String
      )
    }
    // The constructor that takes the mask and marker is looked up once and kept in the volatile
    // field.
    val localConstructor: Constructor<BusinessProfile> = this.constructorRef
        ?: BusinessProfile::class.java.getDeclaredConstructor(Long::class.javaPrimitiveType,
            String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
            .also { this.constructorRef = it }
    return localConstructor.newInstance(
        id ?: throw Util.missingProperty("id", "id", reader),
        email,
        mask0,
        /* DefaultConstructorMarker */ null
    )
  }

  override fun toJson(writer: JsonWriter, value: BusinessProfile?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    longAdapter.toJson(writer, value.id)
    writer.name("email")
    stringAdapter.toJson(writer, value.email)
    writer.endObject()
  }

  override fun toString(): String = buildString(37) {
      append("GeneratedJsonAdapter(").append("BusinessProfile").append(')') }
}
