/*
 * Submits a coupon request in the background and reports the outcome with a TaskExtras for
 * Urls.Api.FacilityCoupons.
 */
package com.renleto.core.tasks;

import android.os.AsyncTask;

import com.renleto.core.Urls;
import com.renleto.core.api.IHttpApi;
import com.renleto.core.api.support.ApiResponse;
import com.renleto.core.data.IGarage;
import com.renleto.core.data.ServiceArea;
import com.renleto.core.data.extra.ParkingSites;
import com.renleto.core.util.Maybe;

/**
 * Submits a coupon request for a garage, with an optional email address.
 */
public class SubmitEmailCouponReqAsyncTask extends AsyncTask<Object, Void, ApiResponse<Boolean, Void>> {
  
  IApiTaskCallbacks<Boolean> activity;
  private final IHttpApi api;
  
  public SubmitEmailCouponReqAsyncTask(IApiTaskCallbacks<Boolean> ctx, IHttpApi httpApi) {
    activity = ctx;
    api = httpApi;
  }
  
  @Override
  protected ApiResponse<Boolean, Void> doInBackground(Object... params) {
    // The execute arguments must be ParkingSites, ServiceArea, IGarage and a Maybe<String> email,
    // in that order.
    ParkingSites parking = (ParkingSites) params[0];
    ServiceArea sa = (ServiceArea) params[1];
    IGarage g = (IGarage) params[2];
    // The generic type of the Maybe cannot be checked at runtime, so this cast verifies only the
    // Maybe class.
    Maybe<String> email = (Maybe<String>) params[3];
    ApiResponse<Boolean, Void> rsp = api.postCouponRequest(parking, sa, g, email);
    return rsp;
  }
  
  @Override
  protected void onPostExecute(ApiResponse<Boolean, Void> rsp) {
    // Success needs both a successful response and a true payload. A successful response with a
    // false payload goes to the failure callback, carrying whatever errors and code the response
    // holds.
    if (rsp.isSuccess() && rsp.getPayload()) {
        activity.onHttpRequestSuccess(rsp.getPayload(), new TaskExtras(Urls.Api.FacilityCoupons));
    } else {
      activity.onHttpRequestFailure(rsp.getErrors(), rsp.getResponseCode(), new TaskExtras(Urls.Api.FacilityCoupons));
    }
  }
}
