/*
 * Declares how the URL for each API endpoint is obtained. Most endpoints take no arguments, and a
 * few need the service area, the parking query or a garage.
 */
package com.renleto.core.api.support;

import com.renleto.core.data.IGarage;
import com.renleto.core.data.ServiceArea;
import com.renleto.core.data.extra.ParkingSites;
import com.renleto.core.data.geo.Area;

import java.net.URL;

public interface IUrlBuilder {

	URL buildMainSiteUrlConfigUrl();

	/**
	 * Both take the query's ParkingSites and the visible map Area. This is the same pair Cache
	 * stores as the key for its Segments and Garages entries.
	 */
	URL buildStreetParkingUrl(ParkingSites itn, Area mapViewArea);

	URL buildGaragesUrl(ParkingSites gInfo, Area mapViewArea, Boolean includeVacanciesOnly);

	URL buildGarageDetailUrl(IGarage garage, ServiceArea sa, ParkingSites parking);

	URL buildGaragePhotoUrl(String photoUrl);

	URL buildCitiesUrl();	
		
	URL buildNeighborhoodsUrl();

	URL buildAirportsUrl();
	
	URL buildSmsCouponUrl();

	URL buildDealsRegisterUrl();

	URL buildMonthlySpecialsRegisterUrl();
	URL buildMonthlySpecialsUrl(ServiceArea sa);

	URL buildInaccurateInfoUrl();
	
	URL buildCustomerFeedbackUrl();

	URL buildCouponOrGuaranteeUrl();

	URL buildReservationsUrl();

	URL buildReservationPreConfimUrl(ServiceArea sa, ParkingSites parking, IGarage g);
	
	URL buildClientTokenUrl();
}
