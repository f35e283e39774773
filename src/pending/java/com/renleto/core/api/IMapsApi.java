/*
 * Declares address lookups: place suggestions for a typed phrase, optionally near a point,
 * returned as an Observable, and geocoding that returns one GeocodeInfo directly or a list through
 * an Observable.
 */
package com.renleto.core.api;

import com.renleto.core.api.support.ApiResponse;
import com.renleto.core.data.extra.Address;
import com.renleto.core.data.geo.GeocodeInfo;
import com.renleto.core.data.geo.LatLng;
import com.renleto.core.util.Maybe;

import java.util.List;

import rx.Observable;

public interface IMapsApi {

	Observable<List<Address>> getSuggestions(String phrase, Maybe<LatLng> latLng, Api.Io io);

	ApiResponse<GeocodeInfo, Void> fromAddressGetLocation(
			String addressLine1,
			String city,
			String states);

	Observable<List<GeocodeInfo>> addressGeocodes(String singleAddress, Api.Io io);

}
