/*
 * Converts TemporaryTicketEntity to and from JSON with Moshi's streaming reader and writer,
 * handing each property to a per-type adapter fetched from the Moshi instance at construction.
 * fromJson gathers fields into nullable locals in whatever key order they arrive, then builds the
 * entity, throwing if a required key never appeared. toJson writes all six keys in a fixed order.
 */
package com.eldezo.driverApp.data.local.store.temptickets

import com.ixlarix.android.sdk.location.Location
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class TemporaryTicketEntityJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<TemporaryTicketEntity>() {
  /**
   * The order of these names sets the indexes selectName returns, 0 for id through 5 for location,
   * and the when in fromJson depends on them; changing one without the other puts values into the
   * wrong fields.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "integration_token",
      "integration_type", "start_time", "payment_method_id", "location")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter<Long>(Long::class.javaPrimitiveType,
      emptySet(), "id")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
      emptySet(), "integrationToken")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter<String?>(String::class.java, emptySet(), "paymentMethodId")

  private val locationAdapter: JsonAdapter<Location> = moshi.adapter<Location>(Location::class.java,
      emptySet(), "location")

  override fun fromJson(reader: JsonReader): TemporaryTicketEntity {
    var id: Long? = null
    var integrationToken: String? = null
    var integrationType: String? = null
    var startTime: String? = null
    var paymentMethodId: String? = null
    var location: Location? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null for a required field fails here at once through unexpectedNull,
        // while a key that is missing entirely is only caught after the loop.
        0 -> id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        1 -> integrationToken = stringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("integrationToken", "integration_token", reader)
        2 -> integrationType = stringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("integrationType", "integration_type", reader)
        3 -> startTime = stringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("startTime", "start_time", reader)
        // This field accepts null, so an explicit null and a missing key both leave it null
        // without error.
        4 -> paymentMethodId = nullableStringAdapter.fromJson(reader)
        5 -> location = locationAdapter.fromJson(reader) ?: throw Util.unexpectedNull("location",
            "location", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Skipping both the name and its value keeps the reader positioned on the next key, so
          // unrecognized keys are ignored rather than rejected.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Any required local still null here means its key was never read; for example, an object
    // without start_time throws missingProperty naming startTime and start_time.
    return TemporaryTicketEntity(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        integrationToken = integrationToken ?: throw Util.missingProperty("integrationToken",
            "integration_token", reader),
        integrationType = integrationType ?: throw Util.missingProperty("integrationType",
            "integration_type", reader),
        startTime = startTime ?: throw Util.missingProperty("startTime", "start_time", reader),
        paymentMethodId = paymentMethodId,
        location = location ?: throw Util.missingProperty("location", "location", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: TemporaryTicketEntity?) {
    if (value_ == null) {
      // A null entity is rejected instead of being written as JSON null; the nullSafe wrapper is
      // needed for nullable values.
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    longAdapter.toJson(writer, value_.id)
    writer.name("integration_token")
    stringAdapter.toJson(writer, value_.integrationToken)
    writer.name("integration_type")
    stringAdapter.toJson(writer, value_.integrationType)
    writer.name("start_time")
    stringAdapter.toJson(writer, value_.startTime)
    writer.name("payment_method_id")
    nullableStringAdapter.toJson(writer, value_.paymentMethodId)
    writer.name("location")
    locationAdapter.toJson(writer, value_.location)
    writer.endObject()
  }

  public override fun toString(): String = buildString(43) {
      append("GeneratedJsonAdapter(").append("TemporaryTicketEntity").append(')')
    }
}
