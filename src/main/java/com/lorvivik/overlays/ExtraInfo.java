/*
 * Packs a marker's id, type and drawable id into a comma-separated title and parses such a title
 * back; encode and the parsing constructor share one field order.
 */
package com.lorvivik.overlays;

import com.google.android.gms.maps.model.Marker;
import com.lorvivik.overlays.IMarkerOptBldr.MarkerType;

public class ExtraInfo {

	public final int id;
	public final MarkerType markerType;
	public final int background;
	
	public ExtraInfo(final Marker mkr) {
		this(mkr.getTitle().split(","));
	}
	
	/**
	 * Too few fields throw ArrayIndexOutOfBoundsException; fields past the third are ignored.
	 */
	protected ExtraInfo(final String[] ls) {
		this.id = Integer.parseInt(ls[0]);
		this.markerType = MarkerType.valueOf(ls[1]);
		this.background = Integer.parseInt(ls[2]);
	}
	
	public static String encode(final int id, final MarkerType markerType, final int background) {
		return id + "," + markerType.toString() + "," + background; 
	}
	
	@Override
	public String toString() {
		return "id: " + this.id + ", markerType: " + markerType + ", background: " + background;
	}
}
