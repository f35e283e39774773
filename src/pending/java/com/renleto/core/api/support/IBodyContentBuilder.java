/*
 * Declares the body builders for the API's POST requests, which BodyContentBuilder implements.
 * Callers depend on this interface so an injector can supply the builder.
 */
package com.renleto.core.api.support;

import com.renleto.core.data.IGarage;
import com.renleto.core.data.ServiceArea;
import com.renleto.core.data.extra.InaccurateData;
import com.renleto.core.data.extra.ParkingSites;
import com.renleto.core.data.extra.PhoneNumber;
import com.renleto.core.data.geo.GeocodeInfo;
import com.renleto.core.data.valueadded.Reservation;
import com.renleto.core.prefs.ContactInstructions;
import com.renleto.core.prefs.User;

import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.entity.mime.MultipartEntity;

public interface IBodyContentBuilder {

	List<NameValuePair> buildSmsCouponUrl(PhoneNumber phoneNo, ParkingSites itn, 
			GeocodeInfo dest, IGarage g);

	List<NameValuePair> buildDealRequestContent(User u, IGarage g, ServiceArea sa);

	List<NameValuePair> buildMonthlySpecialsContent(User u, ContactInstructions inst,
			ServiceArea dest, String ids);

	/**
	 * This is the only builder that returns a multipart entity instead of form pairs, so that
	 * photo streams can be attached.
	 */
	MultipartEntity buildInaccurateInfoContent(
			ParkingSites itn, ServiceArea dest, IGarage g, InaccurateData data);

	List<NameValuePair> buildCustomerFeedbackContent(String to, String subject, String body);

	/**
	 * Besides the arguments, the implementation also sends the device id and an optional
	 * organization id.
	 */
	List<NameValuePair> buildCouponOrGuaranteeContent(ParkingSites parking, ServiceArea sa, IGarage g, String email);

	List<NameValuePair> buildReservationsContent(Reservation reservation);

}
