/*
 * Posts customer feedback built from three String execute arguments: recipient, subject and body,
 * in that order, through api.postCustomerFeedback. The outcome goes to the success or failure
 * callback with null extras, so receivers must not dereference the extras for this task.
 */
package com.renleto.core.tasks;

import android.os.AsyncTask;

import com.renleto.core.api.IHttpApi;
import com.renleto.core.api.support.ApiResponse;

public class SubmitCustomerFeedbackAsyncTask extends AsyncTask<Object, Void, ApiResponse<Boolean, Void>> {
  
  private final IHttpApi api;
  private IApiTaskCallbacks<Boolean> service;
  
  public SubmitCustomerFeedbackAsyncTask(IApiTaskCallbacks<Boolean> svc, IHttpApi httpApi) {
    api = httpApi;
    service = svc;
  }
  
  @Override
  protected ApiResponse<Boolean, Void> doInBackground(Object... params) {
    String to = (String) params[0];
    String subject = (String) params[1];
    String body = (String) params[2];
    ApiResponse<Boolean, Void> rsp = api.postCustomerFeedback(to, subject, body);
    return rsp;
  }
  
  @Override
  protected void onPostExecute(ApiResponse<Boolean, Void> rsp) {
    if (rsp.isSuccess()) {
      service.onHttpRequestSuccess(rsp.getPayload(), null);
    } else {
      service.onHttpRequestFailure(rsp.getErrors(), rsp.getResponseCode(), null);
    }
  }
}
