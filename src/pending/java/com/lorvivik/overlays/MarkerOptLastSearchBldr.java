/*
 * Builds the last-search marker: a star icon at the destination read from CtxLocation when the
 * builder is made, titled with id -1, type LastSearch and the star drawable id.
 */
package com.lorvivik.overlays;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.lorvivik.R;
import com.renleto.core.data.geo.LatLng;
import com.renleto.core.prefs.CtxLocation;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.MarkerOptions;

public class MarkerOptLastSearchBldr implements IMarkerOptBldr {

	/**
	 * Decoded by the first constructor call and then shared by all instances; later contexts are
	 * not used to reload it.
	 */
	private static Bitmap bitmapStar; 
	
	private final LatLng destination;

	public MarkerOptLastSearchBldr(final Context ctx, final CtxLocation ctxLoc) {
		super();
		this.destination = ctxLoc.getStarMarkerDestination();
		if (bitmapStar == null) {
			bitmapStar = BitmapFactory.decodeResource(ctx.getResources(), R.drawable.star);
		}
	}
	
	@Override
	public int getDrawableId() {
		return R.drawable.star;
	}

	@Override
	public MarkerOptions build() {
		final MarkerOptions mkrOptns = new MarkerOptions()
			.position(this.destination.toMapsLatLng())
			.icon(BitmapDescriptorFactory.fromBitmap(bitmapStar))
			.title(ExtraInfo.encode(-1, getMarkerType(), R.drawable.star));
		
		return mkrOptns;
		
	}

	@Override
	public MarkerType getMarkerType() {
		return MarkerType.LastSearch;
	}

}
