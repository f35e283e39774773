/*
 * Converts ForterFields to and from JSON objects with Moshi. Reading matches each key by its index
 * in a fixed name table and holds the five constructor values and the optional source in locals.
 * The object is built only after the closing brace. Writing emits all six keys in one fixed order
 * through one shared string adapter.
 */
package com.ixlarix.android.sdk.bookings

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class ForterFieldsJsonAdapter(moshi: Moshi) : JsonAdapter<ForterFields>() {
  /**
   * The position of each name here is the case number handled in fromJson, so the two must stay in
   * step.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("forter_mobile_uid", "merchant_device_identifier", "mobile_app_version", "mobile_device_brand", "mobile_device_model", "source")

  /**
   * One String adapter serves every field; the caller turns its null result into an error.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "forterMobileUid")

  override fun toString(): String = buildString(34) {
      append("GeneratedJsonAdapter(").append("ForterFields").append(')')
  }

  override fun fromJson(reader: JsonReader): ForterFields {
    var forterMobileUid: String? = null
    var merchantDeviceIdentifier: String? = null
    var mobileAppVersion: String? = null
    var mobileDeviceBrand: String? = null
    var mobileDeviceModel: String? = null
    var source: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // If a key appears twice, the later value wins. An explicit JSON null for any known key
      // throws rather than leaving the field unset.
      when (reader.selectName(options)) {
        0 -> forterMobileUid = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("forterMobileUid", "forter_mobile_uid", reader)
        1 -> merchantDeviceIdentifier = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("merchantDeviceIdentifier", "merchant_device_identifier", reader)
        2 -> mobileAppVersion = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("mobileAppVersion", "mobile_app_version", reader)
        3 -> mobileDeviceBrand = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("mobileDeviceBrand", "mobile_device_brand", reader)
        4 -> mobileDeviceModel = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("mobileDeviceModel", "mobile_device_model", reader)
        5 -> source = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("source", "source", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Skipping both the name and its value keeps the reader aligned on the next key.
          reader.skipValue()
        }
      }
    }
    // Missing keys are reported only after the whole object has been consumed.
    reader.endObject()
    // Each of the five constructor fields must have been seen, or missingProperty names the first
    // absent one in this order.
    return ForterFields(
        forterMobileUid = forterMobileUid ?: throw Util.missingProperty("forterMobileUid", "forter_mobile_uid", reader),
        merchantDeviceIdentifier = merchantDeviceIdentifier ?: throw Util.missingProperty("merchantDeviceIdentifier", "merchant_device_identifier", reader),
        mobileAppVersion = mobileAppVersion ?: throw Util.missingProperty("mobileAppVersion", "mobile_app_version", reader),
        mobileDeviceBrand = mobileDeviceBrand ?: throw Util.missingProperty("mobileDeviceBrand", "mobile_device_brand", reader),
        mobileDeviceModel = mobileDeviceModel ?: throw Util.missingProperty("mobileDeviceModel", "mobile_device_model", reader)
    ).apply {
      // A missing source keeps the class default rather than becoming null.
      this.source = source ?: this.source
    }
  }

  override fun toJson(writer: JsonWriter, value_: ForterFields?) {
    // Null values are rejected here; a nullable ForterFields must go through a nullSafe wrapper.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("forter_mobile_uid")
    stringAdapter.toJson(writer, value_.forterMobileUid)
    writer.name("merchant_device_identifier")
    stringAdapter.toJson(writer, value_.merchantDeviceIdentifier)
    writer.name("mobile_app_version")
    stringAdapter.toJson(writer, value_.mobileAppVersion)
    writer.name("mobile_device_brand")
    stringAdapter.toJson(writer, value_.mobileDeviceBrand)
    writer.name("mobile_device_model")
    stringAdapter.toJson(writer, value_.mobileDeviceModel)
    // The source key is always written, even when it still holds its default.
    writer.name("source")
    stringAdapter.toJson(writer, value_.source)
    writer.endObject()
  }
}
