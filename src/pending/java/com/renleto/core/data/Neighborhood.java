/*
 * Mutable neighborhood record holding an id, the owning service-area id, a name, a center
 * position, a zoomLevel that sizes its square area, and a modification time. equals and hashCode
 * use only the service-area id and the name, so two records with different ids but the same city
 * and name are equal. matches compares position approximately and zoomLevel exactly. The copy
 * constructor shares the position and DateTime references rather than copying them.
 */
package com.renleto.core.data;

import com.renleto.core.data.geo.Area;
import com.renleto.core.data.geo.LatLng;

import org.joda.time.DateTime;

public class Neighborhood {

	private Integer _id;
	private Integer cityId;
	private String name;
	private LatLng position;
	private float zoomLevel;  // setting the area of the neighborhood
	private DateTime modifiedDt;

	public Neighborhood() {}

	public Neighborhood(Neighborhood other) {
		_id = other.get_id();
		cityId = other.getServiceAreaId();
		name = other.getName();
		position = other.getPosition();
		zoomLevel = other.getZoomLevel();
		modifiedDt = other.getModifiedDt();
	}

	public Integer get_id() {
		return _id;
	}

	public void set_id(Integer id) {
		this._id = id;
	}

	public Integer getServiceAreaId() {
		return cityId;
	}

	public void setServiceAreaId(Integer cityCd) {
		this.cityId = cityCd;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getStdAddress() {
		// Returns the name itself, since there is no separate address field.
		return name;
	}

	public LatLng getPosition() {
		return position;
	}

	public void setPosition(LatLng position) {
		this.position = position;
	}

	public Area getArea() {
		// Builds a square of half-width zoomLevel around position; for example, longitude -73.9,
		// latitude 40.7 and zoomLevel 0.01 pass -73.91, 40.69, -73.89, 40.71. position must be
		// set.
		return new Area(position.longitude - zoomLevel, position.latitude - zoomLevel,
					   	position.longitude + zoomLevel, position.latitude + zoomLevel);
	}

	public float getZoomLevel() {
		return zoomLevel;
	}

	public void setZoomLevel(float zoomLevel) {
		this.zoomLevel = zoomLevel;
	}

	public DateTime getModifiedDt() {
		return modifiedDt;
	}

	public void setModifiedDt(DateTime modifiedDt) {
		this.modifiedDt = modifiedDt;
	}

	public boolean matches(Neighborhood other) {
		// cityId, name and position are dereferenced, so each must be non-null here.
		return cityId.equals(other.getServiceAreaId())
			&& name.equals(other.getName())
			&& position.approximatelyEquals(other.getPosition())
			&& zoomLevel == other.getZoomLevel();
	}

	@Override
	public String toString() {
		return getName();
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((cityId == null) ? 0 : cityId.hashCode());
		result = prime * result + ((name != null) ? name.hashCode() : 0);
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
		Neighborhood other = (Neighborhood) obj;
		if (cityId == null) {
			if (other.cityId != null)
				return false;
		}
		else if (!cityId.equals(other.cityId))
			return false;
		if (name == null) {
			if (other.name != null)
				return false;
		}
		else if (! name.equals(other.name))
			return false;
		return true;
	}

}
