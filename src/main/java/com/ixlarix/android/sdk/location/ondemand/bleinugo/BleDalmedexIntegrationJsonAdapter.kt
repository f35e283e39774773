/*
 * Reads and writes BleDalmedexIntegration as a JSON object with the keys "enabled", "config_data"
 * and "validation", handing each value to an adapter from the supplied Moshi. fromJson tracks
 * which keys appeared in a three-bit mask. When all three were present it calls the primary
 * constructor. Otherwise it calls the default-argument constructor, found once by reflection and
 * cached, so absent keys take the class defaults. toJson writes all three keys in a fixed order.
 */
package com.ixlarix.android.sdk.location.ondemand.bleinugo

import com.ixlarix.android.sdk.location.ondemand.Validation
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor
import com.squareup.moshi.internal.Util

class BleDalmedexIntegrationJsonAdapter(moshi: Moshi) : JsonAdapter<BleDalmedexIntegration>() {
  /**
   * The index order here sets the numbers matched in fromJson: 0 is enabled, 1 is config_data and
   * 2 is validation.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("enabled",
      "config_data",
      "validation")

  private val enabledAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
      emptySet(), "enabled")

  private val configDataAdapter: JsonAdapter<DalmedexConfigData?> =
      moshi.adapter(DalmedexConfigData::class.java, emptySet(), "configData")

  private val validationAdapter: JsonAdapter<Validation> = moshi.adapter(Validation::class.java,
      emptySet(), "validation")

  @Volatile
  private var constructorRef: Constructor<BleDalmedexIntegration>? = null

  override fun toString(): String = buildString(41) {
      append("GeneratedJsonAdapter(").append("BleDalmedexIntegration").append(')') }

  override fun fromJson(reader: JsonReader): BleDalmedexIntegration {
    // This starts as false, but for an absent key the value passed is ignored, because its mask
    // bit stays set and the constructor uses the class default.
    var enabled: Boolean? = false
    var configData: DalmedexConfigData? = null
    var validation: Validation? = null
    // Each cleared bit marks a property that was present in the JSON
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          enabled = enabledAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("enabled", "enabled", reader)
          // Bits 0, 1 and 2 belong to enabled, config_data and validation respectively.
          mask0 = mask0 and 1.inv()
        }

        1 -> {
          // A JSON null is accepted here and still counts as present.
          configData = configDataAdapter.fromJson(reader)
          mask0 = mask0 and 2.inv()
        }

        2 -> {
          validation = validationAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("validation", "validation", reader)
          mask0 = mask0 and 4.inv()
        }

        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // -8 is -1 with the low three bits cleared, meaning all three keys were read. For example,
    // with only enabled and validation present the mask is -1 & ~1 & ~4 = -6. That goes to the
    // default-argument constructor with bit 1 still set, so configData takes its default of null.
    if (mask0 == -8) {
      return BleDalmedexIntegration(
          enabled = enabled as Boolean,
          configData = configData,
          validation = validation as Validation
      )
    }
    // Missing properties get their defaults through the synthetic constructor
    val localConstructor: Constructor<BleDalmedexIntegration> = this.constructorRef
        ?: BleDalmedexIntegration::class.java.getDeclaredConstructor(Boolean::class.javaPrimitiveType,
            DalmedexConfigData::class.java, Validation::class.java, Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
    // The nullable enabled and validation values are passed as they are. Wherever a bit is still
    // set, the constructor ignores that argument and uses the default, so a null validation
    // becomes Validation().
    return localConstructor.newInstance(
        enabled,
        configData,
        validation,
        mask0,
        null
    )
  }

  override fun toJson(writer: JsonWriter, value_: BleDalmedexIntegration?) {
        if (value_ == null) {
          throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
    writer.beginObject()
    writer.name("enabled")
    this.enabledAdapter.toJson(writer, value_.enabled)
    writer.name("config_data")
    // Whether a null configData appears as JSON null or is left out depends on the writer's
    // serializeNulls setting.
    configDataAdapter.toJson(writer, value_.configData)
    writer.name("validation")
    validationAdapter.toJson(writer, value_.validation)
    writer.endObject()
  }
}
