/*
 * Posts a report of inaccurate garage information on a background thread and logs the outcome when
 * it finishes. The caller passes four arguments to execute, in the order parking sites, service
 * area, garage and inaccurate data. The task retries a failed post once and hands the last
 * response to onPostExecute, which only logs and notifies no caller.
 */
package com.renleto.core.tasks;

import android.os.AsyncTask;
import android.util.Log;

import com.renleto.core.api.IHttpApi;
import com.renleto.core.api.support.ApiResponse;
import com.renleto.core.data.IGarage;
import com.renleto.core.data.ServiceArea;
import com.renleto.core.data.extra.InaccurateData;
import com.renleto.core.data.extra.ParkingSites;

public class SubmitInaccurateDataAsyncTask extends AsyncTask<Object, Void, ApiResponse<Boolean, Void>> {
	final public static String TAG =  SubmitInaccurateDataAsyncTask.class.getSimpleName();

	/**
	 * Fulfills http requests.
	 */
	private final IHttpApi api;

	public SubmitInaccurateDataAsyncTask(IHttpApi httpApi) {
		this.api = httpApi;
	}

	/**
	 * Sends a request that reports that some of the information in the
	 * view is inaccurate.
	 */
	@Override
	protected ApiResponse<Boolean, Void> doInBackground(Object... params) {
		ApiResponse<Boolean, Void> rsp;

		// The casts rely on that argument order; a different order or fewer than four arguments
		// throws before any request is sent.
		final ParkingSites parking = (ParkingSites) params[0];
		final ServiceArea dest = (ServiceArea) params[1];
		final IGarage garage = (IGarage) params[2];
		final InaccurateData data = (InaccurateData) params[3];

		rsp = api.postInaccurateInfo(parking, dest, garage, data);
		// try again once
		if (!rsp.isSuccess()) {
			rsp = api.postInaccurateInfo(parking, dest, garage, data);
		}
		
		return rsp;
	}


	/**
	 * Logs whether the report succeeded.
	 */
	@Override
    protected void onPostExecute(ApiResponse<Boolean, Void> rsp) {
    	if (rsp.isSuccess()) {
    		Log.d(TAG, "report inaccurate info: success");
    	} else {
    		Log.d(TAG, "report inaccurate info: failure");
    	}
    }
}
