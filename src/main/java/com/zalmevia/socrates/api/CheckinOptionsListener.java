package com.zalmevia.socrates.api;

import android.content.Context;

import app.callbacks.CheckinOptionsRequestCallback;
import app.db.CheckinOptionListSaveTask;
import app.db.RealmUtil;
import logging.Logger;

import io.realm.RealmList;

import org.json.JSONObject;

import volley.Response;

public final class CheckinOptionsListener implements Response.Listener<JSONObject> {
    public final SocratesApi api;
    public final SocratesApi.Callback callback;

    public CheckinOptionsListener(SocratesApi socratesApi, CheckinOptionsRequestCallback requestCallback) {
        this.api = socratesApi;
        this.callback = requestCallback;
    }

    /**
     * Without "status" no callback is made. On "ok" the result is reported later by
     * CheckinOptionsCallback, after the save task finishes. A missing "checkin_options" array or a
     * parse failure reaches the catch and is reported as E_GENERIC.
     */
    @Override
    public final void onResponse(JSONObject response) {
        SocratesApi.ErrorType errorType = SocratesApi.ErrorType.E_GENERIC;
        try {
            Logger.logDebug(SocratesApi.TAG, "getCheckinOptions response=" + response.toString());
            if (response.has("status")) {
                if (response.getString("status").equals("ok")) {
                    RealmList parseCheckinOptions = SocratesApi.parseCheckinOptions(this.api, response.getJSONArray("checkin_options"));
                    RealmUtil instance = RealmUtil.getInstance();
                    Context context = SocratesApi.context;
                    CheckinOptionsCallback checkinOptionsCallback = new CheckinOptionsCallback(this, parseCheckinOptions);
                    instance.getClass();
                    context.getClass();
                    new CheckinOptionListSaveTask(context, checkinOptionsCallback, parseCheckinOptions);
                    return;
                } else if (!SocratesApi.handleSessionError(response) && this.callback != null) {
                    this.callback.onFailure(errorType, null);
                }
            }
        } catch (Exception e) {
            Logger.logException(SocratesApi.TAG, e);
            if (this.callback != null) {
                this.callback.onFailure(errorType, null);
            }
        }
    }
}
