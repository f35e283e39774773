/*
 * Runs one ProcessExternalPaymentSDK SOAP call as an Android AsyncTask and reports progress to the
 * service's event listener. onPreExecute announces the start. doInBackground builds and sends the
 * request and turns the reply into a FlashMobileExternalPaymentResponse or null. onPostExecute
 * announces the end and passes any non-null response on. The request inputs are fixed at
 * construction in final fields.
 */
package unnamed;

import android.os.AsyncTask;

import com.seltenex.flashaccess.wcf.FlashAsyncEvents;
import com.seltenex.flashaccess.wcf.FlashMobileExternalPaymentResponse;

import java.util.List;

import org.ksoap2.SoapFault;

public class ProcessExternalPaymentTask extends AsyncTask {
   public final String appId;
   public final String authKey;
   public final String customerScanTime;
   public final String externalTransactionReference;
   public final List headers;
   public final String locationId;
   public final String prefix;
   public final FlashAccessService service;
   public final String ticketId;

   public ProcessExternalPaymentTask(FlashAccessService service, String authKey, String appId, String prefix, String locationId, String ticketId, String externalTransactionReference, String customerScanTime, List headers) {
      super();
      this.service = service;
      this.authKey = authKey;
      this.appId = appId;
      this.prefix = prefix;
      this.locationId = locationId;
      this.ticketId = ticketId;
      this.externalTransactionReference = externalTransactionReference;
      this.customerScanTime = customerScanTime;
      this.headers = headers;
   }

   @Override
   public Object doInBackground(Object[] params) {
      FlashAccessService service = this.service;
      String authKey = this.authKey;
      String appId = this.appId;
      String prefix = this.prefix;
      String locationId = this.locationId;
      String ticketId = this.ticketId;
      String externalTransactionReference = this.externalTransactionReference;
      String customerScanTime = this.customerScanTime;
      List headers = this.headers;
      // The envelope is flagged for .NET-style services and implicit types before the request
      // object is attached.
      RequestEnvelope envelope = new RequestEnvelope(110);
      envelope.dotNet = true;
      envelope.implicitTypes = true;
      SoapRecord request = new SoapRecord(service.namespace, "ProcessExternalPaymentSDK");
      // Parameters are added in this order and under these exact names.
      request.addProperty("authKey", authKey);
      request.addProperty("appID", appId);
      request.addProperty("prefix", prefix);
      request.addProperty("externalTransactionReference", externalTransactionReference);
      request.addProperty("locationID", locationId);
      request.addProperty("ticketID", ticketId);
      request.addProperty("customerScanTime", customerScanTime);
      envelope.setOutputSoapObject(request);
      org.ksoap2.transport.a_2 transport = new org.ksoap2.transport.a_2(service.url, service.timeout);

      try {
         // With headers the call goes through c, otherwise through e; both receive the namespace
         // joined directly to the method name, so the namespace must supply any separator.
         if (headers != null) {
            transport.c(service.namespace + "ProcessExternalPaymentSDK", envelope, headers);
         } else {
            transport.e(service.namespace + "ProcessExternalPaymentSDK", envelope);
         }

         Object body = envelope.bodyIn;
         // A SOAP fault is reported to the listener, if one is set, as an Exception built from the
         // fault, and the method then returns null.
         if (body instanceof SoapFault) {
            SoapFault fault = (SoapFault)body;
            Exception faultException = new Exception(fault.b);
            FlashAsyncEvents events = service.eventListener;
            if (events != null) {
               events.FlashAsyncFinishedWithException(faultException);
            }

            transport.f().a();
         } else {
            // A body that is not a SoapRecord throws ClassCastException, which the catch below
            // reports; a record with no properties returns null with no report.
            SoapRecord result = (SoapRecord)body;
            if (result.getPropertyCount() > 0) {
               // Only the first property of the reply is wrapped as the response.
               FlashMobileExternalPaymentResponse response = new FlashMobileExternalPaymentResponse((SoapRecord)result.getProperty(0));
               transport.f().a();
               return response;
            }
         }
      } catch (Exception e) {
         // Any failure while sending or parsing reaches the listener, if one is set, and the task
         // still completes with null.
         FlashAsyncEvents events = service.eventListener;
         if (events != null) {
            events.FlashAsyncFinishedWithException(e);
         }

         e.printStackTrace();
      }

      return null;
   }

   @Override
   public void onPostExecute(Object result) {
      FlashMobileExternalPaymentResponse response = (FlashMobileExternalPaymentResponse)result;
      // Runs on the UI thread after doInBackground. The end of the request is announced even for a
      // null result, while the finished callback, tagged ProcessExternalPaymentAsync, fires only
      // when there is a response.
      this.service.eventListener.FlashAsyncEndedRequest();
      if (response != null) {
         this.service.eventListener.FlashAsyncFinished("ProcessExternalPaymentAsync", response);
      }

   }

   @Override
   public void onPreExecute() {
      this.service.eventListener.FlashAsyncStartedRequest();
   }
}
