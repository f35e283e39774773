/*
 * Converts ScheduledEndQuote objects to and from JSON objects with snake_case keys through Moshi.
 * Reading walks the object once, matching each key against a fixed options table and keeping each
 * decoded value in a local. A bit mask records whether the two defaulted parameters, start_time
 * and on_demand_options, were present. After the object closes, required keys are checked. The
 * quote is then built either by its normal constructor or, when a default is needed, by a
 * constructor found by reflection and cached for later calls. Writing emits all eight keys in a
 * fixed order.
 */
package com.ixlarix.android.sdk.ticket

import com.ixlarix.android.sdk.quote.ondemandoptions.OnDemandOption
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ScheduledEndQuoteJsonAdapter(moshi: Moshi) : JsonAdapter<ScheduledEndQuote>() {
  /**
   * The order of these names fixes the indexes that selectName returns, so the branches in
   * fromJson must keep the same numbering; inserting a name here shifts every later branch.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("location_id",
      "start_time", "min_start", "end_time", "max_end", "quote_type", "seller_id",
      "on_demand_options")

  /**
   * One String adapter serves all six text fields, for both reading and writing.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "locationId")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(),
      "sellerId")

  /**
   * Built from a parameterized List<OnDemandOption> type so that elements decode as OnDemandOption
   * rather than as generic maps.
   */
  private val onDemandOptionsAdapter: JsonAdapter<List<OnDemandOption>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, OnDemandOption::class.java),
      emptySet(), "onDemandOptions")

  /**
   * Filled on first use of the defaults path; volatile so other threads see the cached
   * constructor, and a race only repeats the lookup.
   */
  @Volatile
  private var constructorRef: Constructor<ScheduledEndQuote>? = null

  override fun fromJson(reader: JsonReader): ScheduledEndQuote {
    var locationId: String? = null
    var startTime: String? = null
    var minStart: String? = null
    var endTime: String? = null
    var maxEnd: String? = null
    var quoteType: String? = null
    var sellerId: Long? = null
    var onDemandOptions: List<OnDemandOption>? = null
    // Every bit starts set; reading start_time clears bit 1 and on_demand_options clears bit 7,
    // matching their parameter positions. With both keys present the mask becomes 0xffffff7d.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
      0 -> {
          // An explicit JSON null is rejected for every key, including those with defaults; only
          // an absent key falls back to a default.
          val value_ = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("locationId",
              "location_id", reader)
          locationId = value_
      }
      1 -> {
          val value_ = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("startTime",
              "start_time", reader)
          startTime = value_
          mask0 = mask0 and 0xfffffffd.toInt()
      }
      2 -> {
          val value_ = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("minStart",
              "min_start", reader)
          minStart = value_
      }
      3 -> {
          val value_ = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("endTime",
              "end_time", reader)
          endTime = value_
      }
      4 -> {
          val value_ = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("maxEnd",
              "max_end", reader)
          maxEnd = value_
      }
      5 -> {
          val value_ = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("quoteType",
              "quote_type", reader)
          quoteType = value_
      }
      6 -> {
          // Held as a nullable Long so that a missing key stays null and is reported after the
          // loop.
          val value_ = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("sellerId",
              "seller_id", reader)
          sellerId = value_
      }
      7 -> {
          val value_ = onDemandOptionsAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("onDemandOptions", "on_demand_options", reader)
          onDemandOptions = value_
          mask0 = mask0 and 0xffffff7f.toInt()
      }
      -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
      }
      }
    }
    reader.endObject()
    // Both casts below hold because a bit is cleared only after its value was assigned. For
    // example, an object without on_demand_options leaves bit 7 set, so the mask is 0xfffffffd and
    // the reflective path runs.
    if (mask0 == 0xffffff7d.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return ScheduledEndQuote(
          locationId = locationId ?: throw Util.missingProperty("locationId", "location_id",
              reader),
          startTime = startTime as String,
          minStart = minStart ?: throw Util.missingProperty("minStart", "min_start", reader),
          endTime = endTime ?: throw Util.missingProperty("endTime", "end_time", reader),
          maxEnd = maxEnd ?: throw Util.missingProperty("maxEnd", "max_end", reader),
          quoteType = quoteType ?: throw Util.missingProperty("quoteType", "quote_type", reader),
          sellerId = sellerId ?: throw Util.missingProperty("sellerId", "seller_id", reader),
          onDemandOptions = onDemandOptions as List<OnDemandOption>
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<ScheduledEndQuote> =
          this.constructorRef ?: ScheduledEndQuote::class.java.getDeclaredConstructor(
          String::class.java, String::class.java, String::class.java, String::class.java,
          String::class.java, String::class.java, Long::class.javaPrimitiveType,
          List::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.constructorRef = it}
      // The mask tells the synthetic constructor which parameters still need their defaults, so
      // startTime and onDemandOptions may be null here. Absent required keys still throw
      // missingProperty, and the final null fills the marker parameter.
      return localConstructor.newInstance(
          locationId ?: throw Util.missingProperty("locationId", "location_id", reader),
          startTime,
          minStart ?: throw Util.missingProperty("minStart", "min_start", reader),
          endTime ?: throw Util.missingProperty("endTime", "end_time", reader),
          maxEnd ?: throw Util.missingProperty("maxEnd", "max_end", reader),
          quoteType ?: throw Util.missingProperty("quoteType", "quote_type", reader),
          sellerId ?: throw Util.missingProperty("sellerId", "seller_id", reader),
          onDemandOptions,
          mask0,
          /* DefaultConstructorMarker */ null)
    }
  }

  override fun toString(): String {
    // A capacity of 39 is exactly the length of the resulting text,
    // GeneratedJsonAdapter(ScheduledEndQuote).
    val to_ = StringBuilder(39)
    to_.append("GeneratedJsonAdapter(").append("ScheduledEndQuote").append(')')
    return to_.toString()
  }

  @Suppress("UNUSED_PARAMETER")
  override fun toJson(writer: JsonWriter, value_: ScheduledEndQuote?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Every key is written each time, in options-table order, including values that match a
    // default.
    writer.beginObject()
    writer.name("location_id")
    stringAdapter.toJson(writer, value_.locationId)
    writer.name("start_time")
    stringAdapter.toJson(writer, value_.startTime)
    writer.name("min_start")
    stringAdapter.toJson(writer, value_.minStart)
    writer.name("end_time")
    stringAdapter.toJson(writer, value_.endTime)
    writer.name("max_end")
    stringAdapter.toJson(writer, value_.maxEnd)
    writer.name("quote_type")
    stringAdapter.toJson(writer, value_.quoteType)
    writer.name("seller_id")
    longAdapter.toJson(writer, value_.sellerId)
    writer.name("on_demand_options")
    onDemandOptionsAdapter.toJson(writer, value_.onDemandOptions)
    writer.endObject()
  }
}
