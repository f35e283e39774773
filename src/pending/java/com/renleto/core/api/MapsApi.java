/*
 * Implements the map lookups by opening an HttpURLConnection to a geocoding or places-autocomplete
 * URL, reading the body into a string and handing it to JsonParser. fromAddressGetLocation runs at
 * once and returns its result in an ApiResponse. addressGeocodes and getSuggestions wrap the same
 * steps in an Observable that repeats the request on each subscription, on a new thread when
 * Io.Async is passed and otherwise on the subscribing thread. The URL builders keep the base URL's
 * scheme, authority and path and append a freshly built query.
 */
package com.renleto.core.api;

import com.renleto.core.IOrgConfig;
import com.renleto.core.Urls;
import com.renleto.core.api.support.ApiResponse;
import com.renleto.core.data.extra.Address;
import com.renleto.core.data.geo.GeocodeInfo;
import com.renleto.core.data.geo.LatLng;
import com.renleto.core.parsers.JsonParser;
import com.renleto.core.util.Check;
import com.renleto.core.util.Maybe;
import com.google.inject.Inject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLEncoder;
import java.io.UnsupportedEncodingException;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;

public class MapsApi extends Api implements IMapsApi {

	private final Check check;
	/**
	 * Server key read once from the org config at construction and appended unencoded to every
	 * autocomplete URL.
	 */
	private final String placesApiServerKey;

	@Inject
	public MapsApi(IOrgConfig orgCfg, Check ck) {
		super();
		placesApiServerKey = orgCfg.getPlacesApiServerKey();
		check = ck;
	}

	/**
	 * Joins the three parts with commas and spaces, so "1 Main St", "Springfield", "IL" becomes "1
	 * Main St, Springfield, IL", and a null part becomes the text null. Only IOException is caught
	 * and turned into an error. An empty result list is also an error, and otherwise only the
	 * first match is kept.
	 */
	@Override
	public ApiResponse<GeocodeInfo, Void> fromAddressGetLocation(String address, String city, String states) {

		ApiResponse<GeocodeInfo, Void> rsp = new ApiResponse<>();

		try {
			String query = address + ", " + city + ", " + states;
			URL url = buildGeocodingUrl(query).toURL();

			HttpURLConnection cnn = (HttpURLConnection) url.openConnection();
			BufferedReader stream = new BufferedReader(new InputStreamReader(cnn.getInputStream()));

			// The status code is recorded on the response but is not used to choose between
			// payload and error.
			rsp.addHttpResponseCode(cnn.getResponseCode());

			String json = streamToString(stream);
			JsonParser p = new JsonParser(check);
			List<GeocodeInfo> results = p.jsonToGeoCodeInfo(json);
			if (results.isEmpty()) {
				rsp.addError("no geocode results for address");
			} else {
				rsp.setPayload(results.get(0));
			}

		} catch (IOException e) {
			rsp.addError(e.getMessage());
		}
		return rsp;
	}

	@Override
	public Observable<List<GeocodeInfo>> addressGeocodes(final String address, Io io) {

		Observable<List<GeocodeInfo>> obs = Observable.create(new Observable.OnSubscribe<List<GeocodeInfo>>() {
			@Override
			public void call(Subscriber<? super List<GeocodeInfo>> subscriber) {

				try {
					URL url = buildGeocodingUrl(address).toURL();

					HttpURLConnection cnn = (HttpURLConnection) url.openConnection();
					BufferedReader stream = new BufferedReader(new InputStreamReader(cnn.getInputStream()));

					int code = cnn.getResponseCode();
					// Only a 2xx status is parsed and emitted; any other code ends the stream with
					// an error that carries that code.
					if (code >= 200 && code < 300) {
						String json = streamToString(stream);
						JsonParser p = new JsonParser(check);

						List<GeocodeInfo> gc = p.jsonToGeoCodeInfo(json);
						subscriber.onNext(gc);
						subscriber.onCompleted();

					} else {
						subscriber.onError(new Exception("http failure, code: " + code));
					}

				} catch (IOException e) {
					subscriber.onError(e);
				}
			}
		});
		if (io == Io.Async) {
			obs = obs.subscribeOn(Schedulers.newThread());
		}
		return obs;
	}

