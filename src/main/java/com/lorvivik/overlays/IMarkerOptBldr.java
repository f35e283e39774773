/*
 * Contract for building Google Maps MarkerOptions and reporting the marker's type and drawable
 * resource id.
 */
package com.lorvivik.overlays;

import com.google.android.gms.maps.model.MarkerOptions;

public interface IMarkerOptBldr {
		
	public MarkerOptions build();
	
	public enum MarkerType { Garage, Neighborhood, ServiceArea, Mask, LastSearch };
	public MarkerType getMarkerType();
	
	public int getDrawableId();
	
}
