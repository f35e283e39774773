/*
 * Runs one SOAP call named ApplyValidationSDK on a background thread and turns the first result
 * property into a payment response. The constructor captures the service client settings and every
 * request argument. doInBackground builds the envelope, sends it through the ksoap2 transport, and
 * reports faults or exceptions to the client's event handler. onPreExecute and onPostExecute run
 * on the main thread around it, announcing the start and end of the request.
 */
package unnamed;

import android.os.AsyncTask;

import com.seltenex.flashaccess.wcf.FlashAsyncEvents;
import com.seltenex.flashaccess.wcf.FlashMobileExternalPaymentResponse;

import java.util.List;

import org.ksoap2.SoapFault;

public class ApplyValidationTask extends AsyncTask<Void, Void, FlashMobileExternalPaymentResponse> {
	public final FlashServiceClient config;
	public final String authKey, appId, prefix, locationId, ticketId, validationCode, customerScanTime;
	/**
	 * Raw list; when it is non-null, it selects the transport call that also receives these extra
	 * parameters.
	 */
	public final List extraParams;

	public ApplyValidationTask(final FlashServiceClient config, final String authKey, final String appId,
			final String prefix, final String locationId, final String ticketId,
			final String validationCode, final String customerScanTime, final List extraParams) {
		super();
		this.config = config;
		this.authKey = authKey;
		this.appId = appId;
		this.prefix = prefix;
		this.locationId = locationId;
		this.ticketId = ticketId;
		this.validationCode = validationCode;
		this.customerScanTime = customerScanTime;
		this.extraParams = extraParams;
	}

	@Override
	protected FlashMobileExternalPaymentResponse doInBackground(final Void... params) {
		FlashServiceClient c = config;

		// METHOD_NAME ApplyValidationSDK
		SerializationEnvelope rpc = new SerializationEnvelope(110);
		rpc.dotNet = true;
		rpc.implicitTypes = true;
		// The same operation name is appended to the namespace to form the action string for the
		// send call below.
		SoapItem request = new SoapItem(c.namespace, "ApplyValidationSDK");
		request.addProperty("authKey", authKey);
		request.addProperty("appID", appId);
		request.addProperty("prefix", prefix);
		request.addProperty("locationID", locationId);
		request.addProperty("ticketID", ticketId);
		request.addProperty("validationCode", validationCode);
		request.addProperty("customerScanTime", customerScanTime);
		rpc.setRequest(request);

		org.ksoap2.transport.a_2 transport = new org.ksoap2.transport.a_2(c.url, c.timeout);

		try {
			// get the response
			if (this.extraParams != null) transport.c(c.namespace + "ApplyValidationSDK" , rpc, extraParams);
			else transport.e(c.namespace + "ApplyValidationSDK" , rpc);

			// A SOAP fault becomes an Exception built from the fault's field b and goes to the
			// handler, if one is set; the method then falls through and returns null.
			if (rpc.response instanceof SoapFault) {
				SoapFault fault = ((SoapFault) rpc.response);
				Exception e = new Exception(fault.b);
				FlashAsyncEvents events = c.eventHandler;
				if (events != null) events.FlashAsyncFinishedWithException(e);
				transport.f().a();
			} else {
				SoapItem response = (SoapItem) rpc.response;

				// A response with no properties also falls through to return null, with no handler
				// call.
				if (response.getPropertyCount() > 0) {
					SoapItem result = (SoapItem) response.getProperty(0);

					//parse the result
					FlashMobileExternalPaymentResponse item = new FlashMobileExternalPaymentResponse(result);

					// close connections and clear up some resources
					transport.f().a();

					return item;
				}
			}
		} catch (Exception ex) {
			// Send or parse failures are reported to the handler when one is set; null is then
			// returned.
			FlashAsyncEvents events = c.eventHandler;
			if (events != null) events.FlashAsyncFinishedWithException(ex);
			ex.printStackTrace();
		}

		return null;
	}

	/**
	 * The end notice is sent even for a null result, but only a non-null result is passed on with
	 * its operation label.
	 */
	@Override
	protected void onPostExecute(final FlashMobileExternalPaymentResponse result) {
		// tell the delegate that the request has ended
		config.eventHandler.FlashAsyncEndedRequest();

		// call the delegate passing the result
		if (result != null)
			config.eventHandler.FlashAsyncFinished("ApplyValidationAsyncAsync", result);
	}

	/**
	 * Runs on the main thread before doInBackground starts.
	 */
	@Override
	protected void onPreExecute() {
		// tell the delegate that the request has started
		config.eventHandler.FlashAsyncStartedRequest();
	}
}
