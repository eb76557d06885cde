/*
 * Handles the getCheckinOptions JSON response: on status "ok" it parses the checkin_options array
 * into a RealmList and starts a CheckinOptionListSaveTask, whose CheckinOptionsCallback later
 * delivers the list or an error to the caller's callback.
 */
package com.zalmevia.socrates.api;

import android.content.Context;

import app.db.CheckinOptionListSaveTask;
import app.db.RealmUtil;
import logging.Logger;

import io.realm.RealmList;

import org.json.JSONObject;

import com.android.volley.Response;

public final class CheckinOptionsListener implements Response.Listener<JSONObject> {
    public final ApiClient api;
    public final ApiClient.Callback callback;

    public CheckinOptionsListener(ApiClient socratesApi, ApiClient.Callback requestCallback) {
        this.api = socratesApi;
        this.callback = requestCallback;
    }

    @Override
    public final void onResponse(JSONObject response) {
        ApiClient.ErrorType errorType = ApiClient.ErrorType.E_GENERIC;
        try {
            Logger.logDebug(ApiClient.TAG, "getCheckinOptions response=" + response.toString());
            // A response with no status produces no callback; a non-ok status is reported as
            // E_GENERIC only when ApiClient.handleSessionError returns false.
            if (response.has("status")) {
                if (response.getString("status").equals("ok")) {
                    RealmList parseCheckinOptions = ApiClient.parseCheckinOptions(this.api, response.getJSONArray("checkin_options"));
                    RealmUtil instance = RealmUtil.getInstance();
                    Context context = ApiClient.context;
                    CheckinOptionsCallback checkinOptionsCallback = new CheckinOptionsCallback(this, parseCheckinOptions);
                    // These getClass calls throw if RealmUtil's instance or ApiClient.context is
                    // null, and the catch below then reports E_GENERIC.
                    instance.getClass();
                    context.getClass();
                    new CheckinOptionListSaveTask(context, checkinOptionsCallback, parseCheckinOptions);
                    // Returns with the callback still pending; CheckinOptionsCallback reports once
                    // the save completes.
                    return;
                } else if (!ApiClient.handleSessionError(response) && this.callback != null) {
                    this.callback.onError(errorType, null);
                }
            }
        } catch (Exception e) {
            Logger.logException(ApiClient.TAG, e);
            if (this.callback != null) {
                this.callback.onError(errorType, null);
            }
        }
    }
}
