package com.renleto.core.tasks;

import android.os.AsyncTask;

import com.renleto.core.Urls;
import com.renleto.core.api.IHttpApi;
import com.renleto.core.api.support.ApiResponse;
import com.renleto.core.data.IGarage;
import com.renleto.core.data.extra.ParkingSites;
import com.renleto.core.data.extra.Token;
import com.renleto.core.data.geo.Area;

import java.util.List;

/**
 * The AsyncTask for retrieving garages in an area.
 */
public class DownloadGaragesAsyncTask extends AsyncTask<Object, Void, ApiResponse<List<IGarage>, Token>> {
    
  private IApiTaskCallbacks<List<?>> activity;
  private final IHttpApi api;
  
  public DownloadGaragesAsyncTask(IApiTaskCallbacks<List<?>> a, IHttpApi httpApi) {
    activity = a;
    api = httpApi;
  }
  
  /**
   * Calls the API specified in the constructor.
   * Expects as args[0] the ParkingSites value.
   * Expects as args[1] the viewport as an instance of Area.
   * Expects as args[2] the rectangle that contains the viewport, as an instance of Area.
   * Expects as args[3] the Token to identify the http request.
   * Expects as args[4] a Boolean telling whether to retrieve apartment garages only.
   */
  @Override
  protected ApiResponse<List<IGarage>, Token> doInBackground(Object... args) {
    ParkingSites parking = (ParkingSites) args[0];
    Area mapArea = (Area) args[1];
    Area reqArea = (Area) args[2];
    // The token is not sent to the API. It rides on the response so the callback can match the
    // result to the request that produced it.
    Token token = (Token) args[3];
    // Cast to Boolean, not boolean, so a null is passed to getGarages unchanged.
    Boolean aptGaragesOnly = (Boolean) args[4];
    ApiResponse<List<IGarage>, Token> rsp = api.getGarages(parking, mapArea, reqArea, aptGaragesOnly);
    rsp.setExtra(token);
    return rsp;
  }

  /**
   * Executes the callback hook method on the activity property.
   */
  @Override
  protected void onPostExecute(ApiResponse<List<IGarage>, Token> rsp) {
    if (rsp.isSuccess()) {
      // Both branches return the token from the response extra, so success and failure can each be
      // matched to their request.
      activity.onHttpRequestSuccess(rsp.getPayload(), new TaskExtras(Urls.Api.Garages, rsp.getExtra()));
    } else {
      activity.onHttpRequestFailure(rsp.getErrors(), rsp.getResponseCode(), new TaskExtras(Urls.Api.Garages, rsp.getExtra()));
    }
  }
}
