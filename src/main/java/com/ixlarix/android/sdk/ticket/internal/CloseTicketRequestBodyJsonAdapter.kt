/*
 * Converts CloseTicketRequestBody to and from a JSON object with a single "type" key. While
 * reading, a bitmask records whether "type" was present. The object is then built with the plain
 * constructor if the key was seen. If it was absent, the Kotlin default-argument constructor is
 * used instead, so the default "osl" applies; that constructor is looked up once by reflection and
 * cached in constructorRef.
 */
package com.ixlarix.android.sdk.ticket.internal

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class CloseTicketRequestBodyJsonAdapter(
  moshi: Moshi
) : JsonAdapter<CloseTicketRequestBody>() {
  private val options: JsonReader.Options = JsonReader.Options.of("type")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "type")

  @Volatile
  private var constructorRef: Constructor<CloseTicketRequestBody>? = null

  override fun fromJson(reader: JsonReader): CloseTicketRequestBody {
    var type: String? = null

    // All bits set means every defaulted parameter is still missing; reading "type" clears bit 0,
    // so mask0 goes from -1 to -2 (0xfffffffe).
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // An explicit JSON null for "type" throws rather than falling back to the default.
          type = stringAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("type", "type", reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return if (mask0 == 0xfffffffe.toInt()) {
      CloseTicketRequestBody(
          type = type!!
      )
    } else {
      // This constructor takes the values, the mask and a marker argument; for {} the mask stays
      // -1, bit 0 is set, and type becomes "osl".
      val localConstructor: Constructor<CloseTicketRequestBody> = this.constructorRef ?:
          CloseTicketRequestBody::class.java.getDeclaredConstructor(String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      localConstructor.newInstance(
          type,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: CloseTicketRequestBody?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("type")
    stringAdapter.toJson(writer, value_.type)
    writer.endObject()
  }

  override fun toString(): String = buildString(44) {
      append("GeneratedJsonAdapter(").append("CloseTicketRequestBody").append(')')
  }
}
