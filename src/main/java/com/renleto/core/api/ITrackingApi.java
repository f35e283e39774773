/*
 * Declares one lookup of a device's Rated value from an imei string.
 */
package com.renleto.core.api;

import com.renleto.core.api.support.ApiResponse;
import com.renleto.core.enums.Rated;

public interface ITrackingApi {

    ApiResponse<Rated, Void> getDeviceRatingHistory(String imei);

}
