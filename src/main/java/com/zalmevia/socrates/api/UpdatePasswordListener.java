package com.zalmevia.socrates.api;

import app.callbacks.UpdatePasswordCallback;
import logging.Logger;

import org.json.JSONObject;

import volley.Response;

public final class UpdatePasswordListener implements Response.Listener<JSONObject> {
    public final SocratesApi.Callback callback;
    public final SocratesApi api;

    public UpdatePasswordListener(SocratesApi socratesApi, UpdatePasswordCallback updatePasswordCallback) {
        this.api = socratesApi;
        this.callback = updatePasswordCallback;
    }

    @Override
    public final void onResponse(JSONObject response) {
        SocratesApi.ErrorType errorType = SocratesApi.ErrorType.E_GENERIC;
        try {
            String tag = SocratesApi.TAG;
            Logger.logDebug(tag, "updateUserPassword " + response);
            // A response without "status" produces no callback.
            if (response.has("status")) {
                Logger.logDebug(tag, "response is " + response.toString());
                if (response.getString("status").equals("ok")) {
                    if (this.callback != null) {
                        this.callback.onSuccess(null);
                    }
                } else if (!SocratesApi.handleSessionError(response)) {
                    // Codes map as follows: 105 to E_SERVER, 153 to E_CURRENT_PASSWORD, and any
                    // other code to E_CREDENTIALS. The message defaults to an empty string when
                    // absent.
                    if (response.has("code")) {
                        SocratesApi.ErrorType codeErrorType;
                        int code = response.getInt("code");
                        String str = "";
                        if (response.has("message")) {
                            str = response.getString("message");
                        }
                        if (code == 105) {
                            // With a null callback, each branch returns without reporting
                            // anything.
                            if (this.callback != null) {
                                codeErrorType = SocratesApi.ErrorType.E_SERVER;
                            } else {
                                return;
                            }
                        } else if (code != 153) {
                            if (this.callback != null) {
                                codeErrorType = SocratesApi.ErrorType.E_CREDENTIALS;
                            } else {
                                return;
                            }
                        } else if (this.callback != null) {
                            codeErrorType = SocratesApi.ErrorType.E_CURRENT_PASSWORD;
                        } else {
                            return;
                        }
                        this.callback.onFailure(codeErrorType, str);
                        return;
                    }
                    // A non-ok status with no "code" is reported as E_GENERIC with a null message.
                    if (this.callback != null) {
                        this.callback.onFailure(errorType, null);
                    }
                }
            }
        } catch (Exception e) {
            if (this.callback != null) {
                this.callback.onFailure(errorType, null);
            }
            Logger.logException(SocratesApi.TAG, e);
        }
    }
}
