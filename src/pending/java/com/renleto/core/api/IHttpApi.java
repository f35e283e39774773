/*
 * Declares the app's server calls for city, airport and neighborhood data, street parking,
 * garages, garage details and photos, monthly specials, reservations, client tokens, and feedback
 * or request posts. Methods that return an rx Observable take an Api.Io argument that picks how
 * the work is scheduled. The others return an ApiResponse holding a typed payload, with Token or
 * Void as its second type argument.
 */
package com.renleto.core.api;

import android.graphics.Bitmap;

import com.renleto.core.api.support.ApiResponse;
import com.renleto.core.data.Airport;
import com.renleto.core.data.City;
import com.renleto.core.data.IGarage;
import com.renleto.core.data.MonthlySpecial;
import com.renleto.core.data.Segment;
import com.renleto.core.data.ServiceArea;
import com.renleto.core.data.extra.CityNeighborhoods;
import com.renleto.core.data.extra.InaccurateData;
import com.renleto.core.data.extra.ParkingSites;
import com.renleto.core.data.extra.PhoneNumber;
import com.renleto.core.data.extra.Token;
import com.renleto.core.data.extra.UrlConfig;
import com.renleto.core.data.geo.Area;
import com.renleto.core.data.geo.GeocodeInfo;
import com.renleto.core.data.valueadded.ClientTokenInfo;
import com.renleto.core.data.valueadded.Reservation;
import com.renleto.core.prefs.ContactInstructions;
import com.renleto.core.prefs.User;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import rx.Observable;

public interface IHttpApi {

	Observable<CityNeighborhoods> getNeighborhoods(Api.Io io);

	/**
	 * Airports and cities come back as maps keyed by Integer, so callers look entries up by that
	 * key rather than by list position.
	 */
	Observable<Map<Integer, Airport>> getAirports(Api.Io io);

	Observable<Map<Integer, City>> getCities(Api.Io io);

	Observable<Map<String, UrlConfig>> getMainSiteUrlConfig(Api.Io io);

	ApiResponse<List<Segment>, Token> getStreetParking(ParkingSites sites, Area area);

	/**
	 * Unlike getStreetParking, garages take two Area arguments, opts and ctx, and a boxed Boolean,
	 * so streetAvail can be passed as null.
	 */
	ApiResponse<List<IGarage>, Token> getGarages(
			ParkingSites sites,
			Area opts,
			Area ctx,
			Boolean streetAvail);

	Observable<JSONObject> getGarageDetail(IGarage g, ServiceArea svcArea, ParkingSites sites, Api.Io io);
	ApiResponse<List<MonthlySpecial>, Void> getMonthlySpecials(ServiceArea svcArea);


	Observable<Bitmap> getGaragePhoto(String url, Api.Io io);

	Observable<JSONObject> getReservationPreConfirm(ServiceArea code, ParkingSites sites, IGarage g, Api.Io io);

	Observable<JSONObject> postCouponOrGuaranteeRequest(ParkingSites sites, ServiceArea svcArea, IGarage g, String additionalInfo, Api.Io io);

	Observable<JSONObject> postReservations(Reservation r, Api.Io io);


	Observable<ClientTokenInfo> getClientToken(Api.Io io);


    /**
     * Each post method below reports its outcome as a Boolean payload in an ApiResponse rather
     * than through an Observable.
     */
    ApiResponse<Boolean, Void> postCustomerFeedback(String email, String name, String msg);

    ApiResponse<Boolean, Void> postInaccurateInfo(
            ParkingSites sites, ServiceArea code, IGarage g, InaccurateData inaccurateData);

    ApiResponse<Boolean, Void> postMonthlySpecialsRequest(
            User u, ContactInstructions contactInstructions, ServiceArea code, String msg);

    ApiResponse<Boolean, Void> postDealRequest(ServiceArea code, IGarage garage, User u);

    ApiResponse<Boolean, Void> postSmsCouponRequest(
            PhoneNumber phoneNumber, ParkingSites sites, GeocodeInfo info, IGarage garage);



}
