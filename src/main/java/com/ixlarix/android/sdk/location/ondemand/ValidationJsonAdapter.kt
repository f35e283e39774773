/*
 * Converts Validation to and from JSON with Moshi, mapping the key "validation_steps" to
 * validationSteps through a List<Step> adapter taken from the supplied Moshi. fromJson walks the
 * object and records in a bitmask whether the key appeared. It then builds the result through the
 * primary constructor, or through Validation's default-argument constructor when the key was
 * absent; that constructor is cached after first use. toJson always writes the key, even for an
 * empty list.
 */
package com.ixlarix.android.sdk.location.ondemand

import com.ixlarix.android.sdk.validation.Step
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.lang.reflect.Constructor
import com.squareup.moshi.internal.Util

class ValidationJsonAdapter(moshi: Moshi) : JsonAdapter<Validation>() {
  private val options: JsonReader.Options = JsonReader.Options.of("validation_steps")

  private val validationStepsAdapter: JsonAdapter<List<Step>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Step::class.java),
      emptySet(), "validationSteps")

  @Volatile
  private var constructorRef: Constructor<Validation>? = null

  override fun toString(): String = buildString(32) {
      append("GeneratedJsonAdapter(").append("Validation").append(')') }

  override fun fromJson(reader: JsonReader): Validation {
    var validationSteps: List<Step>? = null
    // Each cleared bit marks a property that was present in the JSON
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // A present key whose value is JSON null is rejected here rather than falling back to
          // the default.
          validationSteps = validationStepsAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("validationSteps", "validation_steps", reader)
          // Only bit 0 is cleared. A repeated key overwrites the earlier list and clears the same
          // bit again.
          mask0 = mask0 and 1.inv()
        }

        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // -1 with bit 0 cleared is -2, meaning validation_steps was read, so the ordinary constructor
    // can be called directly.
    if (mask0 == -2) {
      return Validation(
          validationSteps = validationSteps as List<Step>
      )
    }
    // Missing properties get their defaults through the synthetic constructor
    val localConstructor: Constructor<Validation> = this.constructorRef
        ?: Validation::class.java.getDeclaredConstructor(List::class.java,
            Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          this.constructorRef = it }
    // Here mask0 is still -1, so bit 0 tells the default-argument constructor to use emptyList()
    // and ignore the null argument. The trailing null fills the marker parameter.
    return localConstructor.newInstance(
        validationSteps,
        mask0,
        null
    )
  }

  override fun toJson(writer: JsonWriter, value_: Validation?) {
        if (value_ == null) {
          throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
    writer.beginObject()
    writer.name("validation_steps")
    validationStepsAdapter.toJson(writer, value_.validationSteps)
    writer.endObject()
  }
}
