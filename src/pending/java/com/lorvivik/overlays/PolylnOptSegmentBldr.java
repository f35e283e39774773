/*
 * Builds Google Maps PolylineOptions for one street segment, with a color chosen from the
 * segment's availability and points copied from its linestring.
 */
package com.lorvivik.overlays;

import android.graphics.Color;

import com.renleto.core.data.Segment;
import com.renleto.core.data.geo.LatLng;
import com.renleto.core.util.Check;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.List;

public class PolylnOptSegmentBldr {
	private final static int prohibitedColor = Color.parseColor("#F92220");
	private final static int meteredColor = Color.parseColor("#402492");
	private final static int freeColor = Color.parseColor("#1DB8BE");
	
	public final Segment segment;

    /*
     * methods
     *
     */

    public PolylnOptSegmentBldr(Segment seg) {
        this.segment = seg;
    }

    public Segment getSegment() { return this.segment; }

    /**
     * Sets a width of 5 and the computed color, then adds each core LatLng as a Maps LatLng in
     * linestring order; an empty linestring gives options with no points.
     */
    public PolylineOptions build() {
        PolylineOptions opts = new PolylineOptions()
                .color(calculateLineColor())
                .width(5)
                ;

        List<LatLng> ps = segment.getLinestring();

        for(LatLng p : ps) {
            opts.add(new com.google.android.gms.maps.model.LatLng(p.latitude, p.longitude));
        }

        return opts;
    }

    private int calculateLineColor() {
        int color;

        switch(segment.getAvalability()) {
            case NoParking:
                color = prohibitedColor;
                break;

            case Metered:
                color = meteredColor;
                break;

            case Available:
                color = freeColor;
                break;

            // An availability outside the three cases is reported through Check.failed, and the
            // method still returns prohibitedColor.
            default:
                Check.failed("unhandled availablility");
                color = prohibitedColor;
                break;
        }

        return color;
    }
}
