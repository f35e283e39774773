package com.renleto.core.tasks;

import java.util.List;

/**
 * Callback methods called by progress stages of an asynchronous task.
 */
public interface IApiTaskCallbacks<T> {
  
  /**
   * Callback for when the asynchronous task successfully received an http response. 
   * 
   * @param rsp - The data received in the http response.
   * @param extras - Additional information to identify the particulars of the task in the callback.
   */
  public void onHttpRequestSuccess(T rsp, final TaskExtras extras);
  
  /**
   * Callback for when the asynchronous request errors out.
   * 
   * @param errors - The list of error messages.
   * @param errorStatusCode - The HTTP status code.
   * @param extras - Additional information to identify the particulars of the task in the callback.
   */
  public void onHttpRequestFailure(List<String> errors, int errorStatusCode, final TaskExtras extras);
  
}
