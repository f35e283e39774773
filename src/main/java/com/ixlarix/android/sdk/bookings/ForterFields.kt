/*
 * Holds device and app details that Moshi writes as snake_case JSON through a generated adapter.
 */
package com.ixlarix.android.sdk.bookings

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ForterFields(
    @Json(name = "forter_mobile_uid") val forterMobileUid: String,
    @Json(name = "merchant_device_identifier") val merchantDeviceIdentifier: String,
    @Json(name = "mobile_app_version") val mobileAppVersion: String,
    @Json(name = "mobile_device_brand") val mobileDeviceBrand: String,
    @Json(name = "mobile_device_model") val mobileDeviceModel: String
) {
  /**
   * Set outside the constructor, so it starts as ANDROID and a read only replaces it when JSON
   * supplies a value.
   */
  @Json(name = "source") internal var source: String = "ANDROID"
}
