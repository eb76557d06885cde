/*
 * Handles the password update response: status "ok" gives onSuccess(null); otherwise, unless
 * handleSessionError handles it, the numeric code is mapped to an error type and passed on with
 * the server's message.
 */
package com.zalmevia.socrates.api;

import app.callbacks.UpdatePasswordCallback;
import logging.Logger;

import org.json.JSONObject;

import com.android.volley.Response;

public final class UpdatePasswordListener implements Response.Listener<JSONObject> {
    public final ApiClient.Callback callback;
    public final ApiClient api;

    public UpdatePasswordListener(ApiClient socratesApi, UpdatePasswordCallback updatePasswordCallback) {
        this.api = socratesApi;
        this.callback = updatePasswordCallback;
    }

    @Override
    public final void onResponse(JSONObject response) {
        ApiClient.ErrorType errorType = ApiClient.ErrorType.E_GENERIC;
        try {
            String tag = ApiClient.TAG;
            Logger.logDebug(tag, "updateUserPassword " + response);
            // A response with no status is not reported to the callback.
            if (response.has("status")) {
                Logger.logDebug(tag, "response is " + response.toString());
                if (response.getString("status").equals("ok")) {
                    if (this.callback != null) {
                        this.callback.onSuccess(null);
                    }
                } else if (!ApiClient.handleSessionError(response)) {
                    // Code 105 gives E_SERVER, 153 gives E_CURRENT_PASSWORD and any other code
                    // E_CREDENTIALS, each with message, or "" when it is absent; for example code
                    // 7 with message "x" yields onError(E_CREDENTIALS, "x"). A response without
                    // code yields E_GENERIC with a null message.
                    if (response.has("code")) {
                        ApiClient.ErrorType codeErrorType;
                        // getInt throws when code cannot be read as a number, and the catch turns
                        // that into E_GENERIC.
                        int code = response.getInt("code");
                        String str = "";
                        if (response.has("message")) {
                            str = response.getString("message");
                        }
                        // Each branch returns early when callback is null, so the onError call
                        // below runs only with a non-null callback.
                        if (code == 105) {
                            if (this.callback != null) {
                                codeErrorType = ApiClient.ErrorType.E_SERVER;
                            } else {
                                return;
                            }
                        } else if (code != 153) {
                            if (this.callback != null) {
                                codeErrorType = ApiClient.ErrorType.E_CREDENTIALS;
                            } else {
                                return;
                            }
                        } else if (this.callback != null) {
                            codeErrorType = ApiClient.ErrorType.E_CURRENT_PASSWORD;
                        } else {
                            return;
                        }
                        this.callback.onError(codeErrorType, str);
                        return;
                    }
                    if (this.callback != null) {
                        this.callback.onError(errorType, null);
                    }
                }
            }
        } catch (Exception e) {
            if (this.callback != null) {
                this.callback.onError(errorType, null);
            }
            Logger.logException(ApiClient.TAG, e);
        }
    }
}
