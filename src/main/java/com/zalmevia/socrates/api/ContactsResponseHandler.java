/*
 * Handles the JSON reply to a contacts request. With an ok status, ApiClient parses the contacts
 * array and hands it to a ContactListSaveTask, together with a ContactsSavedCallback that reports
 * back through this handler's callback field. Non-ok replies go to ApiClient's session error
 * handling, and exceptions are logged.
 */
package com.zalmevia.socrates.api;

import io.realm.RealmList;

import org.json.JSONArray;
import org.json.JSONObject;

import com.android.volley.Response;
import com.zalmevia.socrates.api.ApiClient.Callback;
import com.zalmevia.socrates.api.ApiClient.ErrorType;

import app.db.ContactListSaveTask;
import app.db.RealmUtil;
import logging.Logger;

public final class ContactsResponseHandler implements Response.Listener<JSONObject> {

    public final ApiClient api;
    /**
     * Fixed at null by its initialiser and not set by the constructor. ContactsSavedCallback reads
     * this field, so all reporting is guarded by null checks.
     */
    public final Callback callback= null;

    public ContactsResponseHandler(ApiClient api) {
        this.api = api;
    }

    @Override
    public void onResponse(JSONObject response) {
        ErrorType errorType= ErrorType.E_GENERIC;
        try {
            Logger.debug(ApiClient.TAG, "getContacts response="+ response.toString());
            // Without a status key nothing further happens.
            if (response.has("status")) {
                String status= response.getString("status");
                if (status.equals("ok")) {
                    JSONArray jcontacts = response.getJSONArray("contacts");
                    final RealmList contacts = api.parseContacts(api, jcontacts);

                    RealmUtil.getInstance();
                    new ContactListSaveTask(ApiClient.context, new ContactsSavedCallback(this, contacts), contacts);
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
