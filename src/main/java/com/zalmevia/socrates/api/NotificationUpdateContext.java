/*
 * Base for the reply listener of the notification update; it only stores the caller's callback for
 * subclasses.
 */
package com.zalmevia.socrates.api;

import com.android.volley.Response;
import com.zalmevia.socrates.api.ApiClient.Callback;

import org.json.JSONObject;

/**
 * Reply listener of ApiClient.updateNotifications; holds the caller's callback, which
 * NotificationsUpdateCallback reports to once the local sync flags are cleared.
 */
public abstract class NotificationUpdateContext implements Response.Listener<JSONObject> {

    /**
     * Shared with subclasses so that their reply handling can reach the caller.
     */
    public final Callback callback;

    public NotificationUpdateContext(Callback callback) {
        this.callback = callback;
    }
}
