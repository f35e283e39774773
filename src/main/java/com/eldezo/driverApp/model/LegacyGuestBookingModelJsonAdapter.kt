/*
 * Converts between a JSON object and a LegacyGuestBookingModel, accepting the keys id,
 * authorization_code and duration in any order. Each key has its own delegate adapter, taken from
 * moshi when this adapter is built; duration goes through whatever adapter moshi supplies for
 * DurationModel. fromJson holds each value in a nullable local until the object closes and throws
 * if any of the three never appeared. toJson writes the three keys in a fixed order.
 */
package com.eldezo.driverApp.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

class LegacyGuestBookingModelJsonAdapter(moshi: Moshi) : JsonAdapter<LegacyGuestBookingModel>() {
  /**
   * Positions here match the when branches in fromJson: 0 is id, 1 is authorization_code and 2 is
   * duration.
   */
  private val options = JsonReader.Options.of("id", "authorization_code", "duration")

  private val longAdapter: com.squareup.moshi.JsonAdapter<Long> = moshi.adapter<Long>(Long::class.java,
      emptySet(), "id")

  private val stringAdapter: com.squareup.moshi.JsonAdapter<String> =
      moshi.adapter<String>(String::class.java,
      emptySet(), "authorizationCode")

  private val durationModelAdapter: com.squareup.moshi.JsonAdapter<DurationModel> =
      moshi.adapter<DurationModel>(DurationModel::class.java, emptySet(), "duration")

  override fun toString(): String = "GeneratedJsonAdapter(${"LegacyGuestBookingModel"})"

  override fun fromJson(reader: com.squareup.moshi.JsonReader): LegacyGuestBookingModel {
    var id: Long? = null
    var authorizationCode: String? = null
    var duration: DurationModel? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // A repeated key overwrites the earlier value, and -1 covers every name not in options.
      when (reader.selectName(options)) {
        0 -> {
          // An explicit JSON null for any of the three keys throws at once rather than counting as
          // absent.
          id = longAdapter.fromJson(reader) ?: throw unexpectedNull("id", "id", reader)
        }
        1 -> {
          authorizationCode = stringAdapter.fromJson(reader) ?:
              throw unexpectedNull("authorizationCode", "authorization_code", reader)
        }
        2 -> {
          duration = durationModelAdapter.fromJson(reader) ?:
              throw unexpectedNull("duration", "duration", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    // endObject runs before the presence checks, so a missing key is reported only after the whole
    // object has been consumed.
    reader.endObject()
    return LegacyGuestBookingModel(
        id = id ?: throw missingProperty("id", "id", reader),
        authorizationCode =
            authorizationCode ?: throw missingProperty("authorizationCode", "authorization_code",
                reader),
        duration = duration ?: throw missingProperty("duration", "duration", reader)
    )
  }

  override fun toJson(writer: com.squareup.moshi.JsonWriter, value: LegacyGuestBookingModel?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    longAdapter.toJson(writer, value.id)
    writer.name("authorization_code")
    stringAdapter.toJson(writer, value.authorizationCode)
    writer.name("duration")
    durationModelAdapter.toJson(writer, value.duration)
    writer.endObject()
  }
}
