/*
 * Mutable holder for a city's id, name, state, map position, neighborhood-marker flag and garage
 * area, with matches() checking it against a ServiceArea record.
 */
package com.renleto.core.data;

import com.renleto.core.data.geo.Area;
import com.renleto.core.data.geo.LatLng;

public class City {
	private Integer id;
	private String name;
	private String state;
	private LatLng position;
	private boolean nbrhdMarkersOn;
	private Area garagesArea;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public LatLng getPosition() {
		return position;
	}

	public void setPosition(LatLng position) {
		this.position = position;
	}

	public boolean isNbrhdMarkersOn() {
		return nbrhdMarkersOn;
	}

	public void setNbrhdMarkersOn(boolean nbrhdMarkersOn) {
		this.nbrhdMarkersOn = nbrhdMarkersOn;
	}

	public Area getGaragesArea() {
		return garagesArea;
	}

	public void setGaragesArea(Area garageArea) {
		this.garagesArea = garageArea;
	}

	/**
	 * True only when every field agrees with the ServiceArea: position and garage area are
	 * compared through approximatelyEquals and the rest exactly. name, state, position and
	 * garagesArea are dereferenced, so they must be set before calling.
	 */
	public boolean matches(ServiceArea sa) {
		return id == sa.get_id()
			&& name.equals(sa.getCity())
			&& state.equals(sa.getState())
			&& position.approximatelyEquals(sa.getPosition())
			&& nbrhdMarkersOn == sa.isNbrhdMarkersOn()
			&& garagesArea.approximatelyEquals(sa.getGaragesArea());
	}

}
