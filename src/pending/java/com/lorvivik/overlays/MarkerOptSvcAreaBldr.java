/*
 * Builds Google Maps marker options for a single service area, choosing the city or airport icon
 * from the area's type and encoding the area id, marker type and drawable id into the marker title
 * through ExtraInfo. The constructor decodes the needed icon into a static field shared by all
 * instances, so build relies on an earlier constructor call with a non-null context for the same
 * type. Equality and hashing use only the service area, so builders for equal areas collapse into
 * one entry in a hash set.
 */
package com.lorvivik.overlays;

import android.content.Context;
import android.graphics.BitmapFactory;

import com.lorvivik.R;
import com.renleto.core.data.ServiceArea;
import com.renleto.core.util.Check;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.MarkerOptions;

public class MarkerOptSvcAreaBldr implements IMarkerOptBldr {
	public final ServiceArea serviceArea;
	/**
	 * Decoded lazily, at most once while the field stays non-null, and then reused by every
	 * instance of this class.
	 */
	private static BitmapDescriptor bitmapCity;
	private static BitmapDescriptor bitmapAirport;

	public MarkerOptSvcAreaBldr(Context ctx, ServiceArea sa) {
		this.serviceArea = sa;
		// With a null context nothing is decoded, and build later sets whatever the static field
		// currently holds, which may still be null.
		if(ctx != null) {
			if(serviceArea.getType() == ServiceArea.Type.C 
					&& bitmapCity == null) {
				bitmapCity = BitmapDescriptorFactory
	            	.fromBitmap(BitmapFactory.decodeResource(ctx.getResources(), R.drawable.mkr_city));
			} else if(serviceArea.getType() == ServiceArea.Type.A 
					&& bitmapAirport == null) {
				bitmapAirport = BitmapDescriptorFactory
	            	.fromBitmap(BitmapFactory.decodeResource(ctx.getResources(), R.drawable.mkr_airport));
			}			
		}
	}
	
	@Override
	public int getDrawableId() {
		// Any type other than C, not only A, yields the airport drawable id.
		return (serviceArea.getType() == ServiceArea.Type.C) ? 
				R.drawable.mkr_city				
			:
				R.drawable.mkr_airport;
	}
	
	@Override
	public MarkerOptions build() {
		MarkerOptions opts = 
			new MarkerOptions().position(serviceArea.getPosition().
									toMapsLatLng());

		if(serviceArea.getType() == ServiceArea.Type.C) {
			opts	
				.icon(MarkerOptSvcAreaBldr.bitmapCity)
				.title(ExtraInfo.encode(serviceArea.get_id(), getMarkerType(), 
						R.drawable.mkr_city));						
		} else if(serviceArea.getType() == ServiceArea.Type.A) {
			opts	
				.icon(MarkerOptSvcAreaBldr.bitmapAirport)
				.title(ExtraInfo.encode(serviceArea.get_id(), getMarkerType(), 
						R.drawable.mkr_airport));						
		} else {
			// For a type other than C or A, the returned options carry only the position, with no
			// icon or title set here.
			Check.failed("could not handle service area type: " + serviceArea.getType());
		}
		
		return opts;		
	}
	
	@Override
	public MarkerType getMarkerType() { return MarkerType.ServiceArea; }

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// A 31-based hash over the one field; a null service area hashes to 31.
		result = prime * result
				+ ((serviceArea == null) ? 0 : serviceArea.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Requires an exact class match, so a subclass instance is never equal to this one.
		if (getClass() != obj.getClass())
			return false;
		MarkerOptSvcAreaBldr other = (MarkerOptSvcAreaBldr) obj;
		if (serviceArea == null) {
			if (other.serviceArea != null)
				return false;
		} else if (!serviceArea.equals(other.serviceArea))
			return false;
		return true;
	}	
}
