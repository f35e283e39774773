/*
 * Mutable, serializable description of a served place, either a city (type C) or an airport (type
 * A). It is built from a City, an Airport, another ServiceArea, or through setters. It carries a
 * position, a garages bounding area and an optional streets area. A display address is derived
 * from the type, address, city and state. Equality and hashing use only the id, city and type.
 */
package com.renleto.core.data;

import com.renleto.core.data.geo.Area;
import com.renleto.core.data.geo.LatLng;

import java.io.Serializable;

public class ServiceArea implements Serializable {
    public static enum Type {
        C, A
    }

    private static final long serialVersionUID = 444658085049105930L;
    private Integer _id;
    private String address;
    private String city;
    private String state;
    private boolean streetServiceOn;
    private boolean nbrhdMarkersOn;
    private LatLng position;
    private Area garagesArea;
    private Area streetsArea;
    private Type type;

    public ServiceArea() {
    }

    /**
     * Shallow copy: the getters return the fields themselves, so the LatLng and Area objects are
     * shared with the source.
     */
    public ServiceArea(final ServiceArea other) {
        this._id = other.get_id();
        this.address = other.getAddress();
        this.city = other.getCity();
        this.garagesArea = other.getGaragesArea();
        this.nbrhdMarkersOn = other.isNbrhdMarkersOn();
        this.position = other.getPosition();
        this.state = other.getState();
        this.streetsArea = other.getStreetsArea();
        this.streetServiceOn = other.isStreetServiceOn();
        this.type = other.getType();
    }

    public ServiceArea(final Airport apt) {
        this._id = apt.getId();
        this.address = apt.getName();
        // The airport name must contain '('; otherwise indexOf returns -1 and substring throws.
        // "Metro Field (ABC)" gives city "Metro Field", while the state and streets area stay
        // null.
        this.city = address.substring(0, address.indexOf('(')).trim();
        this.garagesArea = apt.getGaragesArea();
        this.nbrhdMarkersOn = false;
        this.position = apt.getPosition();
        this.streetServiceOn = false;
        this.type = Type.A;
    }

    /**
     * Address and streets area stay null and streetServiceOn stays false, so getStdAddress builds
     * from city and state only.
     */
    public ServiceArea(final City city) {
        this._id = city.getId();
        this.city = city.getName();
        this.garagesArea = city.getGaragesArea();
        this.nbrhdMarkersOn = city.isNbrhdMarkersOn();
        this.position = city.getPosition();
        this.state = city.getState();
        this.type = Type.C;
    }

    public Integer get_id() {
        return _id;
    }

    public void set_id(final Integer _id) {
        this._id = _id;
    }

    /** For cities, return the city name. For airports it's the full address. */
    @SuppressWarnings("unused") public String getLocality() {
        return type == Type.C ? city : address;
    }
    public String getAddress() {
        return address;
    }

    public void setAddress(final String name) {
        this.address = name;
    }

    public Type getType() {
        return type;
    }

    public void setType(final Type type) {
        this.type = type;
    }

    public boolean isStreetServiceOn() {
        return streetServiceOn;
    }

    public void setStreetServiceOn(final boolean streetService) {
        this.streetServiceOn = streetService;
    }

    public boolean isNbrhdMarkersOn() {
        return nbrhdMarkersOn;
    }

    public void setNbrhdMarkersOn(final boolean nbrhdMarkersOn) {
        this.nbrhdMarkersOn = nbrhdMarkersOn;
    }

    public String getCity() {
        return city;
    }

    public void setCity(final String city) {
        this.city = city;
    }

    public String getState() {
        return state;
    }

    public void setState(final String state) {
        this.state = state;
    }

    /**
     * Airports prefix the full address: address "Metro Field (ABC)" with city "Metro Field" and no
     * state gives "Metro Field (ABC), Metro Field". City "Springfield" with state "IL" gives
     * "Springfield, IL", and a null city is appended as "null".
     */
    public String getStdAddress() {
        final StringBuilder bldr = new StringBuilder();
        if (type == Type.A) {
            bldr.append(address).append(", ");
        }
        bldr.append(city);
        if (state != null) {
            bldr.append(", ").append(state);
        }
        return bldr.toString();
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(final LatLng pnt) {
        this.position = pnt;
    }

    public Area getGaragesArea() {
        return garagesArea;
    }

    public void setGaragesArea(final Area garages) {
        this.garagesArea = garages;
    }

    public Area getStreetsArea() {
        return streetsArea;
    }

    public void setStreetsArea(final Area streets) {
        this.streetsArea = streets;
    }

    public boolean collectsDataOnSuvRates() {
        // Unboxes _id, so calling this before an id is set throws NullPointerException; it is true
        // only for ids 9, 4 and 10.
        return _id == 9 || _id == 4 || _id == 10;
    }

    public boolean offersMonthlySpecials() {
        // The same unboxing rule applies; true only for id 9.
        return _id == 9;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Only _id, city and type are hashed, matching equals. Two areas that differ only in
        // position, address, state, flags or areas are therefore equal and hash alike.
        result = prime * result + ((_id == null) ? 0 : _id.hashCode());
        result = prime * result + ((city == null) ? 0 : city.hashCode());
        result = prime * result + ((type == null) ? 0 : type.hashCode());
        return result;
    }

    @Override
    public boolean equals(final Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        ServiceArea other = (ServiceArea) obj;
        if (_id == null) {
            if (other._id != null)
                return false;
        } else if (!_id.equals(other._id))
            return false;
        if (city == null) {
            if (other.city != null)
                return false;
        } else if (!city.equals(other.city))
            return false;
        // Enum constants are singletons, so a reference comparison suffices and also covers null.
        if (type != other.type)
            return false;
        return true;
    }

    @Override
    public String toString() {
        // Prints the id and city, e.g. "7->Springfield".
        return _id + "->" + city;
    }

}
