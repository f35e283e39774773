/*
 * Reads and writes an Icon as a JSON object whose only known key is "path", going through a String
 * adapter obtained from Moshi. fromJson skips any other key, rejects a null path with
 * unexpectedNull and an absent one with missingProperty. toJson refuses a null Icon and always
 * writes the path key. An empty string is kept as a valid path.
 */
package com.ixlarix.android.sdk.validation

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class IconJsonAdapter(moshi: Moshi): JsonAdapter<Icon>() {
  private val options: JsonReader.Options = JsonReader.Options.of("path")

  private val pathAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "path")

  override fun fromJson(reader: JsonReader): Icon {
    var path: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null for path throws here instead of leaving path null.
        0 -> path = pathAdapter.fromJson(reader) ?: throw Util.unexpectedNull("path", "path", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Reached only after endObject, so the missingProperty error applies to an object that lacked
    // the key entirely.
    return Icon(
        path = path ?: throw Util.missingProperty("path", "path", reader)
    )
  }

  /**
   * Throws on a null Icon rather than writing JSON null.
   */
  override fun toJson(writer: JsonWriter, value_: Icon?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("path")
    pathAdapter.toJson(writer, value_.path)
    writer.endObject()
  }

  override fun toString(): String {
    return buildString(26) {
      append("GeneratedJsonAdapter(").append("Icon").append(')')
    }
  }
}
