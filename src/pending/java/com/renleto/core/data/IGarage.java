/*
 * Common contract for garage records: setters that fill a garage from parsed fields, and getters
 * that answer display, availability, priority and coupon questions, plus shared constants.
 * GarageDly and GarageMly both implement it. Extending Serializable lets a whole garage be written
 * out.
 */
package com.renleto.core.data;

import com.renleto.core.data.extra.Amenities;
import com.renleto.core.data.extra.Rate;
import com.renleto.core.data.geo.LatLng;
import com.renleto.core.util.Maybe;

import java.io.Serializable;
import java.util.EnumSet;
import java.util.Set;

public interface IGarage extends Serializable {

	/**
	 * Each flag is a distinct power of two, so flags combine with | and are tested with &; for
	 * example, selfParking | acceptsCreditCards is 33, and 33 & valetParking is 0.
	 */
	public static class Masks {
		public static final int selfParking = 1;
		public static final int valetParking = 2;
		public static final int indoorGarage = 4;
		public static final int outdoorLot = 8;
		public static final int electricCharging = 16;
		public static final int acceptsCreditCards = 32;
		public static final int customClearance = 64;
	}

	public enum ParkingAgencies { Self, Valet }
	public enum PaymentMethods { Cash, CreditCard }
	public enum Confines {

		Indoor, Outdoor;

		/**
		 * Each is a single shared EnumSet, and EnumSet permits changes, so a change made through
		 * one reference is seen by every user.
		 */
		public final static Set<Confines> ofIndoor = EnumSet.of(Confines.Indoor);
		public final static Set<Confines> ofOutdoor = EnumSet.of(Confines.Outdoor);
		public final static Set<Confines> ofAll = EnumSet.allOf(Confines.class);
	}

	public final static int E6 = 1000 * 1000;

	public void setClearance(Integer clearance);
	public void setConfines(Set<Confines> conf);
	public void setAmenities(Amenities amenities);

	public void setServiceAreaId(Integer serviceAreaId);
	public void setLic(String lic);
	public void setStreetAddress(String temp);
	public void setParkingNotAvailableReason(String reason);
	public void setRate(String rate);
	public void setCompany(String company);
	public void setLatitude(double latitude);
	public void setLongitude(double longitude);
	public void setName(String name);

	public void setMarkerCode(int result);

	public Maybe<Integer> getServiceAreaId();
	public String getLic();
	public String getCompany();
	public String getName();
	public Rate getRate();
	public String getStreetAddress();
	public String getMinimalStreetAddress();
	public LatLng getPosition();

	public boolean isParkingAvailable();
	public int getPriority();
	public String getTitle();
	public String getParkingNotAvailableReason();
	public boolean offersCoupons();
	public int getMarkerCode();
	public Set<Confines> getConfines();
	public Integer getClearance();
	public Amenities getAmenities();
}
