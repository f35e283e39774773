/*
 * Immutable, serializable set of amenity filters for a garage search: parking types, physical
 * settings, payment and charging flags, car class and a clearance value. The constructor checks
 * that at least one parking type and one setting are chosen, that clearance is not negative and
 * that a car class is given. equals and hashCode cover all eight fields, so instances with the
 * same values compare equal. CtxParkingSites relies on this to skip change events, and puts
 * instances in a Bundle as Serializable.
 */
package com.renleto.core.prefs;

import com.renleto.core.util.Check;

import java.io.Serializable;

public class GarageDataPrefs implements Serializable {

	/**
	 * Fixed, so serialized instances still match the class after compatible changes.
	 */
	private static final long serialVersionUID = 7309274558919268247L;

	public final boolean valetParking;
	public final boolean selfParking;

	public final boolean indoorGarages;
	public final boolean outdoorLots;

	public final boolean noCashOnlyLots;
	public final boolean electricCharging;

	public final CarClassification carClassification;
	/**
	 * Boxed; the constructor unboxes it for the >= 0 check, so null throws NullPointerException
	 * there.
	 */
	public final Integer clearancesAbove;

	public GarageDataPrefs(boolean valet,
			boolean self,
			boolean indoor,
			boolean outdoor,
			boolean noCashLots,
			boolean electricCharging,
			CarClassification classes,
			Integer clearances) {
		this.valetParking = valet;
		this.selfParking = self;
		this.indoorGarages = indoor;
		this.outdoorLots = outdoor;
		this.noCashOnlyLots = noCashLots;
		this.electricCharging = electricCharging;
		this.carClassification = classes;
		this.clearancesAbove = clearances;

		Check.expected(this.valetParking || this.selfParking, "we need to specify some abitity to park");
		Check.expected(this.indoorGarages || this.outdoorLots, "the garage has to be located in some physical setting");
		Check.expected(this.clearancesAbove >= 0, "the garage must be enterable");
		Check.expected(this.carClassification != null, "we need the car class to request server data");
	}

	public static enum CarClassification {
		Standard, MiniVan
	}

	@Override
	public int hashCode() {
		// Uses the same fields as equals, with booleans mapped to 1231 or 1237 as Boolean.hashCode
		// does, so equal instances hash alike.
		final int prime = 31;
		int result = 1;
		result = prime * result
				+ ((carClassification == null) ? 0 : carClassification.hashCode());
		result = prime * result
				+ ((clearancesAbove == null) ? 0 : clearancesAbove.hashCode());
		result = prime * result + (electricCharging ? 1231 : 1237);
		result = prime * result + (indoorGarages ? 1231 : 1237);
		result = prime * result + (noCashOnlyLots ? 1231 : 1237);
		result = prime * result + (outdoorLots ? 1231 : 1237);
		result = prime * result + (selfParking ? 1231 : 1237);
		result = prime * result + (valetParking ? 1231 : 1237);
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
		GarageDataPrefs other = (GarageDataPrefs) obj;
		// Enum constants are singletons, so comparing references is enough.
		if (carClassification != other.carClassification)
			return false;
		if (clearancesAbove == null) {
			if (other.clearancesAbove != null)
				return false;
		}
		else if (!clearancesAbove.equals(other.clearancesAbove))
			return false;
		if (electricCharging != other.electricCharging)
			return false;
		if (indoorGarages != other.indoorGarages)
			return false;
		if (noCashOnlyLots != other.noCashOnlyLots)
			return false;
		if (outdoorLots != other.outdoorLots)
			return false;
		if (selfParking != other.selfParking)
			return false;
		if (valetParking != other.valetParking)
			return false;
		return true;
	}
}
