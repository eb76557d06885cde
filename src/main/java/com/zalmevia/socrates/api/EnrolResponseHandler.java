/*
 * Handles the JSON reply to an enrolment request that sent an audio file. On an ok status it
 * deletes the file and tells the callback whether the server asked for more data. Otherwise it
 * turns the reply's numeric code and message into an enrolment ErrorType. Replies with neither an
 * ok status nor a code, and any exception, become E_GENERIC.
 */
package com.zalmevia.socrates.api;

import java.io.File;

import org.json.JSONObject;

import com.android.volley.Response;
import com.zalmevia.socrates.api.ApiClient.Callback;
import com.zalmevia.socrates.api.ApiClient.ErrorType;

import app.callbacks.EnrolmentCallback;
import logging.Logger;

public final class EnrolResponseHandler implements Response.Listener<JSONObject> {

    public final File file;
    public final Callback callback;

    public EnrolResponseHandler(File file, EnrolmentCallback callback) {
        this.file= file;
        this.callback= callback;
    }

    @Override
    public void onResponse(JSONObject response) {
        ErrorType errorType= ErrorType.E_GENERIC;
        try {
            Logger.debug(ApiClient.TAG, "enrol response=" + response.toString());
            if (response.has("status")) {
                String status = response.getString("status");
                if (status.equals("ok")) {
                    // The file is deleted only after an ok reply, so a failed enrolment keeps it
                    // on disk. A failed delete is ignored.
                    if (file != null && file.delete())
                        Logger.debug(ApiClient.TAG, "Deleted audio "+ file.getAbsolutePath());

                    boolean moreData= false;
                    // Only a message of exactly more_data sets the flag. For example, {status: ok,
                    // message: more_data} yields onSuccess(true), while any other or missing
                    // message yields onSuccess(false).
                    if (response.has("message") && response.getString("message").equals("more_data"))
                        moreData= true;

                    if (callback != null)
                        callback.onSuccess(moreData);
                } else if (response.has("code")) {
                    int code = response.getInt("code");
                    // Defaults to an empty string so the error callbacks get a non-null message
                    // even when the reply has none.
                    String message = "";
                    if (response.has("message"))
                        message = response.getString("message");

                    if (code == 158) { // failed
                        if (callback != null)
                            callback.onError(ErrorType.E_ENROL_FAILED, message);
                    } else if (code == 161) { // rejected
                        if (callback != null)
                            callback.onError(ErrorType.E_ENROL_REJECTED, message);
                    } else { // invalid credentials
                        if (callback != null)
                            callback.onError(ErrorType.E_CREDENTIALS, message);
                    }
                } else {
                    if (callback != null)
                        callback.onError(errorType, null);
                }
            }
        } catch (Exception ex) {
            Logger.error(ApiClient.TAG, ex);
            if (callback != null)
                callback.onError(errorType, null);
        }
    }
}
