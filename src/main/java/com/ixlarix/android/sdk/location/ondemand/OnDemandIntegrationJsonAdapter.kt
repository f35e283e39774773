/*
 * Converts OnDemandIntegration to and from JSON with Moshi, passing the boolean and the nested
 * Validation to adapters obtained once from Moshi. Reading records in a bitmask which keys
 * appeared. It then calls the normal constructor, or, when a key was absent, a cached reflective
 * constructor that applies the Kotlin defaults. Writing always emits both keys.
 */
package com.ixlarix.android.sdk.location.ondemand

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class OnDemandIntegrationJsonAdapter(
  moshi: Moshi
) : JsonAdapter<OnDemandIntegration>() {
  /**
   * selectName returns the index in this list, so 0 means enabled and 1 means validation;
   * reordering it means renumbering the when branches.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("enabled", "validation")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
      emptySet(), "enabled")

  private val validationAdapter: JsonAdapter<Validation> = moshi.adapter(Validation::class.java,
      emptySet(), "validation")

  @Volatile
  private var constructorRef: Constructor<OnDemandIntegration>? = null

  override fun toString(): String = buildString(41) {
      append("GeneratedJsonAdapter(").append("OnDemandIntegration").append(')')
  }

  override fun fromJson(reader: JsonReader): OnDemandIntegration {
    var enabled: Boolean? = false
    var validation: Validation? = null
    // Starts with every bit set; bit 1 stands for enabled and bit 2 for validation, and each is
    // cleared when its key is read.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          enabled = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("enabled", "enabled",
              reader)
          mask0 = mask0 and (1.inv())
        }
        1 -> {
          validation = validationAdapter.fromJson(reader) ?: throw Util.unexpectedNull("validation",
              "validation", reader)
          mask0 = mask0 and (2.inv())
        }
      }
    }
    reader.endObject()
    // 0xFFFFFFFC has only the two low bits cleared. With JSON {"enabled":true} alone, mask0
    // becomes -2, so validation falls back to Validation().
    return if (mask0 == 0xFFFFFFFC.toInt()) {
      // Every property was present, so the primary constructor is called directly
      OnDemandIntegration(
          enabled = enabled!!,
          validation = validation as Validation
      )
    } else {
      // Missing properties are filled in by the synthetic defaults constructor using the mask
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<OnDemandIntegration> =
          this.constructorRef ?: OnDemandIntegration::class.java.getDeclaredConstructor(
              Boolean::class.javaPrimitiveType,
              Validation::class.java,
              Int::class.javaPrimitiveType,
              Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // The trailing null fills the marker parameter, and values whose bit is still set are
      // replaced by defaults.
      localConstructor.newInstance(
          enabled,
          validation,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: OnDemandIntegration?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("enabled")
    booleanAdapter.toJson(writer, value_.enabled)
    writer.name("validation")
    validationAdapter.toJson(writer, value_.validation)
    writer.endObject()
  }
}
