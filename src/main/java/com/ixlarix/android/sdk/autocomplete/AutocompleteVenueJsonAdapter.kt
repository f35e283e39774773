/*
 * Converts AutocompleteVenue to and from JSON objects with Moshi. fromJson matches each key by its
 * index in options, hands the value to one of three child adapters, and records in mask0 which of
 * the defaulted fields appeared. It then builds the venue with the plain constructor, or, when a
 * defaulted field was absent, with a defaults constructor looked up by reflection and cached in
 * constructorRef. toJson always writes all six fields. id and coordinates have no defaults, so
 * they must be present and non-null.
 */
package com.ixlarix.android.sdk.autocomplete

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * ```
 * // JsonAdapter for com.ixlarix.android.sdk.autocomplete.AutocompleteVenue
 * ```
 */
class AutocompleteVenueJsonAdapter(
  moshi: Moshi
) : JsonAdapter<AutocompleteVenue>() {
  /**
   * selectName returns indexes in this order, from 0 for "id" to 5 for "coordinates", so the when
   * branches in fromJson depend on this list keeping its order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id",
      "name",
      "city",
      "state",
      "enhanced_airport",
      "coordinates")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "id")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
      "isEnhancedAirport")

  /**
   * Float is used in its boxed form because list elements are objects.
   */
  private val listOfFloatAdapter: JsonAdapter<List<Float>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Float::class.javaObjectType),
      emptySet(), "coordinates")

  @Volatile
  private var constructorRef: Constructor<AutocompleteVenue>? = null

  override fun toString(): String = buildString(39) {
      append("GeneratedJsonAdapter(").append("AutocompleteVenue").append(')')
  }

  override fun fromJson(reader: JsonReader): AutocompleteVenue {
    var id: String? = null
    var name: String? = null
    var city: String? = null
    var state: String? = null
    var isEnhancedAirport: Boolean? = false
    var coordinates: List<Float>? = null
    // A value of -1 has every bit set. Each defaulted field that is read clears its own bit, for
    // example -1 and 0xfffffffd after "name".
    var mask0 = -1

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null throws here instead of falling back to a default.
        0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        1 -> { name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name",
            reader)
            mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> { city = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("city", "city",
            reader)
            mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> { state = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("state", "state",
            reader)
            mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> { isEnhancedAirport = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isEnhancedAirport", "enhanced_airport", reader)
            mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> coordinates = listOfFloatAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("coordinates", "coordinates", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Unknown keys are skipped together with their values, so extra fields in the input do
          // not fail parsing.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // When name, city, state and enhanced_airport are all present, all four bits are cleared and
    // mask0 equals this value. If "city" is missing, its bit stays set, the values differ, and the
    // reflective branch runs.
    if (mask0 == 0xffffffe1.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return AutocompleteVenue(
          id = id ?: throw Util.missingProperty("id", "id", reader),
          name = name as String,
          city = city as String,
          state = state as String,
          isEnhancedAirport = isEnhancedAirport as Boolean,
          coordinates = coordinates ?: throw Util.missingProperty("coordinates", "coordinates",
            reader)
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor.
      val constructor: Constructor<AutocompleteVenue> = this.constructorRef ?:
          AutocompleteVenue::class.java.getDeclaredConstructor(String::class.java, String::class.java, String::class.java, String::class.java, Boolean::class.javaPrimitiveType, List::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // Passing mask0 makes the constructor use the declared default for every parameter whose bit
      // is still set, whatever value is passed in that position.
      return constructor.newInstance(
          id ?: throw Util.missingProperty("id", "id", reader),
          name,
          city,
          state,
          isEnhancedAirport,
          coordinates ?: throw Util.missingProperty("coordinates", "coordinates", reader),
          mask0,
          /*DefaultConstructorMarker*/null
      )
    }
  }

  /**
   * A null value throws, so callers needing nulls must wrap this adapter with nullSafe().
   */
  override fun toJson(writer: JsonWriter, value_: AutocompleteVenue?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Every field is written, including ones equal to their defaults, always in the same key
    // order.
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value_.id)
    writer.name("name")
    stringAdapter.toJson(writer, value_.name)
    writer.name("city")
    stringAdapter.toJson(writer, value_.city)
    writer.name("state")
    stringAdapter.toJson(writer, value_.state)
    writer.name("enhanced_airport")
    booleanAdapter.toJson(writer, value_.isEnhancedAirport)
    writer.name("coordinates")
    listOfFloatAdapter.toJson(writer, value_.coordinates)
    writer.endObject()
  }
}
