/*
 * Handles the getCalendar JSON response: on status "ok" it parses the calendar array into a
 * RealmList and starts a CalendarEventListSaveTask, whose CalendarLoadCallback later delivers the
 * list or an error to the caller's callback.
 */
package com.zalmevia.socrates.api;

import android.content.Context;

import app.db.CalendarEventListSaveTask;
import app.db.RealmUtil;
import logging.Logger;

import io.realm.RealmList;

import org.json.JSONObject;

import com.android.volley.Response;

public final class CalendarResponseListener implements Response.Listener<JSONObject> {
    public final ApiClient.Callback callback;
    public final ApiClient api;

    public CalendarResponseListener(ApiClient socratesApi, ApiClient.Callback callback) {
        this.api = socratesApi;
        this.callback = callback;
    }

    @Override
    public final void onResponse(JSONObject response) {
        ApiClient.ErrorType errorType = ApiClient.ErrorType.E_GENERIC;
        try {
            Logger.logDebug(ApiClient.TAG, "getCalendar response=" + response.toString());
            // A response with no status produces no callback at all; a non-ok status first goes to
            // ApiClient.handleSessionError, and E_GENERIC is reported only when that returns
            // false.
            if (response.has("status")) {
                if (response.getString("status").equals("ok")) {
                    RealmList calendarEvents = ApiClient.parseCalendarEvents(this.api, response.getJSONArray("calendar"));
                    RealmUtil instance = RealmUtil.getInstance();
                    Context context = ApiClient.context;
                    CalendarLoadCallback calendarLoadCallback = new CalendarLoadCallback(this, calendarEvents);
                    // These getClass calls throw if RealmUtil's instance or ApiClient.context is
                    // null, and the catch below then reports E_GENERIC.
                    instance.getClass();
                    context.getClass();
                    new CalendarEventListSaveTask(context, calendarLoadCallback, calendarEvents);
                    // Returns without calling the callback; the result arrives later through
                    // CalendarLoadCallback once the save finishes.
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
