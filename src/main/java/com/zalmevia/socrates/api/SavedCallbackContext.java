/*
 * Base for the reply listener of the notification fetch; it only stores the caller's callback for
 * subclasses.
 */
package com.zalmevia.socrates.api;

import com.android.volley.Response;
import com.zalmevia.socrates.api.ApiClient.Callback;

import org.json.JSONObject;

/**
 * Reply listener of ApiClient.getNotifications; holds the caller's callback, which
 * ListSavedCallback reports to once the fetched list is saved.
 */
public abstract class SavedCallbackContext implements Response.Listener<JSONObject> {

    /**
     * Shared with subclasses so that their reply handling can reach the caller.
     */
    public final Callback callback;

    public SavedCallbackContext(Callback callback) {
        this.callback = callback;
    }
}
