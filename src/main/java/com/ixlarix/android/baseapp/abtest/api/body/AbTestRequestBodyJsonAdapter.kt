/*
 * Converts AbTestRequestBody to and from JSON with Moshi. fromJson reads string values through one
 * shared String adapter and the nested object through the AssociationRequestBody adapter. It then
 * builds the result with the plain constructor when platform was present, or with a reflective
 * defaults constructor cached in constructorRef when it was absent. toJson writes all three keys
 * in a fixed order.
 */
package com.ixlarix.android.baseapp.abtest.api.body

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor
import com.squareup.moshi.internal.Util

public class AbTestRequestBodyJsonAdapter(
  moshi: Moshi
) : JsonAdapter<AbTestRequestBody>() {
  /**
   * Index order matters: selectName returns 0 for experiment, 1 for association and 2 for
   * platform, matching the when branches in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("experiment", "association",
      "platform")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "experiment")

  private val associationAdapter: JsonAdapter<AssociationRequestBody> =
      moshi.adapter(AssociationRequestBody::class.java, emptySet(), "association")

  /**
   * Filled on the first object that lacks platform; Volatile makes the stored constructor visible
   * to other threads, and a race only repeats the lookup.
   */
  @Volatile
  private var constructorRef: Constructor<AbTestRequestBody>? = null

  override fun fromJson(reader: JsonReader): AbTestRequestBody {
    var experiment: String? = null
    var association: AssociationRequestBody? = null
    var platform: String? = null
    // Bit mask of defaulted parameters still unset: -1 sets every bit, and bit 2 (value 4) stands
    // for platform, the third parameter.
    var mask = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          experiment = stringAdapter.fromJson(reader)
          if (experiment == null) {
            throw Util.unexpectedNull("experiment", "experiment", reader)
          }
        }
        1 -> {
          association = associationAdapter.fromJson(reader)
          if (association == null) {
            throw Util.unexpectedNull("association", "association", reader)
          }
        }
        2 -> {
          platform = stringAdapter.fromJson(reader)
          if (platform == null) {
            throw Util.unexpectedNull("platform", "platform", reader)
          }
          // Clears bit 2, so mask goes from -1 to 0xfffffffb, recording that platform was
          // supplied.
          mask = mask and 0xfffffffb.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Equal only when platform was read; a missing experiment or association still throws
    // missingProperty here.
    if (mask == 0xfffffffb.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return AbTestRequestBody(
          experiment = experiment ?: throw Util.missingProperty("experiment", "experiment",
              reader),
          association = association ?: throw Util.missingProperty("association", "association",
              reader),
          platform = platform as String
      )
    }
    // Platform absent: the synthetic constructor takes the three values, the mask and a marker,
    // and the still-set bit 2 makes it use the default "android" instead of the null passed.
    @Suppress("UNCHECKED_CAST")
    val localConstructor = this.constructorRef ?:
        AbTestRequestBody::class.java.getDeclaredConstructor(
        String::class.java, AssociationRequestBody::class.java, String::class.java,
        Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.constructorRef = it }
    return localConstructor.newInstance(
        experiment ?: throw Util.missingProperty("experiment", "experiment", reader),
        association ?: throw Util.missingProperty("association", "association", reader),
        platform,
        mask,
        null
    )
  }

  /**
   * A null value throws instead of writing JSON null; platform is always written, even when it
   * holds the default.
   */
  override fun toJson(writer: JsonWriter, value_: AbTestRequestBody?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("experiment")
    stringAdapter.toJson(writer, value_.experiment)
    writer.name("association")
    associationAdapter.toJson(writer, value_.association)
    writer.name("platform")
    stringAdapter.toJson(writer, value_.platform)
    writer.endObject()
  }

  /**
   * Capacity 39 is the exact length of GeneratedJsonAdapter(AbTestRequestBody).
   */
  override fun toString(): String = buildString(39) {
      append("GeneratedJsonAdapter(").append("AbTestRequestBody").append(')') }
}
