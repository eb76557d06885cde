/*
 * Error listener for login requests that logs the Volley failure and reports it to the callback
 * supplied at construction. A NetworkError or any subclass of it maps to E_CONNECTION. Any other
 * VolleyError, such as TimeoutError or ServerError, maps to E_GENERIC. The message argument is
 * always null.
 */
package com.zalmevia.socrates.api;

import logging.Logger;

import com.zalmevia.socrates.api.ApiClient.Callback;
import com.zalmevia.socrates.api.ApiClient.ErrorType;

public final class LoginErrorListener implements com.android.volley.Response.ErrorListener {

	public final Callback callback;

	public LoginErrorListener(final Callback callback) {
		this.callback = callback;
	}

	@Override
	public void onErrorResponse(final com.android.volley.VolleyError error) {
		Logger.error(ApiClient.TAG, "response error=" + error);
		if (error instanceof com.android.volley.NetworkError) {
			if (this.callback != null) {
				this.callback.onError(ErrorType.E_CONNECTION, null);
			}
		} else {
			if (this.callback != null) {
				this.callback.onError(ErrorType.E_GENERIC, null);
			}
		}
	}
}
