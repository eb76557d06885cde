/*
 * Handles the server's JSON reply to a check-in upload. On status ok it deletes the uploaded photo
 * and audio files and reports success with null. On any other status it reports the server's
 * message, unless checkServerErrors is set and ApiClient.handleSessionError claims the response. A
 * reply without a status field triggers no callback. JSON or cast failures are logged and reported
 * with a null message.
 */
package com.zalmevia.socrates.api;

import com.zalmevia.socrates.api.ApiClient.Callback;
import com.zalmevia.socrates.api.ApiClient.ErrorType;
import com.android.volley.Response;
import logging.Logger;

import java.io.File;

import org.json.JSONObject;

public final class CheckinResponseHandler implements Response.Listener {
    public final ApiClient api;
    public final File photoFile;
    public final File audioFile;
    public final Callback callback;
    /**
     * When false, non-ok replies skip handleSessionError and always reach the callback.
     */
    public final boolean checkServerErrors;

    public CheckinResponseHandler(ApiClient api, File photoFile, File audioFile, Callback callback, boolean checkServerErrors) {
        this.api = api;
        this.photoFile = photoFile;
        this.audioFile = audioFile;
        this.callback = callback;
        this.checkServerErrors = checkServerErrors;
    }

    @Override
    public final void onResponse(Object response) {
        JSONObject jResponse = (JSONObject) response;
        // This handler reports only E_GENERIC, from both the non-ok branch and the catch.
        ErrorType errorType = ErrorType.E_GENERIC;
        try {
            Logger.debug(ApiClient.TAG, "sendCheckin response=" + jResponse.toString());
            if (jResponse.has("status")) {
                if (jResponse.getString("status").equals("ok")) {
                    // the uploaded media files are no longer needed
                    if (photoFile != null && photoFile.delete()) {
                        Logger.debug(ApiClient.TAG, "Deleted photo " + photoFile.getAbsolutePath());
                    }
                    if (audioFile != null && audioFile.delete()) {
                        Logger.debug(ApiClient.TAG, "Deleted audio " + audioFile.getAbsolutePath());
                    }
                    if (callback != null) {
                        callback.onSuccess(null);
                    }
                } else if (!checkServerErrors || !api.handleSessionError(jResponse)) {
                    String message = jResponse.has("message") ? jResponse.getString("message") : null;
                    if (callback != null) {
                        callback.onError(errorType, message);
                    }
                }
            }
        } catch (Exception ex) {
            Logger.logException(ApiClient.TAG, ex);
            if (callback != null) {
                callback.onError(errorType, null);
            }
        }
    }
}
