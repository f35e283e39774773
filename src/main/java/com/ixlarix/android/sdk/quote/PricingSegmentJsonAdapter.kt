/*
 * Converts PricingSegment to and from a JSON object with five keys. The constructor obtains a Long
 * adapter for "id", one String adapter that three text keys share, and a SpaceAvailability
 * adapter. fromJson takes the keys in any order and skips unknown ones. An explicit JSON null
 * fails at once with unexpectedNull. A key that never appears fails with missingProperty after the
 * object closes. toJson writes all five keys in one fixed order.
 */
package com.ixlarix.android.sdk.quote

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class PricingSegmentJsonAdapter(moshi: Moshi) : JsonAdapter<PricingSegment>() {
  /**
   * The indices 0 to 4 returned by selectName match the when branches below, so reordering this
   * list means renumbering those branches.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "start_time",
      "end_time", "space_availability", "pricing_type")
  /**
   * The last argument is the property name Moshi uses in its error messages. It does not affect
   * which key is read.
   */
  private val longAdapter: JsonAdapter<Long> = moshi.adapter<Long>(Long::class.java, emptySet(),
      "id")
  /**
   * This adapter also serves "end_time" and "pricing_type", even though the name it was requested
   * under is "startTime".
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
      emptySet(), "startTime")
  private val spaceAvailabilityAdapter: JsonAdapter<SpaceAvailability> = moshi.adapter<SpaceAvailability>(SpaceAvailability::class.java,
      emptySet(), "spaceAvailability")

  /**
   * The locals start as null so that a key that never appeared can be told apart from one that was
   * read. This is why id is held as a nullable Long.
   */
  override fun fromJson(reader: JsonReader): PricingSegment {
    var localId: Long? = null
    var localStartTime: String? = null
    var localEnd_time: String? = null
    var localSpaceAvailability: SpaceAvailability? = null
    var localPricingType: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // Each error call passes the Kotlin property name first and the JSON key second, so the
        // messages show both.
        0 -> {
          // id
          localId =
              longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        }
        1 -> {
          // start_time
          localStartTime = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("startTime",
              "start_time", reader)
        }
        2 -> {
          // end_time
          localEnd_time = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("end_time",
              "end_time", reader)
        }
        3 -> {
          // space_availability
          localSpaceAvailability = spaceAvailabilityAdapter.fromJson(
              reader) ?: throw Util.unexpectedNull("spaceAvailability",
              "space_availability", reader)
        }
        4 -> {
          // pricing_type
          localPricingType = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
              "pricingType", "pricing_type", reader)
        }
        -1 -> {
          // Skipping the name and then the whole value keeps the reader on the next key, even when
          // the unknown value is a nested structure.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // For example, {"id":1,"start_time":"a","end_time":"b","pricing_type":"x"} gets through the
    // loop, but here it throws missingProperty for spaceAvailability/space_availability.
    return PricingSegment(
        id = localId ?: throw Util.missingProperty("id", "id", reader),
        startTime = localStartTime ?: throw Util.missingProperty("startTime",
            "start_time", reader),
        end_time = localEnd_time ?: throw Util.missingProperty("end_time", "end_time",
            reader),
        spaceAvailability = localSpaceAvailability ?: throw Util.missingProperty(
            "spaceAvailability", "space_availability", reader),
        pricingType = localPricingType ?: throw Util.missingProperty("pricingType",
            "pricing_type", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: PricingSegment?) {
    if (value_ == null) {
      // Writing a nullable PricingSegment needs the nullSafe() wrapper.
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Keys always come out in the declared order, whatever order they were read in.
    writer.beginObject()
    writer.name("id")
    longAdapter.toJson(writer, value_.id)
    writer.name("start_time")
    stringAdapter.toJson(writer, value_.startTime)
    writer.name("end_time")
    stringAdapter.toJson(writer, value_.end_time)
    writer.name("space_availability")
    spaceAvailabilityAdapter.toJson(writer, value_.spaceAvailability)
    writer.name("pricing_type")
    stringAdapter.toJson(writer, value_.pricingType)
    writer.endObject()
  }

  /**
   * 36 is the length of "GeneratedJsonAdapter(PricingSegment)": 21 characters, plus 14, plus 1.
   */
  override fun toString(): String = buildString(36) {
    append("GeneratedJsonAdapter(").append("PricingSegment").append(')')
  }
}
