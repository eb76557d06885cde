/*
 * Handles the register-profile response. On status "ok" it writes the institution, username, phone
 * and email captured at construction into the local user profile through UserProfileUpdateTask,
 * and RegisterProfileCallback then reports to the caller. A non-ok status that handleSessionError
 * does not handle goes to the callback as E_GENERIC with the server's message.
 */
package com.zalmevia.socrates.api;

import android.content.Context;

import app.db.UserProfileUpdateTask;
import app.db.RealmUtil;
import logging.Logger;
import app.screens.ActivityFinishCallback;

import org.json.JSONObject;

import com.android.volley.Response;

public final class RegisterProfileListener implements Response.Listener<JSONObject> {
    public final ApiClient.Callback callback;
    public final ApiClient api;
    public final String email;
    public final String institution;
    public final String phone;
    public final String username;

    public RegisterProfileListener(ApiClient socratesApi, String institution, String username, String email, String phone, ActivityFinishCallback activityFinishCallback) {
        this.api = socratesApi;
        this.institution = institution;
        this.username = username;
        this.email = email;
        this.phone = phone;
        this.callback = activityFinishCallback;
    }

    @Override
    public final void onResponse(JSONObject response) {
        ApiClient.ErrorType errorType = ApiClient.ErrorType.E_GENERIC;
        try {
            String tag = ApiClient.TAG;
            Logger.logDebug(tag, "registerprofile" + response);
            // A response with no status returns without any callback.
            if (response.has("status")) {
                Logger.logDebug(tag, "response is" + response.toString());
                if (response.getString("status").equals("ok")) {
                    RealmUtil instance = RealmUtil.getInstance();
                    Context context = ApiClient.context;
                    String institution = this.institution;
                    String username = this.username;
                    String email = this.email;
                    String phone = this.phone;
                    RegisterProfileCallback registerProfileCallback = new RegisterProfileCallback(this);
                    // These getClass calls throw if RealmUtil's instance or ApiClient.context is
                    // null, which the catch turns into E_GENERIC.
                    instance.getClass();
                    context.getClass();
                    // The task takes phone before email, the reverse of the constructor's order.
                    new UserProfileUpdateTask(instance, context, registerProfileCallback, institution, username, phone, email);
                    return;
                } else if (!ApiClient.handleSessionError(response) && this.callback != null) {
                    // getString throws when message is absent; the catch then reports E_GENERIC
                    // with a null message instead.
                    this.callback.onError(errorType, response.getString("message"));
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
