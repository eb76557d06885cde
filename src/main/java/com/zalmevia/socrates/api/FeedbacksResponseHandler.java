/*
 * Handles the JSON reply to a feedbacks request. On an ok status, ApiClient parses the feedbacks
 * array and the list is saved through a FeedbackListSaveTask. FeedbacksSavedCallback relays that
 * task's outcome via this handler's callback field. A non-ok status goes to ApiClient's session
 * error handling first, and exceptions from JSON access or parsing are logged.
 */
package com.zalmevia.socrates.api;

import io.realm.RealmList;

import org.json.JSONArray;
import org.json.JSONObject;

import com.android.volley.Response;
import com.zalmevia.socrates.api.ApiClient.Callback;
import com.zalmevia.socrates.api.ApiClient.ErrorType;

import app.db.FeedbackListSaveTask;
import app.db.RealmUtil;
import logging.Logger;

public final class FeedbacksResponseHandler implements Response.Listener<JSONObject> {

    public final ApiClient api;
    /**
     * Set to null by its initialiser, with no constructor parameter. FeedbacksSavedCallback reads
     * it, and every use checks for null.
     */
    public final Callback callback= null;

    public FeedbacksResponseHandler(ApiClient api) {
        this.api = api;
    }

    @Override
    public void onResponse(JSONObject response) {
        ErrorType errorType= ErrorType.E_GENERIC;
        try {
            Logger.debug(ApiClient.TAG, "getFeedbacks response="+ response.toString());
            // A reply with no status key ends here without any callback.
            if (response.has("status")) {
                String status= response.getString("status");
                if (status.equals("ok")) {
                    JSONArray jreplies = response.getJSONArray("feedbacks");
                    final RealmList feedbacks = api.parseFeedbacks(api, jreplies);

                    RealmUtil.getInstance();
                    new FeedbackListSaveTask(ApiClient.context, new FeedbacksSavedCallback(this, feedbacks), feedbacks);
                } else {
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
