/*
 * Background task that sends a GetCurrentPriceSDK SOAP request built from eight string properties,
 * then turns the first property of the reply into a payment response. onPreExecute and
 * onPostExecute bracket the work with start and end signals to the client's listener. A successful
 * result is then delivered under the name GetCurrentPriceAsync. SOAP faults and thrown exceptions
 * are reported to the listener and make the task yield null.
 */
package unnamed;

import android.os.AsyncTask;

import com.seltenex.flashaccess.wcf.FlashAsyncEvents;
import com.seltenex.flashaccess.wcf.FlashMobileExternalPaymentResponse;

import java.util.List;

import org.ksoap2.SoapFault;

public class GetCurrentPriceTask extends AsyncTask<Void, Void, FlashMobileExternalPaymentResponse> {
	public final FlashServiceClient client;
	public final String authKey;
	public final String appId;
	public final String prefix;
	public final String locationId;
	public final String ticketNumber;
	public final String mobileNumber;
	public final String cardLastFour;
	public final String customerScanTime;
	/**
	 * Optional raw list; when non-null it is handed to the transport along with the call.
	 */
	public final List extras;

	public GetCurrentPriceTask(FlashServiceClient client, String authKey, String appId, String prefix, String locationId, String ticketNumber, String mobileNumber, String cardLastFour, String customerScanTime, List extras) {
		this.client = client;
		this.authKey = authKey;
		this.appId = appId;
		this.prefix = prefix;
		this.locationId = locationId;
		this.ticketNumber = ticketNumber;
		this.mobileNumber = mobileNumber;
		this.cardLastFour = cardLastFour;
		this.customerScanTime = customerScanTime;
		this.extras = extras;
	}

	@Override
	public FlashMobileExternalPaymentResponse doInBackground(Void... params) {
		SoapRequestEnvelope envelope = new SoapRequestEnvelope(110);
		envelope.implicitTypes = true;
		envelope.dotNet = true;
		// The SOAP action used below is the client namespace followed by this same method name, so
		// the two strings must stay in step.
		SoapPayload request = new SoapPayload(this.client.namespace, "GetCurrentPriceSDK");
		request.addProperty("authKey", this.authKey);
		request.addProperty("appID", this.appId);
		request.addProperty("prefix", this.prefix);
		request.addProperty("locationID", this.locationId);
		request.addProperty("ticketNumber", this.ticketNumber);
		request.addProperty("mobileNumber", this.mobileNumber);
		request.addProperty("cardLastFour", this.cardLastFour);
		request.addProperty("customerScanTime", this.customerScanTime);
		envelope.setBody(request);
		org.ksoap2.transport.a_2 transport = new org.ksoap2.transport.a_2(this.client.url, this.client.timeout);
		try {
			// The extras list decides which transport call is used: the three-argument one when
			// extras is present, the two-argument one otherwise.
			if (this.extras != null) {
				transport.c(this.client.namespace + "GetCurrentPriceSDK", envelope, this.extras);
			} else {
				transport.e(this.client.namespace + "GetCurrentPriceSDK", envelope);
			}
			Object body = envelope.bodyIn;
			// A fault body is wrapped in an Exception for the listener; execution then falls
			// through to return null.
			if (body instanceof SoapFault) {
				SoapFault fault = (SoapFault) body;
				Exception exception = new Exception(fault.b);
				FlashAsyncEvents listener = this.client.listener;
				if (listener != null) {
					listener.FlashAsyncFinishedWithException(exception);
				}
				transport.f().a();
			} else {
				SoapPayload result = (SoapPayload) body;
				// Only the first property of the reply is parsed. A reply with no properties
				// returns null without notifying the listener of any error.
				if (result.getPropertyCount() > 0) {
					SoapPayload property = (SoapPayload) result.getProperty(0);
					FlashMobileExternalPaymentResponse response = new FlashMobileExternalPaymentResponse(property);
					transport.f().a();
					return response;
				}
			}
		} catch (Exception exception) {
			// Any failure during the call or parsing is reported to the listener if one is set,
			// printed, and ends in a null result.
			FlashAsyncEvents listener = this.client.listener;
			if (listener != null) {
				listener.FlashAsyncFinishedWithException(exception);
			}
			exception.printStackTrace();
		}
		return null;
	}

	@Override
	public void onPostExecute(FlashMobileExternalPaymentResponse response) {
		// The end signal is sent on every completion, but the result is delivered only when
		// non-null, so failures produce an end signal with no finished callback.
		this.client.listener.FlashAsyncEndedRequest();
		if (response != null) {
			this.client.listener.FlashAsyncFinished("GetCurrentPriceAsync", response);
		}
	}

	@Override
	public void onPreExecute() {
		this.client.listener.FlashAsyncStartedRequest();
	}
}
