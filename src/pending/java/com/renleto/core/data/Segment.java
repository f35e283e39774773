/*
 * Street segment with an id, a parking availability state and a polyline of positions.
 */
package com.renleto.core.data;

import com.renleto.core.data.geo.LatLng;

import java.util.List;

public class Segment {

	public enum Availability { NoParking, Metered, Available }

	private int id;
	private Availability avalability;
	private List<LatLng> linestring;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public Availability getAvalability() {
		return avalability;
	}

	public void setAvalability(Availability avalability) {
		this.avalability = avalability;
	}

	public List<LatLng> getLinestring() {
		return linestring;
	}

	public void setLinestring(List<LatLng> linestring) {
		this.linestring = linestring;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Only availability and id feed hashCode and equals, so two segments with the same id and
		// availability are equal even when their linestrings differ.
		result = prime * result + ((avalability == null) ? 0 : avalability.hashCode());
		result = prime * result + id;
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
		Segment other = (Segment) obj;
		// Enum constants are singletons, so != compares them correctly, including null.
		if (avalability != other.avalability)
			return false;
		if (id != other.id)
			return false;
		return true;
	}

}
