/*
 * Emails a report that a customer could not reach a garage by phone to the contact address stored
 * in resources. As an IntentService it handles each start intent in turn on a worker thread.
 * onHandleIntent reads the destination, garage and reason extras, mkPhoneUnsuccessfulMessage
 * formats the body, and send posts it through the injected API under a fixed subject.
 */
package com.lorvivik.services;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import com.lorvivik.App;
import com.lorvivik.R;
import com.renleto.core.api.IHttpApi;
import com.renleto.core.api.support.ApiResponse;
import com.renleto.core.data.IGarage;
import com.renleto.core.data.geo.GeocodeInfo;
import com.renleto.core.util.Strings;
import com.google.inject.Inject;
import com.google.inject.Injector;

/**
 * Sends customer feedback to the contact address.
 */
public class CustomerFeedbackService extends IntentService {

	private static final String TAG = CustomerFeedbackService.class.getSimpleName();
	public final static String EXTRA_CURRENT_GARAGE = "currentGarage";
	public final static String EXTRA_DESTINATION = "destination";
	public final static String EXTRA_PHONE_UNSUCCESSFUL_REASON = "phoneUnsuccessfulReason";
	
	@Inject
	private IHttpApi api;
	
	
	/**
	 * The name labels the worker thread that IntentService creates.
	 */
	public CustomerFeedbackService() {
		super("MailSender");
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		// The api field is injected here, so it is set before any intent is handled.
		App app = (App) getApplication();
		Injector inj = app.getInjector();
		inj.injectMembers(this);
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		// These literal keys match the EXTRA_ constants above, so callers can use either.
		GeocodeInfo geocodeInfo = (GeocodeInfo) intent.getSerializableExtra("destination");
		IGarage garage = (IGarage) intent.getSerializableExtra("currentGarage");
		String reason = intent.getStringExtra("phoneUnsuccessfulReason");
		send("Facility Phone Number Incorrect", mkPhoneUnsuccessfulMessage(geocodeInfo, garage, reason));
	}
	
	/**
	 * Every detail line except the reason goes through Strings.trunc with 69; the name, street
	 * address and locality lines begin with a tab.
	 */
	protected String mkPhoneUnsuccessfulMessage(GeocodeInfo gci, IGarage g, String reason) {
		StringBuilder builder = new StringBuilder();
		builder.append("A customer reported that they have been unable \n")
			.append("to phone a facility using provided phone contact \n")
			.append("information. Details are as follows:\n")
			.append("Reason: " + reason + "\n")
			.append(Strings.trunc("Garage: " + g.getCompany(), 69) + "\n")
			.append(Strings.trunc("\t" + g.getName(), 69) + "\n")
			.append(Strings.trunc("\t" + g.getStreetAddress(), 69) + "\n")
			.append(Strings.trunc("\t" + gci.address.locality, 69) + "\n");
		return builder.toString();
	}

	private void send(final String subject, final String body) {
		String address = getResources().getString(R.string.ss_contact_us_email_address);
		ApiResponse<Boolean, Void> result = api.postCustomerFeedback(address, subject, body);
		// A false payload is only logged at debug level; nothing is retried and the intent counts
		// as handled.
		if (!result.getPayload()) {
			Log.d(TAG, "unable to send email");
		}
	}
}
