/*
 * Reads and writes Amenity as a JSON object with five required keys. fromJson collects each known
 * key into a nullable local and skips unknown keys. It then builds the Amenity and throws if any
 * key is missing. An explicit JSON null for a key throws as it is read. toJson writes all five
 * keys in a fixed order.
 */
package com.ixlarix.android.sdk.common

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class AmenityJsonAdapter(moshi: Moshi) : JsonAdapter<Amenity>() {
  /**
   * The index of each name here matches the when branches in fromJson, from 0 for name to 4 for
   * visible.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("name", "key", "description",
      "enabled", "visible")

  /**
   * One string adapter serves name, key and description.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "name")

  /**
   * One boolean adapter serves both flags.
   */
  private val booleanAdapter: JsonAdapter<Boolean> =
      moshi.adapter(Boolean::class.javaPrimitiveType!!, emptySet(), "isEnabled")

  override fun fromJson(reader: JsonReader): Amenity {
    reader.beginObject()
    var name: String? = null
    var key: String? = null
    var description: String? = null
    var isEnabled: Boolean? = null
    var isVisible: Boolean? = null

    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
            // A JSON null throws unexpectedNull here, which is kept separate from a key that is
            // absent.
            name = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("name", "name", reader)
        }

        1 -> {
            key = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("key", "key", reader)
        }

        2 -> {
            description = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("description", "description", reader)
        }

        3 -> {
            isEnabled = booleanAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("isEnabled", "enabled", reader)
        }

        4 -> {
            isVisible = booleanAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("isVisible", "visible", reader)
        }

        -1 -> {
          // An unknown key gives -1, and its name and value are both skipped.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Any key never seen leaves its local null, so missingProperty throws. For example, an object
    // without "visible" fails here even after the other four keys were read.
    return Amenity(
        name ?: throw Util.missingProperty("name", "name", reader),
        key ?: throw Util.missingProperty("key", "key", reader),
        description ?: throw Util.missingProperty("description", "description", reader),
        isEnabled ?: throw Util.missingProperty("isEnabled", "enabled", reader),
        isVisible ?: throw Util.missingProperty("isVisible", "visible", reader)
    )
  }

  override fun toString(): String {
    val sb = StringBuilder(29)
    sb.append("GeneratedJsonAdapter(").append("Amenity").append(')')
    return sb.toString()
  }

  override fun toJson(writer: JsonWriter, value_: Amenity?) {
    if (value_ == null) {
      // A null value is rejected here. Nullable values need nullSafe().
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("name")
    stringAdapter.toJson(writer, value_.name)
    writer.name("key")
    stringAdapter.toJson(writer, value_.key)
    writer.name("description")
    stringAdapter.toJson(writer, value_.description)
    writer.name("enabled")
    booleanAdapter.toJson(writer, value_.isEnabled)
    writer.name("visible")
    booleanAdapter.toJson(writer, value_.isVisible)
    writer.endObject()
  }
}
