package com.renleto.core.tasks;

import android.os.AsyncTask;

import com.renleto.core.Urls;
import com.renleto.core.api.IHttpApi;
import com.renleto.core.api.support.ApiResponse;
import com.renleto.core.data.IGarage;
import com.renleto.core.data.extra.ParkingSites;
import com.renleto.core.data.extra.PhoneNumber;
import com.renleto.core.data.geo.GeocodeInfo;

public class SubmitSmsCouponReqAsyncTask extends AsyncTask<Object, Void, ApiResponse<Boolean, Void>> {
	
	/**
	 * The caller that will receive the result of the http request.
	 */
	IApiTaskCallbacks<Object> activity;
	
	/**
	 * Fulfills http requests.
	 */
	private final IHttpApi api;

	public SubmitSmsCouponReqAsyncTask(IApiTaskCallbacks<Object> ctx, IHttpApi httpApi) {
		this.activity = ctx;
		this.api = httpApi;
	}

	/**
	 * Sends a request for an SMS coupon for the given garage.
	 */
	@Override
	protected ApiResponse<Boolean, Void> doInBackground(Object... params) {
		ApiResponse<Boolean, Void> rsp;

		// The four params must come in this order and with these types, or the cast fails. The
		// destination here is a GeocodeInfo, not a ServiceArea.
		final PhoneNumber phoneNo = (PhoneNumber) params[0];
		final ParkingSites parking = (ParkingSites) params[1];
		final GeocodeInfo dest = (GeocodeInfo) params[2];
		final IGarage garage = (IGarage) params[3];

		// Unlike the inaccurate-data report, this request is not retried.
		rsp = api.postSmsCouponRequest(phoneNo, parking, dest, garage);
		
		return rsp;
	}


	/**
	 * Passes the http response of the SMS coupon request to the caller.
	 */
	@Override
    protected void onPostExecute(ApiResponse<Boolean, Void> rsp) {
    	// This runs on the UI thread. Both branches tag the result with SmsCoupon so the caller
    	// can tell which request finished.
    	if (rsp.isSuccess()) {
    		activity.onHttpRequestSuccess(rsp, new TaskExtras(Urls.Api.SmsCoupon));
    	} else {
    		activity.onHttpRequestFailure(rsp.getErrors(), rsp.getResponseCode(),
    				new TaskExtras(Urls.Api.SmsCoupon));
    	}
    }
}
