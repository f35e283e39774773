/*
 * Builds a neighborhood marker: one shared icon at the neighborhood's position, with a title
 * encoding the neighborhood's id, type Neighborhood and the icon's drawable id.
 */
package com.lorvivik.overlays;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.lorvivik.R;
import com.renleto.core.data.Neighborhood;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.MarkerOptions;

public class MarkerOptNbrhoodBldr implements IMarkerOptBldr {
	
	public final Neighborhood neighborhood;
	private static Bitmap bitmap;
	
	public MarkerOptNbrhoodBldr(final Context ctx, final Neighborhood nbrhd) {
		super();
		this.neighborhood = nbrhd;
		// Decodes only when a context is given and nothing is cached yet; with a null context the
		// shared bitmap stays unset until a later builder with a context fills it.
		if (ctx != null && bitmap == null) {
			bitmap = BitmapFactory.decodeResource(ctx.getResources(), R.drawable.mkr_neighborhood);
		}
	}
	
	@Override
	public int getDrawableId() {
		return R.drawable.mkr_neighborhood;
	}

	@Override
	public MarkerOptions build() {
		MarkerOptions mkrOptns;
		mkrOptns = new MarkerOptions()
				.position(this.neighborhood.getPosition().toMapsLatLng())
				.icon(BitmapDescriptorFactory.fromBitmap(bitmap))
				.title(ExtraInfo.encode(this.neighborhood.get_id(), getMarkerType(), R.drawable.mkr_neighborhood));
		return mkrOptns;
	}

	@Override
	public MarkerType getMarkerType() {
		return MarkerType.Neighborhood;
	}
	
	/**
	 * Hash and equality depend only on the neighborhood, so a set holds one builder per
	 * neighborhood.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime
				* result
				+ ((neighborhood == null) ? 0 : neighborhood.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		MarkerOptNbrhoodBldr other = (MarkerOptNbrhoodBldr) obj;
		if (neighborhood == null) {
			if (other.neighborhood != null)
				return false;
		} else if (!neighborhood.equals(other.neighborhood))
			return false;
		return true;
	}

}
