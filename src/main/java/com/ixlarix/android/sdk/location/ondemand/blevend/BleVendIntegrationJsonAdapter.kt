/*
 * Converts BleVendIntegration to and from JSON for Moshi, mapping the snake_case keys to
 * constructor parameters. fromJson walks the object once, hands each known key to its field
 * adapter, skips unknown keys and records in a bitmask which keys it saw. When every key is
 * present it calls the plain constructor. Otherwise it uses reflection on the Kotlin
 * default-argument constructor, so absent keys take their declared defaults. toJson writes the
 * three keys in a fixed order.
 */
package com.ixlarix.android.sdk.location.ondemand.blevend

import com.ixlarix.android.sdk.location.ondemand.Validation
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor
import com.squareup.moshi.internal.Util

class BleVendIntegrationJsonAdapter(moshi: Moshi) : JsonAdapter<BleVendIntegration>() {

  /**
   * The position of each name here is the index that selectName returns, so 0, 1 and 2 must match
   * the branches in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("enabled",
      "config_data", "validation")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
      emptySet(), "enabled")

  private val configDataAdapter: JsonAdapter<VendConfigData?> =
      moshi.adapter(VendConfigData::class.java, emptySet(), "configData")

  private val validationAdapter: JsonAdapter<Validation> = moshi.adapter(Validation::class.java,
      emptySet(), "validation")

  /**
   * The default-argument constructor is looked up on the first object with a missing key and then
   * reused; volatile lets other threads see the stored reference.
   */
  @Volatile
  private var constructorRef: Constructor<BleVendIntegration>? = null

  override fun fromJson(reader: JsonReader): BleVendIntegration {
    var enabled: Boolean = false
    reader.beginObject()
    // Each property read clears its bit; -8 means all three were present
    var mask0 = -1
    var validation: Validation? = null
    var configData: VendConfigData? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // A JSON null for enabled throws instead of falling back to false.
          enabled = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("enabled", "enabled",
              reader)
          mask0 = mask0 and 1.inv()
        }
        1 -> {
          // Null is accepted here, so an explicit null and a missing key both leave configData
          // null, but only a present key clears bit 2.
          configData = configDataAdapter.fromJson(reader)
          mask0 = mask0 and 2.inv()
        }
        2 -> {
          validation = validationAdapter.fromJson(reader) ?: throw Util.unexpectedNull("validation",
              "validation", reader)
          mask0 = mask0 and 4.inv()
        }
        -1 -> {
          // An unknown key is skipped together with its value, so the reader lands on the next
          // name.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    if (mask0 == -8) {
      return BleVendIntegration(
          enabled = enabled,
          configData = configData,
          validation = validation as Validation
      )
    }
    // Missing properties fall back to the defaults of the synthetic constructor
    val localConstructor: Constructor<BleVendIntegration> = this.constructorRef
        ?: BleVendIntegration::class.java.getDeclaredConstructor(Boolean::class.javaPrimitiveType,
            VendConfigData::class.java, Validation::class.java, Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
    // Set bits in the mask tell the constructor which arguments to replace with defaults. For
    // example, if only enabled was read, the mask is -2, so configData becomes null and validation
    // becomes Validation(), and the null passed for validation is ignored.
    return localConstructor.newInstance(
        enabled,
        configData,
        validation,
        mask0,
        null
    )
  }

  override fun toString(): String {
    // Capacity 40 fits the fixed text exactly: 21 characters for the prefix, 18 for the class name
    // and 1 for the parenthesis.
    return buildString(40) {
      append("GeneratedJsonAdapter(").append("BleVendIntegration").append(')')
    }
  }

  override fun toJson(writer: JsonWriter, value_: BleVendIntegration?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // All three names are written every time, in the same order as the options list.
    writer.beginObject()
    writer.name("enabled")
    booleanAdapter.toJson(writer, value_.enabled)
    writer.name("config_data")
    configDataAdapter.toJson(writer, value_.configData)
    writer.name("validation")
    validationAdapter.toJson(writer, value_.validation)
    writer.endObject()
  }
}
