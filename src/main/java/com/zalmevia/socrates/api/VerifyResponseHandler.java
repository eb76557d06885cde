/*
 * Handles the JSON reply to a verification request that sent an audio file. An ok status deletes
 * the file and hands the callback the reply's token, or null when there is none. An error reply's
 * numeric code and message are turned into a verification ErrorType. A missing status, a non-ok
 * reply without a code, and any exception all become E_GENERIC.
 */
package com.zalmevia.socrates.api;

import java.io.File;

import org.json.JSONObject;

import com.android.volley.Response;
import com.zalmevia.socrates.api.ApiClient.Callback;
import com.zalmevia.socrates.api.ApiClient.ErrorType;

import app.callbacks.VoiceVerificationCallback;
import logging.Logger;

public final class VerifyResponseHandler implements Response.Listener<JSONObject> {

    public final File file;
    public final Callback callback;

    public VerifyResponseHandler(File file, VoiceVerificationCallback callback) {
        this.file= file;
        this.callback= callback;
    }

    @Override
    public void onResponse(JSONObject response) {
        ErrorType errorType= ErrorType.E_GENERIC;
        try {
            // the response may carry a token, so only the status is logged
            Logger.debug(ApiClient.TAG, "verify response status=" + response.optString("status"));
            if (response.has("status")) {
                String status = response.getString("status");
                if (status.equals("ok")) {
                    if (file != null && file.delete())
                        Logger.debug(ApiClient.TAG, "Deleted audio "+ file.getAbsolutePath());

                    // The token is optional: {status: ok, token: abc} gives onSuccess("abc"),
                    // while {status: ok} gives onSuccess(null).
                    String otoken = response.has("token") ? response.getString("token") : null;
                    if (callback != null)
                        callback.onSuccess(otoken);
                } else if (response.has("code")) {
                    int code = response.getInt("code");
                    // Empty rather than null, so the error callbacks receive a non-null message
                    // even if the reply has none.
                    String message = "";
                    if (response.has("message"))
                        message = response.getString("message");

                    if (code == 159) { // failed
                        if (callback != null)
                            callback.onError(ErrorType.E_VERIFY_FAILED, message);
                    } else if (code == 162) { // rejected
                        if (callback != null)
                            callback.onError(ErrorType.E_VERIFY_REJECTED, message);
                    } else { // invalid credentials
                        if (callback != null)
                            callback.onError(ErrorType.E_CREDENTIALS, message);
                    }
                } else {
                    if (callback != null)
                        callback.onError(errorType, null);
                }
            } else if (callback != null) {
                callback.onError(errorType, null);
            }
        } catch (Exception ex) {
            Logger.error(ApiClient.TAG, ex);
            if (callback != null)
                callback.onError(errorType, null);
        }
    }
}
