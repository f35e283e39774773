/*
 * Fetches the city list off the main thread with api.getCities and reports it on the main thread.
 * rsp.isSuccess selects the success or failure callback. Each callback gets a TaskExtras built
 * from Urls.Api.Cities that identifies this request.
 */
package com.renleto.core.tasks;

import android.os.AsyncTask;
import android.util.Log;

import com.renleto.core.Urls;
import com.renleto.core.api.IHttpApi;
import com.renleto.core.api.support.ApiResponse;
import com.renleto.core.data.City;

import java.util.List;

public class DownloadCitiesAsyncTask extends AsyncTask<Void, Void, ApiResponse<List<City>, Void>> {
  
  private static final String TAG = DownloadCitiesAsyncTask.class.getSimpleName();
  /**
   * Typed List<?> so it accepts the List<City> payload.
   */
  private final IApiTaskCallbacks<List<?>> activity;
  private final IHttpApi api;
  
  public DownloadCitiesAsyncTask(IApiTaskCallbacks<List<?>> a, IHttpApi httpApi) {
    activity = a;
    api = httpApi;
  }

  @Override
  protected ApiResponse<List<City>, Void> doInBackground(Void... params) {
    Log.d(TAG, "DownloadCitiesAsyncTask.doInBackground begin");
    return api.getCities();
  }
  
  @Override 
  protected void onPostExecute(ApiResponse<List<City>, Void> rsp) {
    Log.d(TAG, "DownloadCitiesAsyncTask.onPostExecute begin");
    if (rsp.isSuccess()) {
        activity.onHttpRequestSuccess(rsp.getPayload(), new TaskExtras(Urls.Api.Cities));
    } else {
      activity.onHttpRequestFailure(rsp.getErrors(), rsp.getResponseCode(), new TaskExtras(Urls.Api.Cities));
    }
  }
  
  @Override
  protected void onCancelled() {
    // Only logs; a cancelled task never reaches onPostExecute, so no callback fires.
    super.onCancelled();
    Log.d(TAG, "city data task cancelled");
  }
}
