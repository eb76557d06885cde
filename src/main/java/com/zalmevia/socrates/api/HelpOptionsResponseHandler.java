/*
 * Handles the JSON reply listing help options. On status ok it parses help_options through
 * ApiClient.parseHelpOptions and hands the list to a HelpOptionListSaveTask, which reports to a
 * ListLoadCallback built from this handler. A non-ok status goes first to api.handleSessionError,
 * and E_GENERIC is reported only when that returns false. A reply with no status key does nothing.
 * Parse errors are logged and reported as E_GENERIC.
 */
package com.zalmevia.socrates.api;

import android.content.Context;

import androidx.annotation.Nullable;

import app.callbacks.HelpOptionsCallback;
import com.zalmevia.socrates.api.ApiClient.Callback;
import com.zalmevia.socrates.api.ApiClient.ErrorType;
import app.db.HelpOptionListSaveTask;
import app.db.RealmUtil;
import com.android.volley.Response;
import logging.Logger;

import io.realm.RealmList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class HelpOptionsResponseHandler implements Response.Listener {
    public final ApiClient api;
    public final Callback callback;

    /**
     * The HelpOptionsCallback is stored as an ApiClient.Callback and may be null. In that case no
     * error is reported on any path.
     */
    public HelpOptionsResponseHandler(ApiClient api, @Nullable HelpOptionsCallback callback) {
        this.api = api;
        this.callback = callback;
    }

    @Override
    public final void onResponse(Object response) {
        JSONObject jResponse = (JSONObject) response;
        ErrorType errorType = ErrorType.E_GENERIC;

        try {
            Logger.debug(ApiClient.TAG, "getHelpOptions response="+jResponse.toString());
            if (jResponse.has("status")) {
                if (jResponse.getString("status").equals("ok")) {

                    // A missing help_options key throws JSONException here, so nothing is parsed
                    // or saved and the catch reports E_GENERIC.
                    JSONArray helpOptions = jResponse.getJSONArray("help_options");
                    RealmList helpOptionList = ApiClient.parseHelpOptions(api, helpOptions);

                    // save the options to local db
                    RealmUtil.getInstance();
                    Context context = ApiClient.context;
                    new HelpOptionListSaveTask(context, new ListLoadCallback(this, helpOptionList), helpOptionList);

                } else if (!api.handleSessionError(jResponse) && callback!=null) {
                    callback.onError(errorType, null);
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
