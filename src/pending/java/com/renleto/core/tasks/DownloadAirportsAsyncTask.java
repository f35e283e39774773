/*
 * Fetches the airport list off the main thread with api.getAirports and hands the result to the
 * callbacks on the main thread. onPostExecute chooses the success or failure callback from
 * rsp.isSuccess. Both callbacks get a TaskExtras built from Urls.Api.Airports, so a receiver
 * shared by several tasks can tell which request finished.
 */
package com.renleto.core.tasks;

import android.os.AsyncTask;
import android.util.Log;

import com.renleto.core.Urls;
import com.renleto.core.api.IHttpApi;
import com.renleto.core.api.support.ApiResponse;
import com.renleto.core.data.Airport;

import java.util.List;

public class DownloadAirportsAsyncTask extends AsyncTask<Void, Void, ApiResponse<List<Airport>, Void>> {
  
  private static final String TAG = DownloadAirportsAsyncTask.class.getSimpleName();
  /**
   * Typed List<?> so it accepts the List<Airport> payload.
   */
  private final IApiTaskCallbacks<List<?>> activity;
  private final IHttpApi api;
  
  public DownloadAirportsAsyncTask(IApiTaskCallbacks<List<?>> a, IHttpApi httpApi) {
    activity = a;
    api = httpApi;
  }

  @Override
  protected ApiResponse<List<Airport>, Void> doInBackground(Void... params) {
    Log.d(TAG, "DownloadAirportsAsyncTask.doInBackground begin");
    return api.getAirports();
  } 
  
  @Override 
  protected void onPostExecute(ApiResponse<List<Airport>, Void> rsp) {
    Log.d(TAG, "DownloadAirportsAsyncTask.onPostExecute begin");
    if (rsp.isSuccess()) {
        activity.onHttpRequestSuccess(rsp.getPayload(), new TaskExtras(Urls.Api.Airports));
    } else {
      activity.onHttpRequestFailure(rsp.getErrors(), rsp.getResponseCode(), new TaskExtras(Urls.Api.Airports));
    }
  }

  @Override
  protected void onCancelled() {
    // Only logs; after a cancel AsyncTask skips onPostExecute, so neither callback is invoked.
    super.onCancelled();
    Log.d(TAG, "airport data task cancelled");
  }
}
