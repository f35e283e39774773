/*
 * Converts Frequency to and from a JSON object with the keys maximum and minimum, and reads both
 * values through one shared Int adapter. fromJson records in a bit mask which keys it has seen. If
 * both keys appeared, it calls the plain constructor. If either is missing, it uses a cached
 * constructor found by reflection that fills in the declared defaults. toJson writes both keys for
 * any non-null value.
 */
package com.ixlarix.android.sdk.bookings.parkingpass.shuttle

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * Provides an adapter for serializing and deserializing
 * [com.ixlarix.android.sdk.bookings.parkingpass.shuttle.Frequency] objects to/from JSON using
 * Moshi annotation-processing and code-generation.
 */
class FrequencyJsonAdapter(moshi: Moshi) : JsonAdapter<Frequency>() {
  /**
   * The index order here fixes what selectName returns: 0 for maximum and 1 for minimum.
   */
  private val options: JsonReader.Options =
      JsonReader.Options.of("maximum", "minimum")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "maximum")

  @Volatile
  private var constructorCache: Constructor<Frequency>? = null

  override fun fromJson(reader: JsonReader): Frequency {
    var `maximum`: Int? = 0
    var `minimum`: Int? = 0

    // All bits start set. Bit 0 is cleared once maximum is read and bit 1 once minimum is read, so
    // a bit that is still set means that property takes its default.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(this.options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
          continue
        }
        0 -> {
          `maximum` = this.intAdapter.fromJson(reader)
          if (`maximum` == null) {
            throw Util.unexpectedNull("maximum", "maximum", reader)
          }
          mask0 = mask0 and 1.inv()
        }
        1 -> {
          `minimum` = this.intAdapter.fromJson(reader)
          if (`minimum` == null) {
            throw Util.unexpectedNull("minimum", "minimum", reader)
          }
          mask0 = mask0 and 2.inv()
        }
      }
    }
    reader.endObject()
    // 0xfffffffc means both low bits were cleared. For example, JSON with only maximum leaves
    // mask0 at -2, so bit 1 stays set and the mask-taking constructor uses the default 0 for
    // minimum.
    return if (mask0 == 0xfffffffc.toInt()) {
      Frequency(
          maximum = `maximum`!!,
          minimum = `minimum`!!
      )
    } else {
      val localConstructor: Constructor<Frequency> = this.constructorCache ?:
          Frequency::class.java.getDeclaredConstructor(Int::class.java, Int::class.java, Int::class.java, Util.DEFAULT_CONSTRUCTOR_MARKER)
              .also { this.constructorCache = it }
      localConstructor.newInstance(
          `maximum`,
          `minimum`,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value: Frequency?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.beginObject()
    writer.name("maximum")
    this.intAdapter.toJson(writer, value.maximum)
    writer.name("minimum")
    this.intAdapter.toJson(writer, value.minimum)
    writer.endObject()
  }

  override fun toString(): String = buildString(31) {
      append("GeneratedJsonAdapter(").append("Frequency").append(')') }
}
