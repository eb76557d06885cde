/*
 * Logs a Volley request failure and reports it through the callback. Connectivity failures
 * (NetworkError, including NoConnectionError) become E_CONNECTION, and every other VolleyError,
 * such as TimeoutError or ServerError, becomes E_GENERIC. No message is forwarded in either case.
 */
package com.zalmevia.socrates.api;

import logging.Logger;

import com.zalmevia.socrates.api.ApiClient.Callback;
import com.zalmevia.socrates.api.ApiClient.ErrorType;

public final class ErrorResponseListener implements com.android.volley.Response.ErrorListener {

	public final Callback callback;

	public ErrorResponseListener() {
		this.callback = null;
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