	/**
	 * Uses the five-argument URI constructor, which quotes characters not legal in a query. A
	 * point at 40.7, -74.0 gives the query latlng=40.7,-74.0.
	 */
	protected URI buildReverseGeocodingUrl(LatLng pnt) {
		try {
			URI base = new URI(Urls.Api3rdParty.Geocode.baseUrl());
			double latitude = pnt.latitude;
			double longitude = pnt.longitude;
			URI uri = new URI(
					base.getScheme(),
					base.getAuthority(),
					base.getPath(),
					"latlng=" + latitude + "," + longitude,
					null);

			return uri;
		} catch (URISyntaxException e) {
			throw new IllegalStateException("developer error: invalid google maps geocode url");
		}
	}

	/**
	 * Only the base URL's scheme, raw authority and raw path are reused, so any query it carries
	 * is dropped and its existing escapes are not encoded twice.
	 */
	protected URI buildGeocodingUrl(String address) {
		try {
			URI base = new URI(Urls.Api3rdParty.Geocode.baseUrl());
			// The address is percent-encoded as a single query value, so a space goes out as
			// %20 and '&' or '=' inside the address stay part of it.
			URI uri = new URI(base.getScheme() + "://" + base.getRawAuthority() + base.getRawPath()
						+ "?address=" + encodeQueryValue(address) + "&sensor=true");

			return uri;
		} catch (URISyntaxException e) {
			throw new IllegalStateException("developer error: invalid google maps geocode url");
		}
	}

	@Override
	public Observable<List<Address>> getSuggestions(final String phrase, final Maybe<LatLng> latLng, Io io) {

		Observable<List<Address>> obs = Observable.create(new Observable.OnSubscribe<List<Address>>() {
			@Override
			public void call(Subscriber<? super List<Address>> subscriber) {
				try {
					URL url = buildPlacesAutocompleteUrl(phrase, latLng).toURL();

					HttpURLConnection cnn = (HttpURLConnection) url.openConnection();
					BufferedReader stream = new BufferedReader(new InputStreamReader(cnn.getInputStream()));

					int code = cnn.getResponseCode();
					if (code >= 200 && code < 300) {
						String json = streamToString(stream);
						JsonParser p = new JsonParser(check);

						List<Address> gc = p.jsonToPlacesAddresses(json);
						subscriber.onNext(gc);
						subscriber.onCompleted();

					} else {
						subscriber.onError(new Exception("http failure, code: " + code));
					}

				} catch (IOException e) {
					subscriber.onError(e);
				}
			}
		});

		if (io == Io.Async) {
			obs = obs.subscribeOn(Schedulers.newThread());
		}

		return obs;
	}

	/**
	 * URLEncoder form-encodes, turning a space into '+', and the replace changes that to %20; a
	 * literal '+' was already %2B and stays so. For example, "Main St & 5th" becomes
	 * Main%20St%20%26%205th. UTF-8 is always supported, so the catch is not expected to run.
	 */
	private static String encodeQueryValue(String value) {
		try {
			return URLEncoder.encode(value, "UTF-8").replace("+", "%20");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * For phrase pizza, key K and point 40.7, -74.0, the query is
	 * sensor=true&input=pizza&key=K&location=40.7,-74.0&radius=750000. When the Maybe yields no
	 * point, the location and radius parts are left out.
	 */
	protected URI buildPlacesAutocompleteUrl(String phrase, Maybe<LatLng> latLng) {
		try {
			URI base = new URI(Urls.Api3rdParty.PlacesAutocomplete.baseUrl());

			StringBuilder qry = new StringBuilder("sensor=true");
			qry.append("&input=").append(encodeQueryValue(phrase));
			qry.append("&key=").append(placesApiServerKey);

			// bias suggestions around the given location, if any
			for (LatLng pnt : latLng) {
				int defaultRadius = 750*1000;
				qry.append("&location=").append(pnt.latitude).append(",").append(pnt.longitude)
						.append("&radius=").append(defaultRadius);
			}

			URI uri = new URI(base.getScheme() + "://" + base.getRawAuthority() + base.getRawPath()
					+ "?" + qry.toString());

			return uri;
		} catch (URISyntaxException e) {
			throw new IllegalStateException("developer error: invalid google maps geocode url");
		}
	}

}
