package com.renleto.core.tasks;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.renleto.core.api.IHttpApi;
import com.renleto.core.api.support.ApiResponse;
import com.renleto.core.data.IGarage;

/**
 * The AsyncTask for downloading a garage image.
 */
public class DownloadImageAsyncTask extends AsyncTask<IGarage, Void, ApiResponse<Bitmap, Void>> {
     
  private IApiTaskCallbacks<Bitmap> activity;
  private final IHttpApi api;
  
  public DownloadImageAsyncTask(IApiTaskCallbacks<Bitmap> cbk, IHttpApi httpApi) {
    activity = cbk;
    api = httpApi;
  }

  /**
   * Expects the IGarage instance, whose image to retrieve, to be the first parameter.
   */
  @Override
  protected ApiResponse<Bitmap, Void> doInBackground(IGarage... params) {
    // Only the first garage is used; any further params are ignored.
    return api.getImage(params[0]);
  }

  /**
   * Executes the callback hook on the activity property.
   */
  @Override 
  protected void onPostExecute(ApiResponse<Bitmap, Void> rsp) {
    if (rsp.isSuccess()) {
      // Both callbacks receive null extras, so the receiver cannot identify this request by URL or
      // token.
      activity.onHttpRequestSuccess(rsp.getPayload(), null);
    } else {
      activity.onHttpRequestFailure(rsp.getErrors(), rsp.getResponseCode(), null);
    }  
  }
}
