package com.renleto.core.tasks;

import android.os.AsyncTask;

import com.renleto.core.Urls;
import com.renleto.core.api.IHttpApi;
import com.renleto.core.api.support.ApiResponse;
import com.renleto.core.data.ServiceArea;
import com.renleto.core.prefs.ContactInstructions;
import com.renleto.core.prefs.User;

/**
 * {@link AsyncTask} for performing a network request to register to receive monthly specials for
 * a designated {@link ServiceArea}. See {@link #doInBackground(Object...)} for details.
 *
 */
public class RegisterForMthlySpecsAsyncTask extends AsyncTask<Object, Void, ApiResponse<Boolean, Void>> {
  
  private IApiTaskCallbacks<Boolean> activity;
  private final IHttpApi api;
  
  /**
   * Constructor.
   * @param a - The implementation of the asynchronous task callback methods.
   * @param httpApi - The {@link IHttpApi} to call.
   */
  public RegisterForMthlySpecsAsyncTask(IApiTaskCallbacks<Boolean> a, IHttpApi httpApi) {
    activity = a;
    api = httpApi;
  }
  
  /**
   * Calls the API specified in the constructor. Expects the customer info as params[0],
   * instructions on how to be contacted as params[1], the ServiceArea to receive
   * specials as params[2], and the ids of the selected specials as params[3].
   */
  @Override
  protected ApiResponse<Boolean, Void> doInBackground(Object... params) {
    // Order is User, ContactInstructions, ServiceArea, ids, which differs from
    // RegisterForDealsAsyncTask; a mismatch throws ClassCastException in the background.
    User u = (User) params[0];
    ContactInstructions inst = (ContactInstructions) params[1];
    ServiceArea dest = (ServiceArea) params[2];
    // The selected ids arrive as one String, not a list. The format the caller built is passed to
    // postMonthlySpecialsRequest as is.
    String specialsIds = (String) params[3];
    return api.postMonthlySpecialsRequest(u, inst, dest, specialsIds);
  }
  
  /**
   * Completes the asynchronous task, executing the activity callback hook methods.
   */
  @Override
  protected void onPostExecute(ApiResponse<Boolean, Void> rsp) {
    if (rsp.isSuccess()) {
        // Shares the SpecialsRegistration URL with RegisterForDealsAsyncTask, so the URL alone
        // does not identify which registration finished.
        activity.onHttpRequestSuccess(rsp.getPayload(), new TaskExtras(Urls.Api.SpecialsRegistration));
    } else {
      activity.onHttpRequestFailure(rsp.getErrors(), rsp.getResponseCode(), new TaskExtras(Urls.Api.SpecialsRegistration));
    }
  }
}
