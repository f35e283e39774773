package com.renleto.core.tasks;

import android.os.AsyncTask;

import com.renleto.core.Urls;
import com.renleto.core.api.IHttpApi;
import com.renleto.core.api.support.ApiResponse;
import com.renleto.core.data.Neighborhood;
import com.renleto.core.data.extra.Token;

import java.util.List;

public class DownloadNeighborhoodsAsyncTask extends AsyncTask<Object, Void, ApiResponse<List<Neighborhood>, Void>> {
  
  private IApiTaskCallbacks<List<?>> activity;
  private final IHttpApi api;
  /**
   * Fixed at construction rather than passed through execute, and returned unchanged in both
   * callbacks so the caller can match the result to its request.
   */
  private final Token token;
  
  public DownloadNeighborhoodsAsyncTask(IApiTaskCallbacks<List<?>> a, IHttpApi httpApi, Token tk) {
    activity = a;
    api = httpApi;
    token = tk;
  }
  
  /**
   * Calls the API specified in the constructor.
   * Expects as the first parameter the name of the city for which to retrieve neighborhoods.
   */
  @Override
  protected ApiResponse<List<Neighborhood>, Void> doInBackground(Object... params) {
    // params[0] must be a String; any other type throws ClassCastException on the background
    // thread.
    String city = (String) params[0];
    ApiResponse<List<Neighborhood>, Void> rsp = api.getNeighborhoods(city);
    return rsp;
  }

  /**
   * Executes the callback method of the supplied activity.
   */
  @Override
  protected void onPostExecute(ApiResponse<List<Neighborhood>, Void> rsp) {
    if (rsp.isSuccess()) {
      activity.onHttpRequestSuccess(rsp.getPayload(), new TaskExtras(Urls.Api.Neighborhoods, token));
    } else {
      activity.onHttpRequestFailure(rsp.getErrors(), rsp.getResponseCode(), new TaskExtras(Urls.Api.Neighborhoods, token));
    }
  }
}
