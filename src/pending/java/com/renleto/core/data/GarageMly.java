/*
 * Second IGarage kind with the same fields and setters as GarageDly but its own rules: it never
 * offers coupons, and parking counts as available either with a nominal rate or with one specific
 * missing-rate code. Priority is built on that availability plus one marker code. equals and
 * hashCode rest only on lic and rate, so the not-available reason, name and position are ignored.
 * Getters that dereference rate or facility need the matching setter to have run first.
 */
package com.renleto.core.data;

import com.renleto.core.data.extra.Amenities;
import com.renleto.core.data.extra.Rate;
import com.renleto.core.data.geo.LatLng;
import com.renleto.core.util.Check;
import com.renleto.core.util.Maybe;

import java.util.Set;

public class GarageMly implements IGarage {

	private static final long serialVersionUID = -4664816816523919267L;

	/**
	 * Null until setServiceAreaId runs, so getServiceAreaId returns null rather than a Maybe
	 * before then.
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
	private boolean clearanceUnknown;
	private Amenities amenities;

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
		// Checks through Check.expected that lic holds no "_"; lic must be non-null, since
		// contains is called on it.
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
		int cutAt = facility.indexOf('(');
		// Example: "5 Elm St (Lot B)" gives "5 Elm St", and a leading '(' gives an empty string.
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

	public boolean offersCoupons() {
		return false;
	}

	@Override
	public boolean isParkingAvailable() {
		// The short-circuit || reads the missing-rate code only when no nominal rate exists, and
		// in that case the code must be non-null.
		return rate.getNominalRate() != null || rate.getMissingRateCode().doubleValue() == -11.0;
	}

	@Override
	public String getTitle() {
		String temp = getCompany() + " " + getName();
		return temp.trim();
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
	public int getPriority() {
		int dflt = 1;
		// An unavailable garage gives 0; an available one gives 2 when markerCode is 12 and 1
		// otherwise.
		if (! isParkingAvailable()) {
			dflt = 0;
		}
		else if (markerCode == 12) {
			dflt = 2;
		}

		return dflt;
	}

	@Override
	public String getParkingNotAvailableReason() {
		// An explicit reason wins; otherwise the Rate supplies one, so rate must be set.
		return notAvailableReason != null? notAvailableReason: rate.getMissingRateReason();
	}

	@Override
	public void setParkingNotAvailableReason(String parkingNotAvailableReason) {
		this.notAvailableReason = parkingNotAvailableReason;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((lic == null) ? 0 : lic.hashCode());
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
		GarageMly other = (GarageMly) obj;
		if (lic == null) {
			if (other.lic != null)
				return false;
		}
		else if (!lic.equals(other.lic))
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
		return lic;
	}

	@Override
	public Set<Confines> getConfines() {
		return this.confines;
	}

	@Override
	public void setConfines(Set<Confines> conf) {
		this.confines = conf;	}

	@Override
	public Integer getClearance() {
		return clearanceUnknown ? null : Integer.valueOf(clearance);
	}

	@Override
	public void setClearance(Integer clearance) {
		this.clearanceUnknown = clearance == null;
		// Checked before unboxing, so a null clearance stores 0 and sets the unknown flag.
		this.clearance = clearance == null ? 0 : clearance;
	}

	@Override
	public Amenities getAmenities() {
		return this.amenities;
	}

	@Override
	public void setAmenities(Amenities amenities) {
		this.amenities = amenities;
	}

}
