package com.renleto.core.api.support;

/**
 * callbacks for the outcome of an api request
 */
public interface ApiResponseCallbacks<T,S> {
	
	/**
	 * The response carries the payload and the optional extra value.
	 */
	void onApiResponseSuccess(ApiResponse<T,S> response);
	
	void onApiResponseFailure(ApiResponse<T,S> response);
	
	/**
	 * invoked once the request is done, e.g. to stop spinners
	 */
	void onApiResponseComplete(ApiResponse<T,S> response);
	
}
