/*
 * Builds a view intent that opens a maps web URL with directions to a garage's position, starting
 * from the user's location when one is given.
 */
package com.lorvivik.intents;

import android.content.Intent;
import android.location.Location;
import android.net.Uri;

import com.renleto.core.data.IGarage;

public class IntentProducer {

    public Intent getDirectionsIntent(Location userLocation, IGarage garage) {
        String ps = buildDirectionsParams(userLocation, garage);
        return new Intent(
            Intent.ACTION_VIEW, Uri.parse("http://maps.google.com/maps?" + ps));
    }

    protected String buildDirectionsParams(Location loc, IGarage g) {
        StringBuilder bldr = new StringBuilder()
            .append("daddr=")
            .append(g.getPosition().latitude)
            .append(",")
            .append(g.getPosition().longitude);

        // A null location leaves out saddr, so only the destination is sent; garage 40.7,-74.0 and
        // user 40.8,-73.9 give daddr=40.7,-74.0&saddr=40.8,-73.9.
        if (loc != null) {
            bldr.append("&saddr=")
                .append(loc.getLatitude())
                .append(",")
                .append(loc.getLongitude());
        }

        return bldr.toString();
    }
}
