/*
 * Turns JSON objects into ParkingPassAddOn values and back. fromJson collects the three known
 * fields, skips any other keys and throws on an explicit null for any of them. If items was
 * absent, it builds the object through Kotlin's defaults constructor so the declared empty-list
 * default applies. For a non-null value, toJson writes all three fields in order.
 */
package com.ixlarix.android.sdk.bookings.parkingpass

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ParkingPassAddOnJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ParkingPassAddOn>() {
  /**
   * These are the indices selectName returns: 0 for name, 1 for price, 2 for items, and -1 for any
   * other key.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("name", "price", "items")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "name")

  private val priceAdapter: JsonAdapter<Map<String, String>> =
      moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java,
      String::class.java), emptySet(), "price")

  private val itemsAdapter: JsonAdapter<List<String>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
      "items")

  /**
   * Caches the reflective defaults constructor once it has been looked up; volatile so other
   * threads see the stored reference.
   */
  @Volatile
  private var constructorRef: Constructor<ParkingPassAddOn>? = null

  override fun toString(): String = buildString(38) {
      append("GeneratedJsonAdapter(").append("ParkingPassAddOn").append(')')
  }

  override fun fromJson(reader: JsonReader): ParkingPassAddOn {
    var name: String? = null
    var price: Map<String, String>? = null
    var items: List<String>? = null
    // All bits start set. Bit value 4 stands for items and is cleared only when items is read, so
    // a set bit asks the defaults constructor to use the declared default.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // name
          name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name",
              reader)
        }
        1 -> {
          // price
          price = priceAdapter.fromJson(reader) ?: throw Util.unexpectedNull("price", "price",
              reader)
        }
        2 -> {
          // items
          items = itemsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("items", "items",
              reader)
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
    // -1 with bit 4 cleared is -5, meaning items was present, so the plain constructor is called;
    // either way name and price stay required, and a missing one throws.
    if (mask0 == -5) {
      @Suppress("UNCHECKED_CAST")
      return ParkingPassAddOn(
        name = name ?: throw Util.missingProperty("name", "name", reader),
        price = price ?: throw Util.missingProperty("price", "price", reader),
        items = items as List<String>
      )
    } else {
      @Suppress("UNCHECKED_CAST")
      val localConstructorRef = constructorRef
      val localConstructor: Constructor<ParkingPassAddOn> = localConstructorRef ?: ParkingPassAddOn::class.java.getDeclaredConstructor(String::class.java, Map::class.java,
          List::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          constructorRef = it}
      return localConstructor.newInstance(
          name ?: throw Util.missingProperty("name", "name", reader),
          price ?: throw Util.missingProperty("price", "price", reader),
          items,
          mask0,
          null)
    }
  }

  override fun toJson(writer: JsonWriter, value: ParkingPassAddOn?) {
    // Nulls are refused here; callers that need them must wrap the adapter with nullSafe().
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("name")
    stringAdapter.toJson(writer, value.name)
    writer.name("price")
    priceAdapter.toJson(writer, value.price)
    writer.name("items")
    itemsAdapter.toJson(writer, value.items)
    writer.endObject()
  }
}
