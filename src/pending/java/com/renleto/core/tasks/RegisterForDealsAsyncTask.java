package com.renleto.core.tasks;

import android.os.AsyncTask;

import com.renleto.core.Urls;
import com.renleto.core.api.IHttpApi;
import com.renleto.core.api.support.ApiResponse;
import com.renleto.core.data.IGarage;
import com.renleto.core.data.ServiceArea;
import com.renleto.core.prefs.User;

/**
 * {@link AsyncTask} for performing a network request to register for deals at a garage in
 * a designated {@link ServiceArea}. See {@link #doInBackground(Object...)} for details.
 *
 */
public class RegisterForDealsAsyncTask extends AsyncTask<Object, Void, ApiResponse<Boolean, Void>> {
  
  private IApiTaskCallbacks<Boolean> activity;
  private final IHttpApi api;
  
  /**
   * Constructor.
   * @param a - The implementation of the asynchronous task callback methods.
   * @param httpApi - The API to call.
   */
  public RegisterForDealsAsyncTask(IApiTaskCallbacks<Boolean> a, IHttpApi httpApi) {
    activity = a;
    api = httpApi;
  }
  
  /**
   * Calls the API specified in the constructor. Expects the ServiceArea as params[0],
   * the destination garage as params[1], and the customer information as params[2].
   */
  @Override
  protected ApiResponse<Boolean, Void> doInBackground(Object... params) {
    // Order is ServiceArea, garage, User. RegisterForMthlySpecsAsyncTask takes User first, so a
    // mixed-up call throws ClassCastException in the background.
    ServiceArea sa = (ServiceArea) params[0];
    IGarage g = (IGarage) params[1];
    User u = (User) params[2];
    return api.postDealRequest(sa, g, u);
  }
  
  /**
   * Completes the asynchronous task, executing the activity callback hook methods.
   */
  @Override
  protected void onPostExecute(ApiResponse<Boolean, Void> rsp) {
    if (rsp.isSuccess()) {
        // Tagged with SpecialsRegistration, the same URL as RegisterForMthlySpecsAsyncTask, so a
        // callback handling both cannot tell them apart by URL.
        activity.onHttpRequestSuccess(rsp.getPayload(), new TaskExtras(Urls.Api.SpecialsRegistration));
    } else {
      activity.onHttpRequestFailure(rsp.getErrors(), rsp.getResponseCode(), new TaskExtras(Urls.Api.SpecialsRegistration));
    }
  }
}
