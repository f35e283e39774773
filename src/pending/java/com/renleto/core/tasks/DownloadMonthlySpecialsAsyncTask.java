package com.renleto.core.tasks;

import android.os.AsyncTask;

import com.renleto.core.Urls;
import com.renleto.core.api.IHttpApi;
import com.renleto.core.api.support.ApiResponse;
import com.renleto.core.data.MonthlySpecial;
import com.renleto.core.data.ServiceArea;

import java.util.List;

/**
 * The callback is typed on List<MonthlySpecial>, not the List<?> shared by the other list
 * downloads.
 */
public class DownloadMonthlySpecialsAsyncTask extends AsyncTask<ServiceArea, Void, ApiResponse<List<MonthlySpecial>, Void>> {
    
  private IApiTaskCallbacks<List<MonthlySpecial>> activity;
  private final IHttpApi api;
  
  public DownloadMonthlySpecialsAsyncTask(IApiTaskCallbacks<List<MonthlySpecial>> a, IHttpApi httpApi) {
    activity = a;
    api = httpApi;
  }
  
  /**
   * Calls the API specified in the constructor. Expects the ServiceArea for which to
   * retrieve monthly specials as its first argument.
   */
  @Override
  protected ApiResponse<List<MonthlySpecial>, Void> doInBackground(ServiceArea... params) {
    // Only params[0] is read. The ServiceArea is not echoed back; the extras carry only the
    // MonthlySpecials URL.
    return api.getMonthlySpecials(params[0]);
  }

  /**
   * Executes the callback method of the supplied activity.
   */
  @Override
  protected void onPostExecute(ApiResponse<List<MonthlySpecial>, Void> rsp) {
    if (rsp.isSuccess()) {
      activity.onHttpRequestSuccess(rsp.getPayload(), new TaskExtras(Urls.Api.MonthlySpecials));
    } else {
      activity.onHttpRequestFailure(rsp.getErrors(), rsp.getResponseCode(), new TaskExtras(Urls.Api.MonthlySpecials));
    }
  }
}
