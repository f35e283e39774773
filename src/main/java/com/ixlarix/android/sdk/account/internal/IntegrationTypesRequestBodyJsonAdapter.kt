/*
 * Reads and writes IntegrationTypesRequestBody, whose single property has a default. fromJson uses
 * a bit mask to track whether integration_types was present. If it was, fromJson calls the normal
 * constructor. Otherwise it calls Kotlin's default-arguments constructor, found by reflection and
 * cached in constructorRef, so the declared default fills the field.
 */
package com.ixlarix.android.sdk.account.internal

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * A generated [JsonAdapter] for [IntegrationTypesRequestBody].
 */
internal class IntegrationTypesRequestBodyJsonAdapter(moshi: Moshi) : JsonAdapter<IntegrationTypesRequestBody>() {
  private val options: JsonReader.Options = JsonReader.Options.of("integration_types")

  private val typesAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "types")

  /**
   * Volatile so that a constructor stored by one thread is visible to others; two threads may both
   * look it up, which only repeats the reflection.
   */
  @Volatile
  private var constructorRef: Constructor<IntegrationTypesRequestBody>? = null


  override fun toString(): String = StringBuilder(49).append("GeneratedJsonAdapter(").append("IntegrationTypesRequestBody").append(')').toString()

  override fun fromJson(reader: JsonReader): IntegrationTypesRequestBody {
    var types_: String? = null
    // Each set bit marks a parameter that still needs its default; -1 starts with every bit set.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(this.options)) {
        0 -> {
          types_ = this.typesAdapter.fromJson(reader) ?: throw Util.unexpectedNull("types_", "integration_types", reader)
          // Clearing bit 0 records that types was read: -1 and inv(1) gives -2, which is
          // 0xfffffffe.
          mask0 = mask0 and (0x00000001.inv())
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    if (mask0 == 0xfffffffe.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return IntegrationTypesRequestBody(
          types = types_ as String
      )
    } else {
      // The (String, Int, marker) signature matches the default-arguments constructor; passing
      // types_ as null with mask -1 makes that constructor use the declared default.
      val localConstructor: Constructor<IntegrationTypesRequestBody> = this.constructorRef ?:
          IntegrationTypesRequestBody::class.java.getDeclaredConstructor(String::class.java,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          this.constructorRef = it }
      // Call the synthetic constructor with default mask values and a default constructor marker
      return localConstructor.newInstance(
          types_,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: IntegrationTypesRequestBody?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("integration_types")
    this.typesAdapter.toJson(writer, value_.types)
    writer.endObject()
  }
}
