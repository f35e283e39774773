/*
 * Garage record for one kind of IGarage, filled through setters and read for display and ranking.
 * The string given to setRate becomes a Rate, whose nominal rate drives availability and coupons;
 * priority comes from markerCode and whether rate is set. An explicit not-available reason
 * overrides the one derived from the rate. equals and hashCode rest on lic, notAvailableReason and
 * rate only, so garages that differ just in name, position or address compare equal. Getters that
 * dereference rate or facility need the matching setter to have run first.
 */
package com.renleto.core.data;

import com.renleto.core.data.extra.Amenities;
import com.renleto.core.data.extra.Rate;
import com.renleto.core.data.geo.LatLng;
import com.renleto.core.util.Check;
import com.renleto.core.util.Maybe;

import java.util.Set;

public class GarageDly implements IGarage {

	private static final long serialVersionUID = -6756673190897770958L;

	/**
	 * Stays null, not an empty Maybe, until setServiceAreaId is called.
	 */
	private Maybe<Integer> serviceAreaId;
	private String lic;
	private String name;
	private String company;
	private double latitude;
	private double longitude;
	private Rate rate;
	private String facility;
	private int markerCode;
	private String notAvailableReason;

	private Set<Confines> confines;
	private int clearance;
	/**
	 * Paired with the primitive clearance so that a null clearance can be told apart from 0.
	 */
	private boolean clearanceUnknown;
	private Amenities amenities;

	@Override
	public boolean isParkingAvailable() {
		// Needs rate set: a garage counts as available just when its Rate parsed a nominal rate.
		return rate.getNominalRate() != null;
	}

	@Override
	public String getTitle() {
		// Example: company "" and name "Lot A" give " Lot A", which is trimmed to "Lot A".
		String temp = getCompany() + " " + getName();
		return temp.trim();
	}

	@Override
	public Maybe<Integer> getServiceAreaId() {
		return serviceAreaId;
	}

	public void setServiceAreaId(Integer id) {
		this.serviceAreaId = Maybe.just(id);
	}

	public String getLic() {
		return lic;
	}

	public void setLic(String lic) {
		Check.expected(!lic.contains("_"), "should separate the lic number from any service area info");
		this.lic = lic;
	}

	public String getCompany() {
		return company;
	}

	public void setCompany(String company) {
		this.company = company;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getMinimalStreetAddress() {
		// Cuts at the first '(' and trims, so "100 Main St (Rear)" becomes "100 Main St"; with no
		// '(' the full text is returned untrimmed.
		int cutAt = facility.indexOf('(');
		return (cutAt == -1)? facility: facility.substring(0, cutAt).trim();
	}

	public String getStreetAddress() {
		return facility;
	}

	@Override
	public void setStreetAddress(String facility) {
		this.facility = facility;
	}

	public Rate getRate() {
		return rate;
	}

	public void setRate(String rate) {
		this.rate = new Rate(rate);
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	@Override
	public boolean offersCoupons() {
		// A marker code of 4 or 8 and a nominal rate are both required.
		return (markerCode == 4 || markerCode == 8) && rate.getNominalRate() != null;
	}

	public LatLng getPosition() {
		return new LatLng(latitude, longitude);
	}

	@Override
	public int getMarkerCode() {
		return markerCode;
	}

	public void setMarkerCode(int markerCode) {
		this.markerCode = markerCode;
	}

	@Override
	public String getParkingNotAvailableReason() {
		// An explicit reason wins; only when none was set is the Rate asked, so rate must then be
		// non-null.
		return notAvailableReason != null? notAvailableReason: rate.getMissingRateReason();
	}

	public void setParkingNotAvailableReason(String parkingNotAvailableReason) {
		this.notAvailableReason = parkingNotAvailableReason;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((lic == null) ? 0 : lic.hashCode());
		result = prime * result
				+ ((notAvailableReason == null) ? 0 : notAvailableReason.hashCode());
		result = prime * result + ((rate != null) ? rate.hashCode() : 0);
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
		GarageDly other = (GarageDly) obj;
		if (lic == null) {
			if (other.lic != null)
				return false;
		}
		else if (!lic.equals(other.lic))
			return false;
		if (notAvailableReason == null) {
			if (other.notAvailableReason != null)
				return false;
		}
		else if (!notAvailableReason.equals(other.notAvailableReason))
			return false;
		if (rate == null) {
			if (other.rate != null)
				return false;
		}
		else if (!rate.equals(other.rate))
			return false;
		return true;
	}

	@Override
	public String toString() {
		return "lic: " + lic + ", company: " + company + ", name" + name + ", rate: " + rate;
	}

	@Override
	public int getPriority() {
		// A null rate gives 0, a markerCode of 3 or more gives 2, and anything else gives 1; for
		// example, a rated garage with markerCode 5 scores 2 and one with markerCode 1 scores 1.
		// This tests rate itself, not its nominal rate.
		int dflt = 1;
		if (rate == null) {
			dflt = 0;
		}
		else if (markerCode >= 3) {
			dflt = 2;
		}

		return dflt;
	}

	public Set<Confines> getConfines() {
		return this.confines;
	}

	public void setConfines(Set<Confines> conf) {
		this.confines = conf;
	}

	/**
	 * An unset clearance reads as 0; one set to null reads back as null.
	 */
	public Integer getClearance() {
		return clearanceUnknown ? null : Integer.valueOf(clearance);
	}

	public void setClearance(Integer clearance) {
		this.clearanceUnknown = clearance == null;
		// The null check comes first so the unboxing of clearance never sees null.
		this.clearance = clearance == null ? 0 : clearance;
	}

	public Amenities getAmenities() {
		return this.amenities;
	}

	public void setAmenities(Amenities amenities) {
		this.amenities = amenities;
	}

}
