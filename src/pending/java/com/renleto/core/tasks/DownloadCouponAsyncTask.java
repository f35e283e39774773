/*
 * Requests coupon HTML in the background from api.getCoupon and reports the outcome on the main
 * thread with a TaskExtras for Urls.Api.Coupon.
 */
package com.renleto.core.tasks;

import android.os.AsyncTask;

import com.renleto.core.Urls;
import com.renleto.core.api.IHttpApi;
import com.renleto.core.api.support.ApiResponse;
import com.renleto.core.data.GarageDly;
import com.renleto.core.data.extra.ParkingSites;
import com.renleto.core.data.geo.GeocodeInfo;

/**
 * Retrieves HTML for displaying in a coupon viewer.
 */
public class DownloadCouponAsyncTask extends AsyncTask<Object, Void, ApiResponse<String, Void>> {
  
  private final IApiTaskCallbacks<Object> activity;
  private final IHttpApi api;
  
  public DownloadCouponAsyncTask(IApiTaskCallbacks<Object> a, IHttpApi strApi) {
    activity = a;
    api = strApi;
  }

  /**
   * Calls the http API with a ParkingSites enumeration value, a GeocodeInfo destination,
   * the garage and the device id.
   */
  @Override
  protected ApiResponse<String, Void> doInBackground(Object... params) {
    // Callers must pass four execute arguments: ParkingSites, GeocodeInfo, GarageDly and the
    // device id String, in that order. A different order throws ClassCastException, and fewer
    // arguments throw ArrayIndexOutOfBoundsException.
    ParkingSites itn = (ParkingSites) params[0];
    GeocodeInfo dest = (GeocodeInfo) params[1];
    GarageDly g = (GarageDly) params[2];
    String deviceId = (String) params[3];
    ApiResponse<String, Void> htmlRsp = api.getCoupon(itn, dest, g, deviceId);
    return htmlRsp;
  } 
  
  @Override 
  protected void onPostExecute(ApiResponse<String, Void> rsp) {
    if (rsp.isSuccess()) {
      // The success callback receives the whole ApiResponse rather than its payload, which the
      // Object type parameter of the callbacks allows.
      activity.onHttpRequestSuccess(rsp, new TaskExtras(Urls.Api.Coupon));
    } else {
      activity.onHttpRequestFailure(rsp.getErrors(), rsp.getResponseCode(), new TaskExtras(Urls.Api.Coupon));
    }
  }
}
