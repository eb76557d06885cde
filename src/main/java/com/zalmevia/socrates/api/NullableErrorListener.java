/*
 * Volley error listener that writes "response error=" plus the error to the log. Its callback
 * field is always null, so the log line is the only effect of onErrorResponse.
 */
package com.zalmevia.socrates.api;

import logging.Logger;

import com.android.volley.NetworkError;
import com.android.volley.Response;
import com.android.volley.VolleyError;

public final class NullableErrorListener implements Response.ErrorListener {
    public final ApiClient.Callback callback = null;

    @Override
    public final void onErrorResponse(VolleyError volleyError) {
        String tag = ApiClient.TAG;
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("response error=");
        stringBuilder.append(volleyError.toString());
        Logger.logError(tag, stringBuilder.toString());
        if (volleyError instanceof NetworkError) {
            if (this.callback != null) {
                this.callback.onError(ApiClient.ErrorType.E_CONNECTION, null);
            }
        } else if (this.callback != null) {
            this.callback.onError(ApiClient.ErrorType.E_GENERIC, null);
        }
    }
}
