/*
 * Performs the places-autocomplete request for one phrase and an optional location when
 * subscribed, following the same steps as MapsApi.getSuggestions but with debug logging at each
 * step. It borrows the URL builder and streamToString from the MapsApi it holds, and builds its
 * JsonParser without a Check.
 */
package com.renleto.core.api;

import android.util.Log;

import com.renleto.core.data.extra.Address;
import com.renleto.core.data.geo.LatLng;
import com.renleto.core.parsers.JsonParser;
import com.renleto.core.util.Maybe;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import rx.Observable;
import rx.Subscriber;

class PlacesOnSubscribe implements Observable.OnSubscribe<List<Address>> {

    /**
     * Uses MapsApi's simple name, so these log lines appear under MapsApi rather than under this
     * class.
     */
    private static final String TAG = MapsApi.class.getSimpleName();

    final MapsApi mapsApi;
    final String phrase;
    final Maybe<LatLng> latLng;

    PlacesOnSubscribe(MapsApi api, String s, Maybe<LatLng> lng) {
        mapsApi = api;
        phrase = s;
        latLng = lng;
    }

    @Override
    public void call(final Subscriber<? super List<Address>> subscriber) {
        try {
            Log.d(TAG, "starting call to places api");
            URL url = mapsApi.buildPlacesAutocompleteUrl(phrase, latLng).toURL();

            HttpURLConnection cnn = (HttpURLConnection) url.openConnection();
            BufferedReader stream = new BufferedReader(new InputStreamReader(cnn.getInputStream()));

            int code = cnn.getResponseCode();
            // Only a 2xx status is parsed. Other codes and IOException both end in onError after a
            // log line, and onCompleted follows only a successful onNext.
            if (code >= 200 && code < 300) {
                String json = mapsApi.streamToString(stream);
                JsonParser p = new JsonParser();

                List<Address> gc = p.jsonToPlacesAddresses(json);
                Log.d(TAG, "have suggestions, total: " + gc.size());
                subscriber.onNext(gc);
                subscriber.onCompleted();

            } else {
                Log.d(TAG, "http failure: " + code);
                subscriber.onError(new Exception("http failure, code: " + code));
            }

        } catch (IOException e) {
            Log.d(TAG, "http error: " + e.getMessage());
            subscriber.onError(e);
        }
    }
}
