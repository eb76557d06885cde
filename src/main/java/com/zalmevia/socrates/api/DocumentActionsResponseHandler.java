/*
 * Handles the JSON reply to a document-actions request. On status ok it parses the actions array
 * with ApiClient.parseActions and starts an ActionListSaveTask whose DocumentActionsCallback
 * reports back through this handler's callback after the save. On other statuses
 * ApiClient.handleSessionError sees the response first. A reply with no status key does nothing.
 */
package com.zalmevia.socrates.api;

import android.content.Context;

import androidx.annotation.Nullable;

import com.zalmevia.socrates.api.ApiClient.Callback;
import com.zalmevia.socrates.api.ApiClient.ErrorType;
import app.db.ActionListSaveTask;
import app.db.RealmUtil;
import com.android.volley.Response;
import logging.Logger;

import io.realm.RealmList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class DocumentActionsResponseHandler implements Response.Listener {
    @Nullable
    public final Callback callback;
    public final ApiClient api;

    public DocumentActionsResponseHandler(ApiClient api) {
        this.api = api;
        // This is the class's only constructor, so callback is always null. Every branch that
        // tests it is skipped, and a reply has effect only through the save and
        // handleSessionError.
        this.callback = null;
    }

    @Override
    public final void onResponse(Object response) {
        JSONObject jResponse = (JSONObject) response;
        ErrorType errorType = ErrorType.E_GENERIC;

        try {
            Logger.debug(ApiClient.TAG, "getDocumentActions response="+jResponse.toString());
            if (jResponse.has("status")) {
                if (jResponse.getString("status").equals("ok")) {

                    JSONArray actions = jResponse.getJSONArray("actions");
                    // A missing actions key throws JSONException, which lands in the catch before
                    // any save starts.
                    RealmList actionList = ApiClient.parseActions(actions);

                    // save the data to local db
                    RealmUtil.getInstance();
                    Context context = ApiClient.context;
                    new ActionListSaveTask(context, new DocumentActionsCallback(this, actionList), actionList);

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
