/*
 * Builds the request bodies for the app's API calls. Most calls get a form list of name/value
 * pairs, and the inaccurate-info report gets a multipart entity that carries photos. Each method
 * reads fields from the domain objects it is passed, adds fixed values, and returns a new list or
 * entity. Nothing is kept between calls except the injected Urls and IDevice and one shared date
 * formatter.
 */
package com.renleto.core.api.support;

import com.renleto.core.IDevice;
import com.renleto.core.Urls;
import com.renleto.core.data.IGarage;
import com.renleto.core.data.ServiceArea;
import com.renleto.core.data.extra.InaccurateData;
import com.renleto.core.data.extra.ParkingSites;
import com.renleto.core.data.extra.PhoneNumber;
import com.renleto.core.data.geo.GeocodeInfo;
import com.renleto.core.data.valueadded.Reservation;
import com.renleto.core.prefs.ContactInstructions;
import com.renleto.core.prefs.User;
import com.renleto.core.util.Check;
import com.renleto.core.util.Convert;
import com.google.inject.Inject;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.InputStreamBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.message.BasicNameValuePair;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class BodyContentBuilder implements IBodyContentBuilder {
	
	private final Urls urls;
	private final IDevice device;
	/**
	 * The pattern has minute precision with a space between date and time. Only
	 * buildCouponOrGuaranteeContent uses it; the other methods format times through Convert. Joda
	 * formatters are immutable, so sharing one instance is fine.
	 */
	private DateTimeFormatter dtFmt = DateTimeFormat.forPattern("yyyy-MM-dd HH:mm");
	
	/**
	 * Guice calls this constructor with the bound Urls and IDevice.
	 */
	@Inject
	public BodyContentBuilder(Urls urls, IDevice device) {
		this.urls = urls;
		this.device = device;
	}


	/**
	 * Parameters are added in a fixed order: rate, veh, type, c, arr, dep, lic, phone, udid,
	 * token. dest supplies only its address locality. arr and dep are the start and end of
	 * itn.interval, converted to Date before formatting.
	 */
	@Override
	public List<NameValuePair> buildSmsCouponUrl(PhoneNumber phoneNo, ParkingSites itn, 
			GeocodeInfo dest, IGarage g) {
		List<NameValuePair> ps = new ArrayList<NameValuePair>();
		ps.add(new BasicNameValuePair("rate", "daily"));
		// The vehicle code 1 is the same value buildCouponOrGuaranteeContent sends for a Standard
		// car.
		ps.add(new BasicNameValuePair("veh", "1"));

		ps.add(new BasicNameValuePair("type", "a"));
		
		// location used for the query
		ps.add(new BasicNameValuePair("c", dest.address.locality));
		
		String arr = Convert.dateTimeToPostUrlParamDtTmString( itn.interval.getStart().toDate() );
		ps.add(new BasicNameValuePair("arr", arr));
		
		String dep = Convert.dateTimeToPostUrlParamDtTmString( itn.interval.getEnd().toDate() );
		ps.add(new BasicNameValuePair("dep", dep));
		
		ps.add(new BasicNameValuePair("lic", g.getLic()));
		
		ps.add(new BasicNameValuePair("phone", phoneNo.get()));
		
		ps.add(new BasicNameValuePair("udid", device.getDeviceId()));
		ps.add(new BasicNameValuePair("token", 
				"YOUR_SMS_COUPON_TOKEN"));
		return ps;
	}

	
	
	/**
	 * Sends the user's name, email and phone, the garage licence as garid, and the service area
	 * locality as c.
	 */
	@Override
	public List<NameValuePair> buildDealRequestContent(User u, IGarage g, ServiceArea sa) {
		List<NameValuePair> formparams = new ArrayList<NameValuePair>();				
		formparams.add(new BasicNameValuePair("mod", "mobile"));
		
		formparams.add(new BasicNameValuePair("fname", u.getFirstName()));
		formparams.add(new BasicNameValuePair("lname", u.getLastName()));
		formparams.add(new BasicNameValuePair("email", u.getEmail()));
		formparams.add(new BasicNameValuePair("phone", u.getPhone()));
		
		formparams.add(new BasicNameValuePair("garid", g.getLic()));
				
		
		// without a nominal rate, the missing rate code is sent instead
		Double rate = g.getRate().getNominalRate();
		// A missing rate code whose intValue is 3 is sent as rate=3. A nominal rate of 12.5 is
		// sent through Double.toString as 12.5.
		if (rate == null) {
			Integer cd = g.getRate().getMissingRateCode().intValue();
			formparams.add(new BasicNameValuePair("rate", cd.toString()));
		} else {
			formparams.add(new BasicNameValuePair("rate", g.getRate().getNominalRate().toString()));
		}
		
		
		
		formparams.add(new BasicNameValuePair("c", sa.getLocality()));
		
		return formparams;
	}
	
	@Override
	public List<NameValuePair> buildMonthlySpecialsContent(User u, ContactInstructions inst, ServiceArea dest, String ids) {
		List<NameValuePair> ps = new ArrayList<NameValuePair>();
		ps.add(new BasicNameValuePair("mod", "mobile"));
		
		// the user
		ps.add(new BasicNameValuePair("fname", u.getFirstName()));
		ps.add(new BasicNameValuePair("lname", u.getLastName()));
		ps.add(new BasicNameValuePair("email", u.getEmail()));
		ps.add(new BasicNameValuePair("phone", u.getPhone()));
		
		// users preferences for being contacted
		ps.add(new BasicNameValuePair("c", dest.getLocality()));
		ps.add(new BasicNameValuePair("call", mkCallParameter(inst)));
		// The custom instructions must be non-null. An empty string leaves calltxt out entirely.
		if (inst.getCustomContactInstructions().length() > 0) {
			ps.add(new BasicNameValuePair("calltxt", inst.getCustomContactInstructions()));
		}
		ps.add(new BasicNameValuePair("ids", mkIdsParameter(inst, ids)));
		
		return ps;
	}
	
	
	/**
	 * When the user allows contact about other deals, 0 is put in front of the ids. For example,
	 * 12,15 becomes 0,12,15. The method is protected so subclasses can change the encoding.
	 */
	protected String mkIdsParameter(ContactInstructions inst, String specialsIds) {
		return inst.isCanContactAboutOtherDeals() ? "0," + specialsIds : specialsIds;
	}

	/**
	 * The flags go in a fixed order: mornings, afternoon, evening, weekend. A user reachable only
	 * mornings and weekends produces 1_0_0_1.
	 */
	protected String mkCallParameter(ContactInstructions inst) {
		return toCode(inst.isCanContactMornings()) + "_" +
		        toCode(inst.isCanContactAfternoon()) + "_" +
		        toCode(inst.isCanContactEvening()) + "_" + 
		        toCode(inst.isCanContactWeekend()); 	
	}
	
	private String toCode(boolean tf) {
		return tf ? "1" : "0";
	}

	/**
	 * Parts are added in this order: location, arrival, departure, company, destination, lic,
	 * additionalInfo and email. Then one part is added per photo stream.
	 */
	@Override
	public MultipartEntity buildInaccurateInfoContent(
			ParkingSites itn, ServiceArea dest, IGarage g, InaccurateData data) {
		
		MultipartEntity entity = new MultipartEntity();
		
		try {
			StringBody location = new StringBody(dest.getLocality());
			entity.addPart("location", location);
			
			String arr = Convert.dateTimeToPostUrlParamDtTmString( itn.interval.getStart().toDate() );
			StringBody arrival = new StringBody(arr);
			entity.addPart("arrival", arrival);
			
			String dep = Convert.dateTimeToPostUrlParamDtTmString( itn.interval.getEnd().toDate() );
			StringBody departure = new StringBody(dep);
			entity.addPart("departure", departure);
			
			StringBody company = new StringBody(g.getCompany());
			entity.addPart("company", company);
			
			StringBody destination = new StringBody(g.getStreetAddress());
			entity.addPart("destination", destination);
			
			StringBody lic = new StringBody(g.getLic());
			entity.addPart("lic", lic);
			
			StringBody addInfo = new StringBody(data.additionalInfo);
			entity.addPart("additionalInfo", addInfo);
			
			StringBody eml = new StringBody(data.email);
			entity.addPart("email", eml);
			
			
			// Numbering starts at 1, so the first stream becomes part photo1 with file name
			// photo1.jpg. Every part is declared image/jpeg whatever its content. The streams are
			// handed to the entity here, not read.
			int fileNo = 0;
			for (InputStream in : data.bitmaps) {
				fileNo++;
				// TODO get actual image names
				InputStreamBody body = new InputStreamBody(in, "image/jpeg", "photo"+fileNo+".jpg");
				entity.addPart("photo"+fileNo, body);
			}
			
			return entity;
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException("unable to encode for platform");
		}
	}

	
	/**
	 * The three values are passed through unchanged, with no encoding or checks.
	 */
	@Override
	public List<NameValuePair> buildCustomerFeedbackContent(String to, String subject, String body) {
		List<NameValuePair> formparams = new ArrayList<NameValuePair>();
		
		formparams.add(new BasicNameValuePair("to", to));
		formparams.add(new BasicNameValuePair("subject", subject));
		formparams.add(new BasicNameValuePair("body", body));
		
		return formparams;
	}
	
	
	/**
	 * Unlike the other form builders, this one formats arr and dep with dtFmt rather than Convert.
	 * It also adds the device id, an optional app id, the email and a fixed appVer.
	 */
	@Override
	public List<NameValuePair> buildCouponOrGuaranteeContent(ParkingSites parking, ServiceArea sa, IGarage g, String email) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		
		params.add(new BasicNameValuePair("c", sa.getLocality()));
		params.add(new BasicNameValuePair("arr", dtFmt.print(parking.interval.getStart())));
		params.add(new BasicNameValuePair("dep", dtFmt.print(parking.interval.getEnd())));
		params.add(new BasicNameValuePair("lic", g.getLic()));
		
		params.add(new BasicNameValuePair("udid", device.getDeviceId()));
		
		String orgId = urls.getOranizationUrlId();
		// The app parameter is sent only when Urls has an organization id. Its getter is called a
		// second time to supply the value.
		if (orgId != null) {
			params.add( new BasicNameValuePair("app", urls.getOranizationUrlId()) );
		}
		
		
		params.add(new BasicNameValuePair("email", email));
		
		// TODO remove hard coded
		params.add(new BasicNameValuePair("appVer", "3.0"));
		
		// MiniVan sends veh=2 only in areas that collect SUV rates, and veh=1 otherwise. Standard
		// always sends veh=1. Any other classification goes to Check.failed and adds no veh
		// parameter.
		switch (parking.garageDataPrefs.carClassification) {
		case MiniVan:
			if (sa.collectsDataOnSuvRates()) {
				params.add(new BasicNameValuePair("veh", "2"));
			} else {
				// no suv rates in this area, so use the standard vehicle code
				params.add(new BasicNameValuePair("veh", "1"));
			}
		break;
		case Standard:
			params.add(new BasicNameValuePair("veh", "1"));
		break;
		default:
			Check.failed("unknow car classification");
		break;
		}
		
		return params;
	}
	
	/**
	 * The reservation's payment method nonce is sent under the name client_nonce, alongside a
	 * fixed appVer.
	 */
	@Override
	public List<NameValuePair> buildReservationsContent(Reservation reservation) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		
		// TODO remove hard coded
		params.add(new BasicNameValuePair("appVer", "3.0"));
		params.add(new BasicNameValuePair("barcode", reservation.barcode));
		params.add(new BasicNameValuePair("client_nonce", reservation.paymentMethodNonce));
		params.add(new BasicNameValuePair("customer_id", reservation.customerId));
		params.add(new BasicNameValuePair("email", reservation.email));
		
		return params;
	}
}
