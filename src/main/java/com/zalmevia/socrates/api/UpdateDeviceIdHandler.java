/*
 * Handles the JSON reply to a device id update. Status ok reports success with null. Other
 * statuses go first to api.handleSessionError, and if it declines, a numeric code selects the
 * error type, sent with the server message or an empty string. Without a code, E_GENERIC is
 * reported with a null message. A reply that lacks status triggers nothing.
 */
package com.zalmevia.socrates.api;

import com.zalmevia.socrates.DeviceUpdateCallback;
import com.zalmevia.socrates.api.ApiClient.Callback;
import com.zalmevia.socrates.api.ApiClient.ErrorType;
import com.android.volley.Response;
import logging.Logger;

import org.json.JSONObject;

public final class UpdateDeviceIdHandler implements Response.Listener {
    public final ApiClient api;
    public final Callback callback;

    public UpdateDeviceIdHandler(ApiClient api, DeviceUpdateCallback callback) {
        this.api = api;
        this.callback = callback;
    }
    @Override
    public final void onResponse(Object response) {
        JSONObject jResponse = (JSONObject) response;
        ErrorType errorType = ErrorType.E_GENERIC;
        try {
            Logger.debug(ApiClient.TAG, "updateDeviceId: "+jResponse);
            if (jResponse.has("status")) {
                Logger.debug(ApiClient.TAG, "response is " + jResponse.toString());
                if (jResponse.getString("status").equals("ok")) {
                    if (callback!=null) callback.onSuccess(null);
                } else if (!api.handleSessionError(jResponse)) {
                    // Code 105 gives E_SERVER, 153 gives E_CURRENT_PASSWORD, and any other code
                    // gives E_CREDENTIALS. For example, code 200 with message X reaches
                    // onError(E_CREDENTIALS, X), and with no message key it sends an empty string.
                    if (jResponse.has("code")) {
                        // A non-numeric code throws JSONException, which ends in the catch as
                        // E_GENERIC with a null message.
                        int code = jResponse.getInt("code");
                        String message = jResponse.has("message")?jResponse.getString("message"):"";
                        switch (code) {
                            case 105:
                                if (callback!=null)callback.onError(ErrorType.E_SERVER, message);
                                break;
                            case 153:
                                if (callback!=null)callback.onError(ErrorType.E_CURRENT_PASSWORD, message);
                                break;
                            default:
                                if (callback!=null)callback.onError(ErrorType.E_CREDENTIALS, message);
                                break;
                        }
                    } else if (callback!=null) {
                        callback.onError(errorType, null);
                    }
                }
            }
        } catch (Exception e) {
            // The callback is notified before the exception is logged.
            if (callback!=null) callback.onError(errorType, null);
            Logger.logException(ApiClient.TAG, e);
        }
    }
}
