/*
 * Converts Option to and from JSON objects with Moshi, delegating each property to a nested
 * adapter built once from the supplied Moshi instance. fromJson matches names against a fixed
 * option table, skips unknown keys and rejects explicit nulls. It then picks the plain constructor
 * when both defaulted properties were present, or else the reflective defaults constructor driven
 * by a bitmask. toJson writes all five properties in declaration order.
 */
package com.ixlarix.android.sdk.quote.addon

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class OptionJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Option>() {
  /**
   * The position of each name here is the index selectName returns, so the numbered branches in
   * fromJson depend on this order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "name", "items",
      "availability", "price")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "id")

  private val listOfStringAdapter: JsonAdapter<List<String>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
      "items")

  private val availabilityAdapter: JsonAdapter<Availability> =
      moshi.adapter(Availability::class.java, emptySet(), "availability")

  private val priceAdapter: JsonAdapter<Map<String, String>> =
      moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java,
      String::class.java), emptySet(), "price")

  /**
   * The reflective defaults constructor is looked up on first need and then cached; volatile makes
   * a value stored by one thread visible to the others.
   */
  @Volatile
  private var constructorRef: Constructor<Option>? = null

  override fun toString(): String = buildString(capacity = 28) {
      append("GeneratedJsonAdapter(").append("Option").append(')') }

  override fun fromJson(reader: JsonReader): Option {
    // Bit 1 stands for name and bit 2 for items, and a set bit tells the defaults constructor to
    // use the declared default; starting at -1 marks every parameter as defaulted until its field
    // is read.
    var constructorMask = -1
    var id: String? = null
    var name: String? = null
    var items: List<String>? = null
    var availability: Availability? = null
    var price: Map<String, String>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        1 -> {
          name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name", reader)
          constructorMask = constructorMask and 0xfffffffd.toInt()
        }
        2 -> {
          items = listOfStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("items", "items",
              reader)
          constructorMask = constructorMask and 0xfffffffb.toInt()
        }
        3 -> availability = availabilityAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
            "availability", "availability", reader)
        4 -> price = priceAdapter.fromJson(reader) ?: throw Util.unexpectedNull("price", "price", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // -7 is -1 with bits 1 and 2 cleared, so both name and items were read and no default is
    // needed. With only name present the mask is -3, and the defaults constructor gives items an
    // empty list.
    if (constructorMask == -7) {
      @Suppress("UNCHECKED_CAST")
      return Option(
          id = id ?: throw Util.missingProperty("id", "id", reader),
          name = name as String,
          items = items as List<String>,
          availability = availability ?: throw Util.missingProperty("availability", "availability",
              reader),
          price = price ?: throw Util.missingProperty("price", "price", reader)
      )
    } else {
      val localConstructor = constructorRef ?:
          Option::class.java.getDeclaredConstructor(String::class.java, String::class.java,
          List::class.java, Availability::class.java, Map::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { constructorRef = it }
      // Missing id, availability or price still throw, since those have no default; the trailing
      // null fills the marker parameter.
      return localConstructor.newInstance(
          id ?: throw Util.missingProperty("id", "id", reader),
          name,
          items,
          availability ?: throw Util.missingProperty("availability", "availability", reader),
          price ?: throw Util.missingProperty("price", "price", reader),
          constructorMask,
          null
      )
    }
  }

  /**
   * Every field is written each time, including an empty name or items list, so the output never
   * omits a defaulted key.
   */
  override fun toJson(writer: JsonWriter, value_: Option?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value_.id)
    writer.name("name")
    stringAdapter.toJson(writer, value_.name)
    writer.name("items")
    listOfStringAdapter.toJson(writer, value_.items)
    writer.name("availability")
    availabilityAdapter.toJson(writer, value_.availability)
    writer.name("price")
    priceAdapter.toJson(writer, value_.price)
    writer.endObject()
  }
}
