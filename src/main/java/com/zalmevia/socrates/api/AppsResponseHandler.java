/*
 * Handles the JSON reply to an apps request. With an ok status, ApiClient parses the apps array
 * and the list is passed to an AppListSaveTask. That task's completion reaches the caller's
 * callback through AppsSavedCallback. A non-ok status goes to the session error handling first.
 * Any exception is logged and reported as E_GENERIC.
 */
package com.zalmevia.socrates.api;

import io.realm.RealmList;

import org.json.JSONArray;
import org.json.JSONObject;

import com.android.volley.Response;
import com.zalmevia.socrates.api.ApiClient.Callback;
import com.zalmevia.socrates.api.ApiClient.ErrorType;

import app.db.AppListSaveTask;
import app.db.RealmUtil;
import logging.Logger;

public final class AppsResponseHandler implements Response.Listener<JSONObject> {

    public final ApiClient api;
    public final Callback callback;

    public AppsResponseHandler(ApiClient api, Callback callback) {
        this.api = api;
        this.callback = callback;
    }

    @Override
    public void onResponse(JSONObject response) {
        ErrorType errorType= ErrorType.E_GENERIC;
        try {
            Logger.debug(ApiClient.TAG, "getApps response="+ response.toString());
            // A reply without a status key falls through, and no callback is invoked.
            if (response.has("status")) {
                String status= response.getString("status");
                if (status.equals("ok")) {
                    JSONArray japps = response.getJSONArray("apps");
                    final RealmList callapps = api.parseApps(api, japps);

                    RealmUtil.getInstance();
                    new AppListSaveTask(ApiClient.context, new AppsSavedCallback(this, callapps), callapps);
                } else {
                    // When handleSessionError returns true it has dealt with the reply, so the
                    // caller is not also sent an error.
                    if (!api.handleSessionError(response)) {
                        if (callback != null)
                            callback.onError(errorType, null);
                    }
                }
            }
        } catch (Exception ex) {
            Logger.error(ApiClient.TAG, ex);
            if (callback != null)
                callback.onError(errorType, null);
        }
    }
}
