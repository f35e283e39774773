/*
 * Converts ShuttleTimes to and from a JSON object whose from_venue and to_venue values are arrays
 * of Time, and handles both through one List<Time> adapter from Moshi. fromJson records in a bit
 * mask which keys appeared. With both keys present it calls the constructor directly; otherwise it
 * uses a constructor found by reflection that takes the mask and substitutes an empty list for
 * each missing key. A null list under a present key raises an error.
 */
package com.ixlarix.android.sdk.bookings.parkingpass.shuttle

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * Provides an adapter for serializing and deserializing
 * [com.ixlarix.android.sdk.bookings.parkingpass.shuttle.ShuttleTimes] objects to/from JSON using
 * Moshi annotation-processing and code-generation.
 */
class ShuttleTimesJsonAdapter(moshi: Moshi) : JsonAdapter<ShuttleTimes>() {
  private val options: JsonReader.Options =
      JsonReader.Options.of("from_venue", "to_venue")

  private val timeListAdapter: JsonAdapter<List<Time>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Time::class.java), emptySet(),
      "fromVenue")

  @Volatile
  private var constructorCache: Constructor<ShuttleTimes>? = null

  override fun fromJson(reader: JsonReader): ShuttleTimes {
    // These start as null, not as empty lists. A missing key passes null to the mask-taking
    // constructor, which applies the default empty list because that key's bit is still set.
    var `fromVenue`: List<Time>? = null
    var `toVenue`: List<Time>? = null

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
          `fromVenue` = this.timeListAdapter.fromJson(reader)
          if (`fromVenue` == null) {
            throw Util.unexpectedNull("fromVenue", "from_venue", reader)
          }
          mask0 = mask0 and 1.inv()
        }
        1 -> {
          `toVenue` = this.timeListAdapter.fromJson(reader)
          if (`toVenue` == null) {
            throw Util.unexpectedNull("toVenue", "to_venue", reader)
          }
          mask0 = mask0 and 2.inv()
        }
      }
    }
    reader.endObject()
    // Example: {"to_venue": []} clears only bit 1, so mask0 is -3. Bit 0 is still set, so
    // fromVenue becomes an empty list.
    return if (mask0 == 0xfffffffc.toInt()) {
      ShuttleTimes(
          fromVenue = `fromVenue`!!,
          toVenue = `toVenue`!!
      )
    } else {
      val localConstructor: Constructor<ShuttleTimes> = this.constructorCache ?:
          ShuttleTimes::class.java.getDeclaredConstructor(List::class.java, List::class.java,
              Int::class.java, Util.DEFAULT_CONSTRUCTOR_MARKER)
              .also { this.constructorCache = it }
      localConstructor.newInstance(
          `fromVenue`,
          `toVenue`,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value: ShuttleTimes?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.beginObject()
    writer.name("from_venue")
    this.timeListAdapter.toJson(writer, value.fromVenue)
    writer.name("to_venue")
    this.timeListAdapter.toJson(writer, value.toVenue)
    writer.endObject()
  }

  override fun toString(): String = buildString(34) {
      append("GeneratedJsonAdapter(").append("ShuttleTimes").append(')') }
}
