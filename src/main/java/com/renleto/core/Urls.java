/*
 * Holds the fixed endpoint URLs the app calls, grouped into enums for the service's own API, a
 * protected data API and outside services. An instance carries the injected organization id.
 * mkBaseUrl adds that id as an app query parameter to the service's GET endpoints so the server
 * can tell which client app is calling.
 */
package com.renleto.core;

import com.renleto.core.util.Strings;
import com.google.inject.Inject;

public class Urls {
	
	@SuppressWarnings("serial")
	public static enum Api {
		
		Airports("http://mobile.lotscout.example/xmlcitylist.php?type=a", "get"),
		Cities("http://mobile.lotscout.example/xmlcitylist.php?type=a", "get"),
		Garage("http://mobile.lotscout.example/jsondetails.php?type=a", "get"),
		Garages("http://mobile.lotscout.example/xmlgarlist-v.2.php?type=a", "get"),
		Neighborhoods("http://mobile.lotscout.example/json_neighbourhoods_all.php?type=a", "get"),
		Segments("http://streets.lotscout.example/api/v1/segments/availability?", "get"),
		MonthlySpecials("http://mobile.lotscout.example/xmlmonthlyspecials.php?type=a", "get"),

		MainSiteUrlConfig("http://www.lotscout.example/json/jsoncitylist.php", "get"),
		CouponsOrGuarantees("http://mobile.lotscout.example/get-coupon.php", "post"),
		SpecialsRegistration("http://mobile.lotscout.example/monthlyspec21.php", "post"),
		InaccurateInfo("http://mobile.lotscout.example/ios_reports.php", "post"),
		CustomerFeedback("http://mobile.lotscout.example/customer_feedback_emails.php", "post"),
		SmsCoupon("https://api.tropo.com/1.0/sessions", "post"),
		ClientToken("https://lotscout.example/reservations/ios_generate_client_token", "get"),
		ReservationPreConfirm("https://lotscout.example/booking_reservation?cr_for_ios=true", "get"),
		Reservations("https://lotscout.example/reservations/ios_create_transaction", "post");

		private String baseUrl;
		/**
		 * Only the exact value "post" is checked: mkBaseUrl returns such URLs as they are, and
		 * every other value gets the app parameter.
		 */
		private String method;

		Api(String base, String mthd) {
			baseUrl = base;
			method = mthd;
		}

		public String baseUrl() {
			return baseUrl;
		}
	}
	
	/**
	 * These URLs carry no method, and mkBaseUrl accepts only Api, so nothing in this class adds
	 * the app parameter to them.
	 */
	@SuppressWarnings("serial")
	public static enum ApiProtected {
		Garage("http://www.lotscout.example/data_api/xmlgarages.php");

		private String baseUrl;

		ApiProtected(String base) {
			baseUrl = base;
		}

		public String baseUrl() {
			return baseUrl;
		}
	}

	@SuppressWarnings("serial")
	public static enum Api3rdParty {
		Geocode("https://maps.googleapis.com/maps/api/geocode/json"),
		PlacesAutocomplete("https://maps.googleapis.com/maps/api/place/autocomplete/json"),
		MarketRatingUrl("market://details?id=APP_PACKAGE_ID");

		private String baseUrl;

		Api3rdParty(String base) {
			baseUrl = base;
		}

		public String baseUrl() {
			return baseUrl;
		}
	}

	private String organizationUrlId;

	public String getOranizationUrlId() {
    return organizationUrlId;
  }

  /**
	 * The url id by which to identify the client app. Leaving this ctor param null
	 * will leave the organizationUrlId null
	 * @param orgId
	 */
	@Inject
	public Urls(
			String orgId
			){
		if(orgId != null) organizationUrlId = orgId;
	}
	
	/**
	 * Creates the baseUrl with the organization url id appended to it; post urls are returned unchanged
	 * @param url
	 * @return api base url with app id appended
	 */
	public String mkBaseUrl(Api url) {
		// The separator depends on whether a query string already exists. With id X, Garage's
		// jsondetails.php?type=a becomes jsondetails.php?type=a&app=X, MainSiteUrlConfig gains
		// ?app=X, and Segments, which ends in ?, becomes availability?&app=X. A blank id returns
		// the base untouched.
		return "post".equals(url.method) ? url.baseUrl :
			(Strings.isBlank(organizationUrlId)) ? url.baseUrl : !url.baseUrl.contains("?") ? 
			(url.baseUrl + "?app=" + organizationUrlId) : (url.baseUrl + "&app=" + organizationUrlId);
	}


	public static final String marketRatingUrl = "market://details?id=APP_PACKAGE_ID";
	/**
	 * Not final, unlike its neighbours; both tracking URLs end in udid= so whatever is appended
	 * becomes that parameter's value.
	 */
	public static String ratingStatusUrl = "http://mobile.lotscout.example/tracking.php?device=Android&a=1000&udid=";
	public static final String ratingUpdateUrl = "http://mobile.lotscout.example/tracking.php?device=Android&a=1001&udid=";
}
