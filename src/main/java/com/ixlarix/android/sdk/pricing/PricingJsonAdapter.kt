/*
 * Converts Pricing to and from JSON using Moshi. fromJson reads each known key through a typed
 * delegate and requires an id. It also tracks in a bit mask whether early_bird and
 * min_parking_hours, the two properties with defaults, were present. With both present it calls
 * the constructor directly; otherwise it uses a cached, reflectively found defaults constructor,
 * so absent properties take false and 0. toJson writes all five keys.
 */
package com.ixlarix.android.sdk.pricing

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class PricingJsonAdapter(moshi: Moshi) : JsonAdapter<Pricing>() {
  private val options: JsonReader.Options = JsonReader.Options.of("id", "early_bird",
      "arrive_by", "depart_after", "min_parking_hours")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(), "id")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
      emptySet(), "isEarlyBird")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "arriveBy")

  private val integerAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
      "minParkingHours")

  /**
   * Looked up on the first decode that lacks a defaulted key, then reused on later calls.
   */
  @Volatile
  private var cachedConstructor: Constructor<Pricing>? = null

  override fun fromJson(reader: JsonReader): Pricing? {
    var id: Long? = null
    // These seeds match Pricing's defaults, but when a key is absent, the mask and not these
    // values makes the constructor apply the default.
    var isEarlyBird: Boolean? = false
    var arriveBy: String? = null
    var departAfter: String? = null
    var minParkingHours: Int? = 0
    reader.beginObject()
    // Bit 1 is cleared when early_bird is read and bit 4 when min_parking_hours is read. arrive_by
    // and depart_after have no defaults, so they get no bit and stay null when absent.
    var mask = -1
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          id = longAdapter.fromJson(reader)
          if (id == null) {
            throw Util.unexpectedNull("id", "id", reader)
          }
        }
        1 -> {
          isEarlyBird = booleanAdapter.fromJson(reader)
          if (isEarlyBird == null) {
            throw Util.unexpectedNull("isEarlyBird", "early_bird", reader)
          }
          mask = mask and 0xfffffffd.toInt()
        }
        // A null or absent value is accepted and passed on as null.
        2 -> arriveBy = stringAdapter.fromJson(reader)
        3 -> departAfter = stringAdapter.fromJson(reader)
        4 -> {
          minParkingHours = integerAdapter.fromJson(reader)
          if (minParkingHours == null) {
            throw Util.unexpectedNull("minParkingHours", "min_parking_hours", reader)
          }
          mask = mask and 0xffffffef.toInt()
        }
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xffffffed has only bits 1 and 4 clear, meaning both defaulted keys were seen. If only
    // early_bird was present, bit 4 stays set, the mask is 0xfffffffd, and the reflective path
    // applies the minParkingHours default.
    if (mask == 0xffffffed.toInt()) {

      // The !! operators cannot fail here, because both variables start non-null and any read that
      // yields null throws first.
      @Suppress("UNCHECKED_CAST")
      return Pricing(
          id = id ?: throw Util.missingProperty("id", "id", reader),
          isEarlyBird = isEarlyBird!!,
          arriveBy = arriveBy,
          departAfter = departAfter,
          minParkingHours = minParkingHours!!
      )
    } else {
      // The parameters are the primary constructor's five, then the Int mask and the marker type
      // that selects Kotlin's defaults constructor.
      val localConstructor: Constructor<Pricing> = this.cachedConstructor ?:
          Pricing::class.java.getDeclaredConstructor(Long::class.java, Boolean::class.java,
              String::class.java, String::class.java, Int::class.java, Int::class.java,
              Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.cachedConstructor = it }
      // Argument order must match the parameters above. The mask is passed as is, so a set bit 1
      // or 4 selects that default, and the final null fills the marker.
      return localConstructor.newInstance(
          id ?: throw Util.missingProperty("id", "id", reader),
          isEarlyBird,
          arriveBy,
          departAfter,
          minParkingHours,
          mask,
          null
      )
    }
  }

  /**
   * Null values are refused rather than written. Each property, including a null arrive_by or
   * depart_after, goes through its delegate under its options key.
   */
  override fun toJson(writer: JsonWriter, value_: Pricing?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    longAdapter.toJson(writer, value_.id)
    writer.name("early_bird")
    booleanAdapter.toJson(writer, value_.isEarlyBird)
    writer.name("arrive_by")
    stringAdapter.toJson(writer, value_.arriveBy)
    writer.name("depart_after")
    stringAdapter.toJson(writer, value_.departAfter)
    writer.name("min_parking_hours")
    integerAdapter.toJson(writer, value_.minParkingHours)
    writer.endObject()
  }

  /**
   * The capacity of 29 is the exact text length (21 + 7 + 1).
   */
  override fun toString(): String = buildString(29) {
      append("GeneratedJsonAdapter(").append("Pricing").append(')')
    }
}
