/*
 * Serializable geocoding result: an address, a position that may be null, and supplements holding
 * optional bounds and service-area type. JsonParser.jsonToGeoCodeInfo builds one per result
 * through the string constructor, which wraps address, city and state in an Address. Equality and
 * hashing use only address and position, so two results that differ only in supplements compare
 * equal.
 */
package com.renleto.core.data.geo;

import com.renleto.core.data.ServiceArea;
import com.renleto.core.data.extra.Address;
import com.renleto.core.util.Maybe;

import java.io.Serializable;

public class GeocodeInfo implements Serializable
{
	private static final long serialVersionUID = -843885371933852717L;
	
	public final Address address;
	public final LatLng pos;
	public final ApiSupplements extra;
	
	public GeocodeInfo(String address, String city, String state, LatLng pos, ApiSupplements ex)
	{
		this.address = new Address(address, city, state);
		this.pos = pos;
		this.extra = ex;
	}
	
	public GeocodeInfo(Address adr, LatLng pos, ApiSupplements ex)
	{
		this.address = adr;
		this.pos = pos;
		this.extra = ex;
	}
	
	// Whether this information is sufficient to obtain a lat/lng position.
	public boolean canObtainPosition()
	{
		return this.pos != null;
	}

	public String toStdSearchStringFormat()
	{
		// Returns null instead of throwing when no Address was given.
		if (this.address == null) return null;
		return address.toString();
	}
	
	/**
	 * The source API gives extra optional data that we may exploit in some circumstances.
	 *
	 */
	public static class ApiSupplements implements Serializable
	{
		public final Maybe<Area> bounds;
		public final Maybe<ServiceArea.Type> saType;
		
		public ApiSupplements(Maybe<Area> bnds, Maybe<ServiceArea.Type> t)
		{
			this.bounds = bnds;
			this.saType = t;
		}
		
		/**
		 * Supplements with both parts set to nothing, for results that carry no extra data.
		 */
		public static ApiSupplements nullSupplement()
		{
			Maybe<Area> a = Maybe.nothing();
			Maybe<ServiceArea.Type> t = Maybe.nothing();
			return new ApiSupplements(a, t);
		}
	}
	
	
	@Override
	public int hashCode()
	{
		final int prime = 31;
		int result = 1;
		// Supplements are left out of the hash to stay consistent with equals.
		result = prime * result + ((address == null) ? 0 : address.hashCode());
		result = prime * result + ((pos == null) ? 0 : pos.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj)
	{
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		GeocodeInfo other = (GeocodeInfo) obj;
		if (address == null)
		{
			if (other.address != null)
				return false;
		}
		else if (!address.equals(other.address))
			return false;
		if (pos == null)
		{
			if (other.pos != null)
				return false;
		}
		else if (!pos.equals(other.pos))
			return false;
		return true;
	}
	
}
