/*
 * Holds the outcome of one API request: an HTTP status, error messages, a typed payload and an
 * optional extra value. Each mutator returns this so calls can be chained. isSuccess is true only
 * when no error was recorded and a payload has been set.
 */
package com.renleto.core.api.support;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class ApiResponse<T,S> {
	private static final String TAG = ApiResponse.class.getSimpleName();
	
	private int responseCode;
	/**
	 * The error list is created empty, so getErrors never returns null, and callers receive the
	 * live list rather than a copy.
	 */
	private volatile List<String> errors = new ArrayList<String>();
	private volatile T payload;	
	private volatile S extra;
	
	
	public ApiResponse<T,S> addHttpResponseCode(int code) {
		// Any code outside 200..299 is treated as a failure. The status is logged by range, -1
		// gets its own message, and one network error message is appended. For example, 404 logs
		// the client-error line and adds that message.
		if (code < 200 || code >= 300) {
			if (code >= 300 && code < 400) {
				Log.d(TAG, "The server indicated additional actions are needed to complete the request");
			} else if (code >= 400 && code < 500) {
				Log.d(TAG, "The request cannot be fulfilled due to client errors");
			} else if (code >= 500) {
				Log.d(TAG, "The server encountered an error or is otherwise incapable of performing the request");
			} else if (code == -1) {
				Log.d(TAG, "Request completed with no response code from server.");
			} else {
				Log.d(TAG, "Unknown response recieved from server");
			}
			
			// The code is stored only for failures, so after a 2xx response getResponseCode still
			// returns 0.
			this.responseCode = code;
			errors.add("Unable to connect to the internet. Please check your network connection.");
		} 
		
		return this;
	} 
	
	
	public int getResponseCode() {
		return responseCode;
	}
	public List<String> getErrors() {
		return errors;
	}
	public ApiResponse<T,S> addError(String error) {
		this.errors.add(error);
		return this;
	}
	public T getPayload() {
		return payload;
	}
	public ApiResponse<T,S> setPayload(T payload) {
		// This check runs only when assertions are enabled. Otherwise a second call simply
		// replaces the payload.
		assert this.payload == null : "we can only set the payload once";
		this.payload = payload;
		return this;
	}
	
	
	/**
	 * an additional value passed along with the payload
	 */
	public S getExtra() {
		return extra;
	}
	public ApiResponse<T,S> setExtra(S val) {
		this.extra = val;
		return this;
	}
	
	public boolean isSuccess() {
		return errors.size() == 0 && payload != null;
	}
	
}
