/*
 * Downloads street parking segments for an area and reports them along with the caller's token and
 * that area. The token comes from the constructor. The area comes from the execute arguments in
 * doInBackground and is kept in a field, so that onPostExecute can attach both to the TaskExtras
 * for Urls.Api.Segments.
 */
package com.renleto.core.tasks;

import android.os.AsyncTask;

import com.renleto.core.Urls;
import com.renleto.core.api.IHttpApi;
import com.renleto.core.api.support.ApiResponse;
import com.renleto.core.data.Segment;
import com.renleto.core.data.extra.ParkingSites;
import com.renleto.core.data.extra.Token;
import com.renleto.core.data.geo.Area;

import java.util.List;

public class DownloadStreetParkingAsyncTask extends AsyncTask<Object, Void, ApiResponse<List<Segment>, Token>> {
          
  private Area area;
  private IApiTaskCallbacks<List<?>> activity;
  private final IHttpApi api;
  private final Token token;
  
  public DownloadStreetParkingAsyncTask(IApiTaskCallbacks<List<?>> a, IHttpApi httpApi, Token t) {
    activity = a;
    api = httpApi;
    token = t;
  }
  
  @Override
  protected ApiResponse<List<Segment>, Token> doInBackground(Object... params) {
    ParkingSites parking = (ParkingSites) params[0];
    // Stored because onPostExecute, which runs later on the main thread, needs it. AsyncTask runs
    // doInBackground before onPostExecute, so the field is set by then.
    area = (Area) params[1];
    return api.getStreetParking(parking, area);
  }

  @Override
  protected void onPostExecute(ApiResponse<List<Segment>, Token> rsp) {
    if (rsp.isSuccess()) {
      activity.onHttpRequestSuccess(rsp.getPayload(), new TaskExtras(Urls.Api.Segments, token, area));
    } else {
      activity.onHttpRequestFailure(rsp.getErrors(), rsp.getResponseCode(), new TaskExtras(Urls.Api.Segments, token, area));
    }
  }
}
