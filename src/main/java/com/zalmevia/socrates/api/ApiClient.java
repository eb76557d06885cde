/*
 * Talks to the service's JSON API through Volley: each method builds a POST with form parameters,
 * hands it to a request queue or dispatcher, and turns the reply into a Callback outcome or a
 * Realm save task. The reply handlers look for a "status" field equal to "ok"; otherwise they may
 * check an integer "code" through handleSessionError and pass on an optional "message". When
 * Volley reports a NetworkError and the caller set queueIfOffline, sendHelpRequest, updateUserPin,
 * acceptPrivacyPolicy, doAction and sendFeedback store their parameters through queueRequest so
 * the sticky task service can send them later. The static parsers turn server arrays into Realm
 * model lists for the save tasks and response handlers. The static request methods read the static
 * context, and queueRequest also jobQueue, both set by the constructor, so a client must exist
 * before they run.
 */
package com.zalmevia.socrates.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.util.Base64;

import app.callbacks.CheckinOptionsCallback;
import app.callbacks.HelpOptionsCallback;
import app.crypto.CryptoException;
import app.db.NotificationListSaveTask;
import app.db.NotificationSyncTask;
import app.db.RealmUtil;
import app.db.UserProfileSaveTask;
import app.network.RequestDispatcher;
import app.helpers.AppUtils;
import logging.Logger;
import app.network.JsonPostRequest;
import app.network.MultipartPostRequest;
import app.network.RequestQueueHolder;
import app.notification.NotificationUtils;
import app.prefs.PrefsStore;
import app.sticky.RequestConfig;
import app.sticky.ServiceStartCallback;
import app.sticky.StickyTaskLauncher;
import app.tasks.SaveTaskTask;
import app.tasks.TaskStore;
import app.text.TypeUtils;
import app.util.NetworkUtils;

import com.android.volley.NetworkError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.RequestFuture;

import com.zalmevia.socrates.R;
import com.zalmevia.socrates.realm.models.Action;
import com.zalmevia.socrates.realm.models.ActivityLog;
import com.zalmevia.socrates.realm.models.App;
import com.zalmevia.socrates.realm.models.CalendarEvent;
import com.zalmevia.socrates.realm.models.CheckinOption;
import com.zalmevia.socrates.realm.models.Contact;
import com.zalmevia.socrates.realm.models.DocItem;
import com.zalmevia.socrates.realm.models.ExternalToken;
import com.zalmevia.socrates.realm.models.Feedback;
import com.zalmevia.socrates.realm.models.HelpOption;
import com.zalmevia.socrates.realm.models.Notification;
import com.zalmevia.socrates.realm.models.Reward;
import com.zalmevia.socrates.realm.models.UserProfile;
import com.zalmevia.socrates.realm.models.WebLink;
import com.zalmevia.socrates.services.TaskJobService;

import hirondelle.date4j.DateTime;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmResults;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * API methods
 */
public final class ApiClient {

    /**
     * Log tag shared with the separate error listener classes; it reads "Socrates::ApiClient".
     */
    public static final String TAG = "Socrates::" + ApiClient.class.getSimpleName();
    /**
     * Set by each constructor call and read by the request-building methods; constructing another
     * ApiClient directly, rather than through getInstance, replaces it for every caller.
     */
    public static Context context;
    /** Same context as context, under the names other classes read it by. */
    public static Context appContext;
    public static Context requestContext;
    /** HTTP method of the API requests built outside this class (multipart uploads). */
    public static final int requestMethod = com.android.volley.Request.Method.POST;
    /** Cached session value, dropped on logout and session expiry. */
    public static final ValueCache sessionCache = new ValueCache();
    /** The signed-in user as last seen by the client, cleared by any logout reply. */
    public static final Session session = new Session();
    /**
     * Created in the constructor, so queueRequest throws NullPointerException until an ApiClient
     * exists; its streamName is the user id read when the client was built.
     */
    public static StickyTaskLauncher jobQueue;
    /**
     * Held by getInstance, but the constructor is public as well, so other instances can still be
     * created.
     */
    public static ApiClient instance = null;


    /**
     * Publishes ctx through the three static context fields and builds the sticky task launcher
     * for ApiStickyTaskService with the task config from NetworkUtils. The launcher's streamName
     * is the user id at construction time, so a login after this point does not change it here.
     */
    public ApiClient(Context ctx){
        context = ctx;
        appContext = ctx;
        requestContext = ctx;
        jobQueue = new StickyTaskLauncher(context,  ApiStickyTaskService.class,  NetworkUtils.getTaskConfig(context), null);
        jobQueue.streamName = AppPrefs.getUserId(context);
    }

    /**
     * Creates the client on the first call only; later calls ignore their context argument and
     * return the first instance. Being synchronized, two threads racing on first use cannot build
     * two launchers.
     */
    public static synchronized ApiClient getInstance(Context context){
        if (instance == null)
            instance = new ApiClient(context);

        return instance;
    }

    /**
     * Listener for the result of one API call. The message passed to onError may be null, and
     * several methods accept a null callback and then report nothing.
     */
    public interface Callback<T> {
        /* Called when the operation was successful */
        void onSuccess(T data);

        void onError(ErrorType errorType, String message);
    }

    /**
     * E_QUEUED is passed to onError even though the request was stored for later sending, so
     * callers must treat it differently from a real failure.
     */
    public enum ErrorType {
        /**
         * Used for unreadable replies, non-ok statuses that carry no session code, and Volley
         * errors that are not network errors.
         */
        E_GENERIC,
        /**
         * Reported by updateNotifications and getNotifications, both for non-ok replies and for
         * transport errors.
         */
        E_SERVER,
        E_CREDENTIALS,
        /**
         * A Volley NetworkError when the caller did not ask for the request to be queued.
         */
        E_CONNECTION,
        E_PASSWORD,
        E_NOT_FOUND,
        E_QUEUED,
        E_SESSION,
        E_EMAIL_VERIFY,
        /**
         * Set only by sendActivityLogs, when the blocking wait for its reply passes 30 seconds.
         */
        E_TIMEOUT,
        E_CURRENT_PASSWORD,
        E_ENROL_FAILED,
        E_ENROL_REJECTED,
        E_VERIFY_FAILED,
        E_VERIFY_REJECTED,
        // voice enrolment screen only; appended so the ordinals above stay as they are
        NO_INTERNET,
        LISTEN_VOICE_RECORD_ERROR,
        LISTEN_VOICE_ATTEMPT_INSUFFICIENT_LENGTH
    }

    /** Holder of one cached value. */
    public static final class ValueCache {
        public Object cachedValue;
    }

    /** Holder of the current user. */
    public static final class Session {
        public Object user;
    }

    /**
     * getUserProfile's reply listener; val$e is the caller's callback, read by
     * VoiceEnrolmentCallback once the profile is saved.
     */
    public abstract static class UserProfileListener implements Response.Listener<JSONObject> {
        public final Callback<UserProfile> val$e;

        public UserProfileListener(Callback<UserProfile> callback) {
            this.val$e = callback;
        }
    }

    /**
     * Same as queueRequest, for callers holding an instance.
     */
    public void queueJob(int requestType, String requestUrl, String userKey, Map<String, String> params) {
        queueRequest(requestType, requestUrl, userKey, params);
    }

    /**
     * Same as queueRequest, for callers holding an instance.
     */
    public void enqueueAction(int requestType, String requestUrl, String userKey, Map<String, String> params) {
        queueRequest(requestType, requestUrl, userKey, params);
    }

    /**
     * Persists one request for later sending. RequestConfig gets the type code the callers in this
     * class pass (1 feedback, 3 help request, 4 action, 6 privacy policy, 7 PIN), the endpoint
     * name rather than the full URL, the user key, the params and the current time in
     * milliseconds. SaveTaskTask stores it and is handed a ServiceStartCallback for the launcher.
     */
    public static void queueRequest(int requestType, String requestUrl, String userKey, Map<String, String> params) {
        // The last argument is the moment of queueing; the time the user acted travels inside
        // params, as "timestamp" or, for the privacy policy, "accepted".
        RequestConfig queuedRequest = new RequestConfig(0, requestType, requestUrl, userKey, 0, params, System.currentTimeMillis());
        TaskStore store = TaskStore.getInstance();
        new SaveTaskTask(store, jobQueue.context, queuedRequest, new ServiceStartCallback(jobQueue)).execute();
        // With no network on Android 7.0 (API 24) and later, a TaskJobService job is also
        // scheduled, but only when none is pending, so repeated offline queueing leaves one job.
        // This check runs right after the save task is started, not after it finishes.
        if (!NetworkUtils.isNetworkAvailable(context) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            if (!TaskJobService.hasPendingJob(context)) {
                Logger.d("CLASS_TAG", "job scheduled");
                TaskJobService.scheduleJob(context);
            }
        }
    }


    /**
     * Returns true only when the reply has an integer "code" of 101 or 102; both expire the
     * session through SessionManager with the reply's "message", or "" when it has none. A reply
     * without "code", with any other code, or one that fails to parse returns false, so the caller
     * goes on to report its own error. Example: {"status":"error","code":101} expires the session
     * with message "" and returns true.
     */
    public static boolean handleSessionError(JSONObject response) {
        boolean handled = false;

        try {
            if (response.has("code")) {
                int errorCode = response.getInt("code");
                String errorMessage = "";
                if (response.has("message"))
                    errorMessage = response.getString("message");

                if (errorCode == 101) {
                    SessionManager.sessionExpired(context, errorMessage);
                    handled = true;
                }
                else if (errorCode == 102) {
                    SessionManager.sessionExpired(context, errorMessage);
                    handled = true;
                }
            }
        }
        catch(Exception ex) {
            // A non-integer "code" or "message" ends up here, and the method then returns false.
            Logger.w(TAG, "Error parsing session response error");
        }

        return handled;
    }

    /**
     * Builds Action items from "action_id" and "label", each copied only when present and not JSON
     * null. An element without an action_id is dropped. A JSONException stops reading that element
     * only, so an element whose id was read before the error is still kept, and a non-object
     * element is skipped.
     */
    public static RealmList<Action> parseActions(JSONArray actionsArray) {
        RealmList<Action> actionItems = new RealmList<>();

        for (int i=0; i<actionsArray.length(); i++) {
            Action action = new Action();

            try {
                JSONObject actionObject = actionsArray.getJSONObject(i);

                if (AppUtils.hasNonNullKey("action_id", actionObject)) {
                    action.setId(actionObject.getString("action_id"));
                }

                if (AppUtils.hasNonNullKey("label", actionObject)) {
                    action.setLabel(actionObject.getString("label"));
                }
            }
            catch(JSONException ex) {
                Logger.e(TAG, ex);
            }

            if (action.getId() != null)
                actionItems.add(action);
        }

        return actionItems;
    }

    /**
     * Same per-element rules as parseActions, with "id" deciding whether a token is kept.
     * "visible" and "editable" go through TypeUtils.optBoolean, and any field that is absent or
     * JSON null stays at its model default.
     */
    public static RealmList<ExternalToken> parseExternalTokens(JSONArray tokensArray) {
        RealmList<ExternalToken> tokenItems = new RealmList<>();

        for (int i=0; i<tokensArray.length(); i++) {
            ExternalToken token = new ExternalToken();

            try {
                JSONObject tokenObject = tokensArray.getJSONObject(i);

                if (AppUtils.hasNonNullKey("id", tokenObject)) {
                    token.setId(tokenObject.getString("id"));
                }
                if (AppUtils.hasNonNullKey("label", tokenObject)) {
                    token.setLabel(tokenObject.getString("label"));
                }
                if (AppUtils.hasNonNullKey("context", tokenObject)) {
                    token.setContext(tokenObject.getString("context"));
                }
                if (AppUtils.hasNonNullKey("description", tokenObject)) {
                    token.setDescription(tokenObject.getString("description"));
                }
                if (AppUtils.hasNonNullKey("data", tokenObject)) {
                    token.setData(tokenObject.getString("data"));
                }
                if (AppUtils.hasNonNullKey("visible", tokenObject)) {
                    token.setVisible(TypeUtils.optBoolean("visible", tokenObject));
                }
                if (AppUtils.hasNonNullKey("editable", tokenObject)) {
                    token.setEditable(TypeUtils.optBoolean("editable", tokenObject));
                }
            }
            catch(JSONException ex) {
                Logger.e(TAG, ex);
            }

            if (token.getId() != null)
                tokenItems.add(token);
        }

        return tokenItems;
    }

    /**
     * Every parsed profile gets the fixed id "0" before any field is read. Unlike the list
     * parsers, any exception, such as a non-array external_tokens or a non-integer
     * voice_enrolment, discards the whole profile and returns null rather than a partly filled
     * one.
     */
    public static UserProfile parseUserProfile(JSONObject profileObject) {
        UserProfile profile = null;

        try {
            profile = new UserProfile();
            profile.setId("0");
            if (AppUtils.hasNonNullKey("username", profileObject)) {
                profile.setUsername(profileObject.getString("username"));
            }
            if (AppUtils.hasNonNullKey("first_name", profileObject)) {
                profile.setFirstName(profileObject.getString("first_name"));
            }
            if (AppUtils.hasNonNullKey("last_name", profileObject)) {
                profile.setLastName(profileObject.getString("last_name"));
            }
            if (AppUtils.hasNonNullKey("nickname", profileObject)) {
                profile.setNickName(profileObject.getString("nickname"));
            }
            if (AppUtils.hasNonNullKey("email", profileObject)) {
                profile.setEmail(profileObject.getString("email"));
            }
            if (AppUtils.hasNonNullKey("gender", profileObject)) {
                profile.setGender(profileObject.getString("gender"));
            }
            if (AppUtils.hasNonNullKey("dob", profileObject)) {
                profile.setBirthDate(profileObject.getString("dob"));
            }
            if (AppUtils.hasNonNullKey("phone", profileObject)) {
                profile.setPhone(profileObject.getString("phone"));
            }
            if (AppUtils.hasNonNullKey("skype", profileObject)) {
                profile.setSkype(profileObject.getString("skype"));
            }
            if (AppUtils.hasNonNullKey("config", profileObject)) {
                profile.setConfig(profileObject.getString("config"));
            }
            if (AppUtils.hasNonNullKey("options_schema", profileObject)) {
                profile.setOptionsSchema(profileObject.getString("options_schema"));
            }
            if (AppUtils.hasNonNullKey("options", profileObject)) {
                profile.setOptions(profileObject.getString("options"));
            }
            if (AppUtils.hasNonNullKey("institution_ref", profileObject)) {
                profile.setInstitutionRef(profileObject.getString("institution_ref"));
            }
            if (AppUtils.hasNonNullKey("external_tokens", profileObject)) {
                RealmList<ExternalToken> external = parseExternalTokens(profileObject.getJSONArray("external_tokens"));
                profile.setExternalTokens(external);
            }
            if (AppUtils.hasNonNullKey("voice_enrolment", profileObject)) {
                // getInt accepts a number or a numeric string such as "2"; anything else throws,
                // and the profile then becomes null.
                int enrolment = profileObject.getInt("voice_enrolment");
                profile.setVoiceEnrolment(enrolment);
            }

        }
        catch(Exception ex) {
            Logger.e(TAG, ex);
            profile = null;
        }

        return profile;
    }

    /**
     * Posts a help request with the timestamp written as plain decimal digits (Locale.UK keeps
     * them ASCII, e.g. 1234 becomes "1234"), plus topic, message and contact. A reply without
     * "status" reaches no callback at all, and an ok reply gives onSuccess(null).
     */
    public void sendHelpRequest(final Long timestamp, final String topic, final String notes, final String selectedItems, final boolean queueIfOffline, final Callback<Void> callback) {
        String endpoint = "https://api.service.example/send_help_request";
        final Map<String, String> params = new HashMap<>();
        params.put("timestamp", String.format(Locale.UK, "%d", timestamp));
        params.put("topic", topic);
        params.put("message", notes);
        params.put("contact", selectedItems);

        JsonPostRequest request = new JsonPostRequest(context, endpoint, params,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {

                        try {
                            Logger.d(TAG, "sendHelpRequest response=" + response.toString());
                            if (response.has("status")) {
                                String status = response.getString("status");

                                if (status.equals("ok")) {
                                    if (callback != null)
                                        callback.onSuccess(null);
                                } else {

                                    // When queueIfOffline is false, the short-circuit skips
                                    // handleSessionError, so a reply with code 101 or 102 is
                                    // reported as E_GENERIC with the server message and the
                                    // session is not expired here.
                                    if (!queueIfOffline || !handleSessionError(response)) {
                                        String message = null;
                                        if (response.has("message"))
                                            message = response.getString("message");
                                        if (callback != null)
                                            callback.onError(ErrorType.E_GENERIC, message);
                                    }
                                }
                            }
                        } catch (Exception e) {
                            // Any exception while reading the reply, including a non-string
                            // "message", ends as E_GENERIC with a null message.
                            Logger.e(TAG, e);
                            if (callback != null)
                                callback.onError(ErrorType.E_GENERIC, null);
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Logger.d(TAG, "response error=" + error);
                // Only a Volley NetworkError can lead to queueing; a TimeoutError or an HTTP error
                // status is a different VolleyError subclass and becomes E_GENERIC.
                if (error instanceof NetworkError) {
                    if (!queueIfOffline) {
                        if (callback != null)
                            callback.onError(ErrorType.E_CONNECTION, null);
                    } else {
                        Logger.i("ORDER","time of help: " + System.currentTimeMillis());
                        // The same params map that was sent now is stored, so the later send
                        // carries the user's original timestamp. E_QUEUED is reported at once,
                        // before the save task has finished.
                        queueRequest(3, "send_help_request", AppPrefs.getUserId(context), params);
                        if (callback != null)
                            callback.onError(ErrorType.E_QUEUED, null);
                    }
                } else {
                    if (callback != null)
                        callback.onError(ErrorType.E_GENERIC, null);
                }
            }
        });

        new RequestDispatcher(1).dispatch(request);
    }

    /**
     * Posts a new PIN; with a null or empty pin the body carries neither "pin" nor "timestamp".
     * Replies and errors are handled as in sendHelpRequest, and an offline request with
     * queueIfOffline set is stored under type 7 with the same params.
     */
    public void updateUserPin(final String pin, final long timestamp, final boolean queueIfOffline, final Callback<Void> callback) {
        String endpoint = "https://api.service.example/update_user_pin";
        final Map<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(pin)) {
            params.put("pin", pin);
            params.put("timestamp", String.format(Locale.UK, "%d", timestamp));
        }

        JsonPostRequest request = new JsonPostRequest(context, endpoint, params,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {

                        try {
                            Logger.d(TAG, "updateUserPin response= " + response.toString());
                            if (response.has("status")) {
                                String status = response.getString("status");

                                if (status.equals("ok")) {
                                    if (callback != null)
                                        callback.onSuccess(null);
                                } else {
                                    if (!queueIfOffline || !handleSessionError(response)) {
                                        String message = null;
                                        if (response.has("message"))
                                            message = response.getString("message");
                                        if (callback != null)
                                            callback.onError(ErrorType.E_GENERIC, message);
                                    }
                                }
                            }
                        } catch (Exception e) {
                            Logger.e(TAG, e);
                            if (callback != null)
                                callback.onError(ErrorType.E_GENERIC, null);
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Logger.d(TAG, "response error=" + error);
                if (error instanceof NetworkError) {
                    if (!queueIfOffline) {
                        if (callback != null)
                            callback.onError(ErrorType.E_CONNECTION, null);
                    } else {
                        Logger.i("ORDER","time of pin: " + System.currentTimeMillis());
                        queueRequest(7, "update_user_pin", AppPrefs.getUserId(context), params);
                        if (callback != null)
                            callback.onError(ErrorType.E_QUEUED, null);
                    }
                } else {
                    if (callback != null)
                        callback.onError(ErrorType.E_GENERIC, null);
                }
            }
        });

        new RequestDispatcher(1).send(request);
    }


    /**
     * Uploads one file as the multipart part "image" with no text fields. It never queues: a
     * NetworkError reaches the callback as E_CONNECTION through UploadProfileErrorListener. Non-ok
     * replies always go through handleSessionError first, whatever the connection state.
     */
    public void uploadProfileImage(final File photo, final Callback<Void> callback) {
        String endpoint = "https://api.service.example/upload_profile_image";
        final Map<String, File> files = new HashMap<>();
        files.put("image", photo);

        MultipartPostRequest request = new MultipartPostRequest(context, endpoint, null, files,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {

                            try {
                                Logger.d(TAG, "uploadProfile response=" + response.toString());
                                if (response.has("status")) {
                                    String status = response.getString("status");

                                    if (status.equals("ok")) {
                                        if (callback != null)
                                            callback.onSuccess(null);
                                    } else {
                                        if (!handleSessionError(response)) {
                                            String message = null;
                                            if (response.has("message"))
                                                message = response.getString("message");
                                            if (callback != null)
                                                callback.onError(ErrorType.E_GENERIC, message);
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                Logger.e(TAG, e);
                                if (callback != null)
                                    callback.onError(ErrorType.E_GENERIC, null);
                            }
                        }
                }, new UploadProfileErrorListener(callback));

        // Sent through the holder's multipart path rather than through a RequestDispatcher.
        RequestQueueHolder.getInstance(context).addMultipart(request);
    }

    /**
     * Posts the policy id and the acceptance time, both as decimal strings, under "policy_id" and
     * "accepted". Replies follow the sendHelpRequest pattern, and an offline request with
     * queueIfOffline set is stored under type 6.
     */
    public void acceptPrivacyPolicy(final long policyId, final long timestamp, final boolean queueIfOffline, final Callback<Void> callback) {
        String endpoint = "https://api.service.example/accept_privacy_policy";
        final Map<String, String> params = new HashMap<>();
        params.put("policy_id", String.format(Locale.UK, "%d", policyId));
        params.put("accepted", String.format(Locale.UK, "%d", timestamp));

        JsonPostRequest request = new JsonPostRequest(context, endpoint, params,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {

                        try {
                            Logger.d(TAG, "acceptPrivacyPolicy response=" + response.toString());
                            if (response.has("status")) {
                                String status = response.getString("status");

                                if (status.equals("ok")) {
                                    // This success path calls the callback without a null check,
                                    // so callers must pass a callback whenever the server can
                                    // answer ok.
                                    callback.onSuccess(null);
                                } else {
                                    if (!queueIfOffline || !handleSessionError(response)) {
                                        String message = null;
                                        if (response.has("message"))
                                            message = response.getString("message");
                                        if (callback != null)
                                            callback.onError(ErrorType.E_GENERIC, message);
                                    }
                                }
                            }
                        } catch (Exception e) {
                            Logger.e(TAG, e);
                            if (callback != null)
                                callback.onError(ErrorType.E_GENERIC, null);
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                if (error instanceof NetworkError) {
                    if (!queueIfOffline) {
                        if (callback != null)
                            callback.onError(ErrorType.E_CONNECTION, null);
                    } else {
                        Logger.d("ORDER","time of privacy policy: " + System.currentTimeMillis());
                        queueRequest(6, "accept_privacy_policy", AppPrefs.getUserId(context), params);
                        if (callback != null)
                            callback.onError(ErrorType.E_QUEUED, null);
                    }
                } else {
                    if (callback != null)
                        callback.onError(ErrorType.E_GENERIC, null);
                }
            }
        });

        new RequestDispatcher(2).dispatch(request);
    }

    /**
     * Pushes local notification changes. Every Notification with modified set to true is loaded,
     * sorted by id; with none, the callback gets onSuccess(null) and no request is sent.
     * Notifications flagged as system are left out of the JSON body, but their ids are collected
     * with the others for NotificationSyncTask after an ok reply. The callback is called without
     * null checks, so it must be non-null.
     */
    public static void updateNotifications(final Callback callback) {
        String endpoint = "https://api.service.example/update_notifications";
        final Map<String, String> params = new HashMap<>();

        //Fetch the modified notifications. Send updates to server
        Realm realm = RealmUtil.getInstance().openRealm(context);
        RealmResults<Notification> updated =
                realm.where(Notification.class)
                        .equalTo("modified", Boolean.TRUE)
                        .findAll()
                        .sort("id");
        RealmList<Notification> notifications = new RealmList<>();
        notifications.addAll(updated);

        // An empty result becomes null, so the single null check below selects the branch that
        // sends nothing.
        if (notifications.size() <= 0)
            notifications = null;

        final ArrayList<String> ids = new ArrayList<>();
        if (notifications != null) {
            for (Notification notification : notifications) {
                ids.add(notification.getId());
            }

            RealmList<Notification> realNotifications = new RealmList<>();
            for (Notification notification : notifications) {
                if (!notification.isSystem()) {
                    realNotifications.add(notification);
                }
            }

            // Each entry sends id and status, plus the received and read times when they are set,
            // formatted with the date4j pattern "YYYY-MM-DD hh:mm:ss". An entry that fails to
            // serialise is logged and left out of the body.
            JSONArray json = new JSONArray();
            for (Notification notification : realNotifications) {
                try {
                    JSONObject object = new JSONObject();
                    object.put("id", notification.getId());
                    object.put("status", notification.getStatus());
                    if (notification.getReceived() != null)
                        object.put("received", notification.getReceived().format("YYYY-MM-DD hh:mm:ss"));
                    if (notification.getRead() != null)
                        object.put("read", notification.getRead().format("YYYY-MM-DD hh:mm:ss"));
                    json.put(object);
                } catch (JSONException e) {
                    Logger.w(TAG, String.format("Couldn't process notification for update because: %s (%s)", e.getLocalizedMessage(), notification));
                }
            }
            // The whole array travels as one form field holding JSON text, so the server gets a
            // single "notifications" value such as [{"id":"7",...}].
            params.put("notifications", json.toString());

            JsonPostRequest request = new JsonPostRequest(context, endpoint, params,
                    new NotificationUpdateContext(callback) {
                        @Override
                        public void onResponse(JSONObject response) {
                            try {
                                Logger.d(TAG, "updateNotifications response=" + response.toString());
                                if (response.has("status")) {
                                    String status = response.getString("status");
                                    if (status.equals("ok")) {
                                        if (ids.isEmpty()) {
                                            Logger.i(TAG, "Update notifications completed");
                                        } else {
                                            //Update sync statuses for the sent notifications
                                            RealmUtil.getInstance();
                                            // NotificationSyncTask receives the collected ids
                                            // together with a NotificationsUpdateCallback built
                                            // around this listener, which holds the caller's
                                            // callback.
                                            new NotificationSyncTask(context, new NotificationsUpdateCallback(this), ids);
                                        }
                                    } else {
                                        Logger.w(TAG, "Error from server");
                                        // A non-ok reply reports E_SERVER with the status text,
                                        // e.g. "Error: failed"; a reply without "status" reports
                                        // nothing, and a parse failure is only logged.
                                        callback.onError(ErrorType.E_SERVER, "Error: " + response.getString("status"));
                                    }


                                }
                            } catch (Exception e) {
                                Logger.e(TAG, e);
                            }
                        }
                    }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    Logger.d(TAG, "response error" + error.toString());
                    // Every transport error, network or not, becomes E_SERVER with the error's
                    // text; nothing is queued here.
                    callback.onError(ErrorType.E_SERVER, error.toString());
                }
            });

            new RequestDispatcher(4).dispatch(request);
        } else {
            Logger.i(TAG, "No notifications to update");
            callback.onSuccess(null);
        }
    }

    /**
     * Asks for notifications, sending the last sync time kept in PrefsStore, saves the returned
     * list through NotificationListSaveTask and advances the stored sync time to the server's
     * "time". Non-ok replies and malformed JSON are only logged, so on those paths the caller
     * hears nothing; transport errors reach a non-null callback as E_SERVER.
     */
    public static void getNotifications(final Callback<String> callback) {
        String endpoint = "https://api.service.example/get_notifications";
        final Map<String, String> params = new HashMap<>();
        long last_sync = 0;

        PrefsStore store = AppPrefs.getPrefs(context);
        // The third argument selects the encrypted copy; null means no encrypted value is stored
        // yet, so the plain key is read next and moved over.
        Long ts = store.getValue(Long.class, "key_notification_last_sync", true);
        if (ts== null) {
            ts = store.getValue(Long.class, "key_notification_last_sync", false);
            if (ts != null) {
                // move the plain value over to its encrypted form
                SharedPreferences.Editor editor = store.preferences.edit();
                // The long is written as 8 big-endian bytes, ByteBuffer's default order, so 1000
                // becomes 00 00 00 00 00 00 03 E8; those bytes are encrypted with the store's key
                // and Base64-encoded without line breaks under the key with the "_HBE" suffix.
                byte[] plain = ByteBuffer.allocate(8).putLong(ts).array();
                byte[] encrypted = null;
                try {
                    encrypted = store.encryptor.encrypt(plain, store.keyData);
                } catch (CryptoException | IOException e) {
                    e.printStackTrace();
                }
                if (encrypted != null) {
                    editor.putString("key_notification_last_sync_HBE", Base64.encodeToString(encrypted, Base64.NO_WRAP));
                    editor.commit();
                }
                // The plain key is removed even when encryption returned nothing, in which case
                // the value lives on only in ts for this call.
                store.preferences.edit().remove("key_notification_last_sync").commit();
            }
        }
        if (ts != null)
            last_sync = ts;
        // A missing or zero sync time sends an empty last_sync; otherwise the milliseconds are
        // written as UTC in "YYYY-MM-DD hh:mm:ss".
        if (last_sync == 0) {
            params.put("last_sync", "");
        } else {
            DateTime update = DateTime.forInstant(last_sync, TimeZone.getTimeZone("UTC"));
            params.put("last_sync", update.format("YYYY-MM-DD hh:mm:ss"));
            update.format("YYYY-MM-DD hh:mm:ss");
        }

        JsonPostRequest request = new JsonPostRequest(context, endpoint, params,
                new SavedCallbackContext(callback) {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            Logger.d(TAG, "getNotifications response=" + response.toString());
                            if (response.has("status")) {
                                String status = response.getString("status");

                                if (status.equals("ok")) {
                                    // The server's "time" is read as a UTC wall-clock time and
                                    // stored in milliseconds, the unit the request side turns back
                                    // into text with DateTime.forInstant, so the next call sends
                                    // that same time back to the server.
                                    if (response.has("time")) {
                                        String time = response.getString("time");
                                        DateTime update = new DateTime(time);
                                        long timestamp = update.getMilliseconds(TimeZone.getTimeZone("UTC"));

                                        //Update our sync time
                                        PrefsStore prefs = AppPrefs.getPrefs(context);
                                        PrefsStore.Editor editor = prefs.new Editor();
                                        editor.putLong("key_notification_last_sync", timestamp);
                                        editor.commit();
                                    }

                                    // The parsed list is saved asynchronously; ListSavedCallback
                                    // gets this listener, which holds the caller's callback, and
                                    // the same list.
                                    if (response.has("notifications")) {
                                        JSONArray notificationsArray = response.getJSONArray("notifications");
                                        RealmList<Notification> notificationItems = NotificationUtils.parseNotifications(notificationsArray);
                                        RealmUtil.getInstance();
                                        new NotificationListSaveTask(context, new ListSavedCallback(this, notificationItems), notificationItems);
                                    }

                                } else {
                                    Logger.w(TAG, String.format("Error from server: %s", response.toString()));
                                }
                            }
                        } catch (JSONException ex) {
                            Logger.w(TAG, String.format("Error decoding notifications response: %s", ex.getLocalizedMessage()));
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                if (callback != null) callback.onError(ErrorType.E_SERVER, error.getLocalizedMessage());
            }
        });
        RequestQueueHolder.getInstance(context).add(request);
    }

    /**
     * Sends all stored activity logs in one request and blocks until the reply arrives or 30
     * seconds pass, so it must run off the main thread: with Volley's default delivery on the main
     * thread, waiting there would end only in the timeout. The callback is called without null
     * checks and must be non-null.
     */
    public static void sendActivityLogs(final ActivityLogSendCallback callback) {
        ErrorType errorType = ErrorType.E_GENERIC;
        String endpoint = "https://api.service.example/send_activity_logs";

        //Fetch the activity logs. Send them to the server
        Realm realm = RealmUtil.getInstance().openRealm(context);
        // A null list reports onSuccess(null) and sends nothing; an empty list is still posted as
        // "[]".
        RealmList<ActivityLog> actLogs = RealmUtil.getInstance().getActivityLogs(realm);

        final ArrayList<Long> ids = new ArrayList<>();
        if (actLogs != null) {
            for (ActivityLog item: actLogs) {
                ids.add(item.getId());
            }

            final Map<String, String> params = new HashMap<>();
            JSONArray json = new JSONArray();
            // Each log sends id, type, data and notes, and its timestamp, when set, in "YYYY-MM-DD
            // hh:mm:ss.fff" form, keeping milliseconds unlike the notification times.
            for (ActivityLog item: actLogs) {
                try {
                    JSONObject object = new JSONObject();
                    object.put("id", item.getId());
                    object.put("type", item.getType());
                    object.put("data", item.getData());
                    object.put("notes", item.getNotes());
                    if (item.getTimestamp() != null)
                        object.put("timestamp", item.getTimestamp().format("YYYY-MM-DD hh:mm:ss.fff"));
                    json.put(object);
                }catch (JSONException e) {
                    Logger.w(TAG, String.format("Couldn't process activity log for update because: %s (%s)", e.getLocalizedMessage(), item));
                }
            }

            params.put("activity_logs", json.toString());

            // The future serves as both listener and error listener, so get() either returns the
            // reply or throws ExecutionException wrapping the VolleyError.
            RequestFuture<JSONObject> requestFuture= RequestFuture.newFuture();

            JsonPostRequest request = new JsonPostRequest(context, endpoint, params,
                    requestFuture,
                    requestFuture);
            RequestQueueHolder.getInstance(context).add(request);

            String message;
            try {

                JSONObject response = requestFuture.get(30, TimeUnit.SECONDS);

                if (response.has("status")) {
                    String stat = response.getString("status");

                    // On "ok" with at least one id, the sent logs are deleted through
                    // removeActivityLogs, whose SentLogsRemovedCallback wraps the caller's
                    // callback.
                    if (stat.equals("ok") && ids.size() > 0) {
                        RealmUtil.getInstance().removeActivityLogs(context, ids, new SentLogsRemovedCallback(callback));
                    }
                    return;
                }
                // A reply without "status" is reported as E_GENERIC with a fixed message.
                callback.onError(errorType, "No sent activity logs status");
                return;

            } catch (JSONException ex) {

                Logger.w(TAG, String.format("Error: %s", ex));
                message = String.format("JSON Error: %s", ex);

            } catch (ExecutionException ex) {

                Logger.w(TAG, String.format("Error: %s", ex.toString()));
                message = String.format("Execution Error: %s", ex);

            } catch (InterruptedException ex) {
                Logger.w(TAG, String.format("Error: %s", ex.toString()));
                message = String.format("Interrupted Error: %s", ex);

            } catch (TimeoutException ex) {

                Logger.w(TAG, String.format("Error: %s", ex.toString()));
                // Only a timeout changes the error type; JSON, execution and interruption failures
                // all report E_GENERIC with a message naming the failure kind, e.g. "Execution
                // Error: ..." followed by the exception text.
                errorType = ErrorType.E_TIMEOUT;
                message = String.format("Timeout Error: %s", ex);

            }
            callback.onError(errorType, message);

        }else{
            Logger.i(TAG, "No activity logs to send");
            callback.onSuccess(null);
        }
    }

    /**
     * Fetches the profile. On ok it parses "profile", saves any "privacy_policy" object, then
     * saves the profile through UserProfileSaveTask with a VoiceEnrolmentCallback holding this
     * listener, and with it the caller's callback in val$e. A missing "profile" object throws and
     * becomes E_GENERIC. Non-ok replies first go through handleSessionError, and a session reply
     * reaches no callback. A null callback is allowed, as syncAll passes one.
     */
    public void getUserProfile(final Callback<UserProfile> callback) {
        String endpoint = "https://api.service.example/get_user_profile";

        JsonPostRequest request = new JsonPostRequest(context, endpoint, null,
                new UserProfileListener(callback) {
                    @Override
                    public void onResponse(JSONObject response) {

                        try {
                            Logger.d(TAG, "getUserProfile " + response);
                            if (response.has("status")) {
                                Logger.d(TAG, "response is " + response.toString());
                                String status = response.getString("status");
                                if (status.equals("ok")) {
                                    JSONObject profileObj = response.getJSONObject("profile");

                                    UserProfile profile = parseUserProfile(profileObj);
                                    // The policy in force comes with the profile; it is stored first, so it is
                                    // there when the profile's callback runs.
                                    if (response.has("privacy_policy"))
                                        new app.db.PrivacyPolicySaveTask(context, response.getJSONObject("privacy_policy"));

                                    RealmUtil.getInstance();
                                    new UserProfileSaveTask(context, new VoiceEnrolmentCallback(this, profile), profile);
                                } else {
                                    if (!handleSessionError(response)) {
                                        if (callback != null)
                                            callback.onError(ErrorType.E_GENERIC, null);
                                    }
                                }
                            }
                        } catch (Exception e) {
                            if (callback != null)
                                callback.onError(ErrorType.E_GENERIC, null);
                            Logger.e(TAG, e);
                        }
                    }
                }, new GetUserProfileErrorListener(callback));

        new RequestDispatcher(1).submit(request);
    }


    /**
     * Posts with no parameters; LogoutResponseHandler receives this client and the handler for the
     * reply, and LogErrorListener receives the handler for transport errors.
     */
    public void logout(final  Callback<Void> handler) {
        String endpoint = "https://api.service.example/logout";

        JsonPostRequest request = new JsonPostRequest(context, endpoint, null,
                new LogoutResponseHandler(this, handler), new LogErrorListener(handler));

        RequestQueueHolder.getInstance(context).add(request);
    }


    /**
     * Registers the push token with the fixed platform "google" and test "0". On an ok reply it
     * stores an encrypted registered flag and then the token through PrefsStore's own editor.
     * Failures are only logged, and there is no callback, so the caller cannot tell whether
     * registration worked.
     */
    public static void updatePushId(final String pushId) {
        String endpoint = "https://api.service.example/update_push_id";
        final Map<String, String> params = new HashMap<>();
        params.put("push_token", pushId);
        params.put("platform", "google");
        params.put("test", "0");

        JsonPostRequest request = new JsonPostRequest(context, endpoint, params,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {

                        try {
                            Logger.d(TAG, "updatePushId response=" + response.toString());
                            if (response.has("status") && response.getString("status").equals("ok")) {
                                PrefsStore prefs = AppPrefs.getPrefs(context);
                                SharedPreferences.Editor editor = prefs.preferences.edit();
                                // The flag is a single byte of value 1, encrypted with the store
                                // key and Base64-encoded without line breaks, the same layout used
                                // for the migrated sync time; if encryption returns nothing the
                                // flag is not written, but the token below is still saved.
                                byte[] registered = {(byte) 1};
                                byte[] encrypted = null;
                                try {
                                    encrypted = prefs.encryptor.encrypt(registered, prefs.keyData);
                                } catch (IOException | CryptoException e) {
                                    e.printStackTrace();
                                }
                                if (encrypted != null) {
                                    editor.putString("key_gcm_registered_HBE", Base64.encodeToString(encrypted, Base64.NO_WRAP));
                                    editor.commit();
                                }
                                editor.apply();

                                PrefsStore store = AppPrefs.getPrefs(context);
                                PrefsStore.Editor tokenEditor = store.new Editor();
                                tokenEditor.putString("key_gcm_token", pushId);
                                tokenEditor.apply();
                            }
                        } catch (Exception e) {
                            Logger.e(TAG, e);
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Logger.d(TAG, "response error=" + error);
            }
        });

        RequestQueueHolder.getInstance(context).add(request);
    }


    /**
     * Reply parsing and storage are done by CheckinOptionsListener, and CallbackErrorListener
     * reports transport errors; syncAll calls this with a null callback.
     */
    public void getCheckinOptions(final CheckinOptionsCallback callback) {
        String endpoint = "https://api.service.example/get_checkin_options";

        JsonPostRequest request = new JsonPostRequest(context, endpoint, null,
                new CheckinOptionsListener(this, callback), new CallbackErrorListener(callback));
        new RequestDispatcher(2).send(request);
    }

    /**
     * Works like getCheckinOptions, with HelpOptionsResponseHandler for replies and
     * ServerErrorHandler for transport errors; syncAll also calls this with a null callback.
     */
    public void getHelpOptions(final HelpOptionsCallback callback) {
        String endpoint = "https://api.service.example/get_help_options";

        JsonPostRequest request = new JsonPostRequest(context, endpoint, null,
                new HelpOptionsResponseHandler(this, callback), new ServerErrorHandler(callback));
        new RequestDispatcher(1).schedule(request);
    }

    /**
     * Runs a server-side action, sending "action_id", the time and the caller's data string. On ok
     * the callback gets the reply's "response" string, or null when there is none. Non-ok replies
     * follow the sendHelpRequest pattern, including the session check happening only when
     * queueIfOffline is true.
     */
    public void doAction(final String actionId, final long timestamp, final String params, final boolean queueIfOffline, final Callback<String> callback) {
        String endpoint = "https://api.service.example/do_action";
        final Map<String, String> requestParams = new HashMap<>();
        requestParams.put("action_id", actionId);
        requestParams.put("timestamp", String.format(Locale.UK, "%d", timestamp));
        requestParams.put("data", params);

        JsonPostRequest request = new JsonPostRequest(context, endpoint, requestParams,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {

                            try {
                                Logger.d(TAG, "sendAction response=" + response.toString());
                                if (response.has("status")) {
                                    String status = response.getString("status");

                                    if (status.equals("ok")) {
                                        String doResponse = (response.has("response")) ? response.getString("response") : null;
                                        if (callback != null) callback.onSuccess(doResponse);
                                    } else {
                                        if (!queueIfOffline || !handleSessionError(response)) {
                                            String message = null;
                                            if (response.has("message"))
                                                message = response.getString("message");
                                            if (callback != null)
                                                callback.onError(ErrorType.E_GENERIC, message);
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                Logger.e(TAG, e);
                                if (callback != null)
                                    callback.onError(ErrorType.E_GENERIC, null);
                            }
                        }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Logger.d(TAG, "response error=" + error);
                // The error kind is checked first, so a non-network error never queues, whatever
                // queueIfOffline says.
                if (!(error instanceof NetworkError)) {
                    if (callback != null)
                        callback.onError(ErrorType.E_GENERIC, null);
                } else if (!queueIfOffline) {
                    // Unlike the other write calls, the offline error carries a message, taken
                    // from app resources so it follows the device language.
                    String message = context.getResources().getString(R.string.action_failed_offline);
                    if (callback != null)
                        callback.onError(ErrorType.E_CONNECTION, message);
                } else {
                    Logger.i("ORDER","time of action: " + System.currentTimeMillis());
                    // Stored under type 4 with the same requestParams map, so the caller's data
                    // string and original timestamp are kept as sent.
                    queueRequest(4, "do_action", AppPrefs.getUserId(context), requestParams);
                    if (callback != null)
                        callback.onError(ErrorType.E_QUEUED, null);
                }
            }
        });

        new RequestDispatcher(2).submit(request);
    }

    /**
     * Sends one feedback answer set: "completed" becomes "1" or "0", "calendar_event_id" is
     * included only when given, and the other values go as passed. Replies and errors follow the
     * sendHelpRequest pattern, and an offline request with queueIfOffline set is stored under type
     * 1.
     */
    public void sendFeedback(final String feedbackId, final long timestamp, final String answers, final boolean completed, final String location, final String calendarEventId, final boolean queueIfOffline, final Callback<Void> callback) {
        String endpoint = "https://api.service.example/send_feedback";
        final Map<String, String> params = new HashMap<>();
        params.put("feedback_id", feedbackId);
        params.put("timestamp", String.format(Locale.UK, "%d", timestamp));
        params.put("answers", answers);
        params.put("completed", completed ? "1" : "0");
        params.put("location", location);
        if (calendarEventId != null)
            params.put("calendar_event_id", calendarEventId);

        JsonPostRequest request = new JsonPostRequest(context, endpoint, params,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            Logger.d(TAG, "sendFeedback response=" + response.toString());
                            if (response.has("status")) {
                                String status = response.getString("status");

                                if (status.equals("ok")) {
                                    if (callback != null) callback.onSuccess(null);
                                } else {
                                    if (!queueIfOffline || !handleSessionError(response)) {
                                        String message = null;
                                        if (response.has("message"))
                                            message = response.getString("message");
                                        if (callback != null)
                                            callback.onError(ErrorType.E_GENERIC, message);
                                    }
                                }
                            }
                        } catch (Exception e) {
                            Logger.e(TAG, e);
                            if (callback != null)
                                callback.onError(ErrorType.E_GENERIC, null);
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Logger.d(TAG, "response error=" + error);
                if (error instanceof NetworkError) {
                    if (!queueIfOffline) {
                        if (callback != null)
                            callback.onError(ErrorType.E_CONNECTION, null);
                    } else {
                        Logger.i("ORDER","time of feedback: " + System.currentTimeMillis());
                        queueRequest(1, "send_feedback", AppPrefs.getUserId(context), params);
                        if (callback != null)
                            callback.onError(ErrorType.E_QUEUED, null);
                    }
                }
                else {
                    if (callback != null)
                        callback.onError(ErrorType.E_GENERIC, null);
                }
            }
        });

        new RequestDispatcher(0).submit(request);
    }

    /**
     * Sends a checkin
     * @param queueIfOffline     true to queue the checkin if we are currently offline in order to get it sent later, false otherwise
     */
    public void sendCheckin(final String checkinType, final long timestamp, final String msg, final File photoPath, final File audioPath, final String location, final String photoLocation, final String calendarEventId, final String verificationToken, final boolean queueIfOffline, final Callback<Void> callback) {
        // Only the timestamp is always sent; each optional text field is added only when non-null,
        // so a bare checkin posts just the timestamp.
        String endpoint = "https://api.service.example/send_checkin";
        final Map<String, String> params = new HashMap<>();
        params.put("timestamp", String.format(Locale.UK, "%d", timestamp));
        if (checkinType != null)
            params.put("activity", checkinType);
        if (msg != null)
            params.put("message", msg);
        if (location != null)
            params.put("location", location);
        if (photoLocation != null)
            params.put("photolocation", photoLocation);
        if (calendarEventId != null)
            params.put("calendar_event_id", calendarEventId);
        if (verificationToken != null)
            params.put("verification_token", verificationToken);

        // The files go as multipart parts "photo" and "audio", each only when given.
        final Map<String, File> files = new HashMap<>();
        if (photoPath != null)
            files.put("photo", photoPath);
        if (audioPath != null)
            files.put("audio", audioPath);

        Map<String, String> queueParams = new HashMap<>(params);
        if (photoPath != null)
            queueParams.put("photo", Uri.fromFile(photoPath).toString());
        if (audioPath != null)
            queueParams.put("audio", Uri.fromFile(audioPath).toString());

        // CheckinResponseHandler gets both files and queueIfOffline for the reply;
        // CheckinResponseErrorHandler gets queueParams rather than params, together with
        // queueIfOffline and the callback.
        MultipartPostRequest request = new MultipartPostRequest(context, endpoint, params, files,
                new CheckinResponseHandler(this, photoPath, audioPath, callback, queueIfOffline), new CheckinResponseErrorHandler(this, queueIfOffline, queueParams, callback));

        new RequestDispatcher(3).dispatch(request);
    }

    /**
     * Starts all the refresh requests and returns without waiting: profile, calendar, checkin
     * options, contacts, docs, document actions, feedbacks, rewards, help options, web links and
     * apps, then pushes local notification changes. Each request has its own handlers, so they can
     * finish in any order and one failure does not stop the others. Only the apps, calendar and
     * notification outcomes reach the three callbacks; the rest run with null callbacks or
     * handlers that take none.
     */
    public void syncAll(final Callback apps, final Callback cal, final Callback notifications) {
        // A null callback is allowed here; on an ok reply the profile is still parsed and saved.
        getUserProfile(null);

        {
            // Fetch calendar events
            JsonPostRequest request = new JsonPostRequest(context, "https://api.service.example/get_calendar", null,
                    new CalendarResponseListener(this, cal), new LoggingErrorListener(cal));
            // CalendarResponseListener and LoggingErrorListener both receive the cal callback,
            // which may be null.
            RequestQueueHolder.getInstance(context).add(request);
        }

        {
            // Fetch checkin options
            getCheckinOptions(null);
        }

        {
            // Fetch contacts
            JsonPostRequest request = new JsonPostRequest(context, "https://api.service.example/get_contacts", null,
                    new ContactsResponseHandler(this), new ErrorResponseListener());
            new RequestDispatcher(0).send(request);
        }

        {
            //Fetch available docs
            JsonPostRequest request = new JsonPostRequest(context, "https://api.service.example/get_docs", null,
                    new DocsResponseHandler(this), new ErrorResponseHandler());
            RequestQueueHolder.getInstance(context).add(request);
        }

        {
            //Fetch available doc actions
            JsonPostRequest request = new JsonPostRequest(context, "https://api.service.example/get_document_actions", null,
                    new DocumentActionsResponseHandler(this), new NullableErrorListener());
            new RequestDispatcher(3).submit(request);
        }

        {
            //Fetch active feedbacks
            JsonPostRequest request = new JsonPostRequest(context, "https://api.service.example/get_feedbacks", null,
                    new FeedbacksResponseHandler(this), new NullableConnectionErrorHandler());
            new RequestDispatcher(3).schedule(request);
        }

        {
            // Fetch rewards
            JsonPostRequest request = new JsonPostRequest(context, "https://api.service.example/get_rewards", null,
                    new RewardsResponseListener(this), new OptionalErrorHandler());
            new RequestDispatcher(4).submit(request);
        }

        {
            //Fetch the available help options
            getHelpOptions(null);
        }

        {
            // Fetch web links
            JsonPostRequest request = new JsonPostRequest(context, "https://api.service.example/get_resources", null,
                    new ResourcesResponseListener(this), new DefaultErrorHandler());
            RequestQueueHolder.getInstance(context).add(request);
        }

        {
            //Fetch the available apps
            Map<String, String> params = new HashMap<String, String>();
            // The version and build are fixed literals, the same pair that checkForUpdates sends.
            params.put("app_version", "1.13.2");
            params.put("app_build", String.valueOf(62));
            params.put("os", "android");

            JsonPostRequest request = new JsonPostRequest(context, "https://api.service.example/get_apps", params,
                    new AppsResponseHandler(this, apps), new ErrorLoggingHandler(apps));
            new RequestDispatcher(2).schedule(request);
        }

        {
            //Send notification updates to server
            updateNotifications(new ApiCallbackAdapter(this, notifications));
        }

        // Runs once all requests are merely enqueued, so stored offline requests start without
        // waiting for any sync reply.
        jobQueue.startServiceIfPending();
    }

    /**
     * Sync for callers with one listener (SyncService): runs syncAll with the listener as the
     * apps callback, so it hears once the app list is saved or the fetch failed.
     */
    public void syncAll(final Callback listener) {
        syncAll(listener, null, null);
    }

    /**
     * Fetches the meeting access (meeting id, name, JWT and URL) for a call. The endpoint is not
     * named anywhere in the client; get_call_access with the call id follows the naming of the
     * other calls. Replies are handled by CallAccessResponseHandler / CallAccessErrorHandler.
     */
    public void getCallAccess(final String callId, final com.zalmevia.socrates.VideoCallActivity.CallAccessCallback callback) {
        String endpoint = "https://api.service.example/get_call_access";
        final Map<String, String> params = new HashMap<>();
        params.put("call_id", callId);

        JsonPostRequest request = new JsonPostRequest(context, endpoint, params,
                new CallAccessResponseHandler(this, callback), new CallAccessErrorHandler(callback));
        RequestQueueHolder.getInstance(context).add(request);
    }

    /**
     * Reports the app version and build, OS version, device class, and maker and model joined by a
     * space. On ok the callback gets an UpdateInfo when the reply has "update", and null
     * otherwise. Every path calls the callback without a null check, so it must be non-null.
     */
    public void checkForUpdates(final Callback<UpdateInfo> callback) {
        String endpoint = "https://api.service.example/check_for_updates";
        final Map<String, String> params = new HashMap<>();
        params.put("app_version", "1.13.2");
        params.put("app_build", String.valueOf(62));
        params.put("os", "android");
        params.put("os_version", Build.VERSION.RELEASE);
        //check if the device is Tablet

        boolean isTabletDevice = (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
        params.put("device_type", isTabletDevice ? "tablet" : "phone");
        params.put("device_model", Build.MANUFACTURER+" "+Build.MODEL);

        JsonPostRequest request = new JsonPostRequest(context, endpoint, params,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {

                        try {
                            Logger.d(TAG, "checkUpdates"+ response.toString());
                            if (response.has("status")) {
                                Logger.d(TAG, "response is"+ response.toString());
                                String status = response.getString("status");
                                if (status.equals("ok")) {
                                    // The update object must hold "version", "url" and
                                    // "force_update"; a missing one throws, and the caller gets
                                    // E_GENERIC instead of an update. force_update is passed on as
                                    // text, and the url is set on the result after construction.
                                    if(response.has("update")) {
                                        String version = response.getJSONObject("update").getString("version");
                                        String url = response.getJSONObject("update").getString("url");
                                        String forceUpdate = response.getJSONObject("update").getString("force_update");
                                        UpdateInfo updateInfo = new UpdateInfo(version, forceUpdate);
                                        updateInfo.url = url;
                                        callback.onSuccess(updateInfo);
                                    }else {
                                        callback.onSuccess(null);
                                    }

                                } else if (!handleSessionError(response)) {
                                    // getString throws when "message" is absent, so such a reply
                                    // ends in the catch as E_GENERIC with a null message; a reply
                                    // handled as a session error reaches no callback.
                                    callback.onError(ErrorType.E_GENERIC, response.getString("message"));
                                }
                            }
                        } catch (Exception e) {

                            callback.onError(ErrorType.E_GENERIC, null);
                            Logger.e(TAG, e);
                        }
                    }
                }, new CheckUpdatesErrorListener(callback));
        new RequestDispatcher(0).schedule(request);
    }

    /**
     * Parse feedbacks
     */
    public static RealmList<Feedback> parseFeedbacks(ApiClient client, JSONArray feedbacks) {
        RealmList<Feedback> feedbackItems = new RealmList<>();
        for (int i = 0; i < feedbacks.length(); i++) {
            Feedback feedback = new Feedback();
            try {
                JSONObject feedbackObject = feedbacks.getJSONObject(i);

                if (AppUtils.hasNonNullKey("feedback_id", feedbackObject)) {
                    feedback.setId(feedbackObject.getString("feedback_id"));
                }
                if (AppUtils.hasNonNullKey("feedback_content_id", feedbackObject)) {
                    feedback.setFeedbackContentId(feedbackObject.getString("feedback_content_id"));
                }
                if (AppUtils.hasNonNullKey("feedback_group_id", feedbackObject)) {
                    feedback.setGroupId(feedbackObject.getString("feedback_group_id"));
                }
                if (AppUtils.hasNonNullKey("feedback_group", feedbackObject)) {
                    feedback.setGroupName(feedbackObject.getString("feedback_group"));
                }
                if (AppUtils.hasNonNullKey("name", feedbackObject)) {
                    feedback.setName(feedbackObject.getString("name"));
                }
                if (AppUtils.hasNonNullKey("summary", feedbackObject)) {
                    feedback.setSummary(feedbackObject.getString("summary"));
                }
                if (AppUtils.hasNonNullKey("form", feedbackObject)) {
                    feedback.setForm(feedbackObject.getString("form"));
                }
                if (AppUtils.hasNonNullKey("status", feedbackObject)) {
                    feedback.setStatus(feedbackObject.getInt("status"));
                }
                if (AppUtils.hasNonNullKey("actions", feedbackObject)) {
                    feedback.setActions(parseActions(feedbackObject.getJSONArray("actions")));
                }
            } catch (JSONException ex) {
                Logger.e(TAG, ex);
            }

            if (feedback.getId() != null)
                feedbackItems.add(feedback);
        }

        return feedbackItems;
    }



    /**
     * Parse checkin options
     */
    public static RealmList<CheckinOption> parseCheckinOptions(ApiClient client, JSONArray options) {
        RealmList<CheckinOption> optionItems = new RealmList<>();
        for (int i = 0; i < options.length(); i++) {
            CheckinOption option = new CheckinOption();
            try {
                JSONObject optionObject = options.getJSONObject(i);

                if (optionObject.has("id")) {
                    option.setId(optionObject.getString("id"));
                }
                if (AppUtils.hasNonNullKey("name", optionObject)) {
                    option.setName(optionObject.getString("name"));
                }
                if (AppUtils.hasNonNullKey("requires", optionObject)) {
                    option.setRequires(optionObject.getString("requires"));
                }
                if (AppUtils.hasNonNullKey("feedback_id", optionObject)) {
                    option.setFeedbackId(optionObject.getString("feedback_id"));
                }
            } catch (JSONException ex) {
                Logger.e(TAG, ex);
            }

            if (option.getId() != null)
                optionItems.add(option);
        }

        return optionItems;
    }

    /**
     * Parse help options
     */
    public static RealmList<HelpOption> parseHelpOptions(ApiClient client, JSONArray options) {
        RealmList<HelpOption> optionItems = new RealmList<>();
        for (int i = 0; i < options.length(); i++) {
            HelpOption option = new HelpOption();
            try {
                JSONObject optionObject = options.getJSONObject(i);

                if (AppUtils.hasNonNullKey("id", optionObject)) {
                    option.setId(optionObject.getString("id"));
                }
                if (AppUtils.hasNonNullKey("name", optionObject)) {
                    option.setName(optionObject.getString("name"));
                }
            } catch (JSONException ex) {
                Logger.e(TAG, ex);
            }

            if (option.getId() != null)
                optionItems.add(option);
        }

        return optionItems;
    }

    /**
     * Parse calendar events
     */
    public static RealmList<CalendarEvent> parseCalendarEvents(ApiClient client, JSONArray calList) {
        RealmList<CalendarEvent> list = new RealmList<>();
        for (int i = 0; i < calList.length(); i++) {
            CalendarEvent item = new CalendarEvent();
            try {
                JSONObject eventObject = calList.getJSONObject(i);

                if (eventObject.has("id")) {
                    item.setId(eventObject.getString("id"));
                }
                if (AppUtils.hasNonNullKey("type", eventObject)) {
                    item.setType(eventObject.getInt("type"));
                }
                if (AppUtils.hasNonNullKey("creator_user_id", eventObject)) {
                    item.setCreatorUserId(eventObject.getString("creator_user_id"));
                }
                if (AppUtils.hasNonNullKey("title", eventObject)) {
                    item.setTitle(eventObject.getString("title"));
                }
                if (AppUtils.hasNonNullKey("description", eventObject)) {
                    item.setDescription(eventObject.getString("description"));
                }
                if (AppUtils.hasNonNullKey("room", eventObject)) {
                    item.setRoom(eventObject.getString("room"));
                }
                if (AppUtils.hasNonNullKey("address", eventObject)) {
                    item.setAddress(eventObject.getString("address"));
                }
                if (AppUtils.hasNonNullKey("location", eventObject)) {
                    item.setLocation(eventObject.getString("location"));
                }
                if (AppUtils.hasNonNullKey("start", eventObject)) {
                    String dt = null;
                    dt = eventObject.getString("start");

                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.UK);
                    format.setTimeZone(TimeZone.getDefault());
                    Date start = null;
                    try {
                        start = format.parse(dt);
                    } catch (ParseException ex) {
                    }
                    item.setStart(start);
                }
                if (AppUtils.hasNonNullKey("end", eventObject)) {
                    String dt = eventObject.getString("end");

                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.UK);
                    format.setTimeZone(TimeZone.getDefault());
                    Date start = null;
                    try {
                        start = format.parse(dt);
                    } catch (ParseException ex) {
                    }

                    item.setEnd(start);
                }
                if (AppUtils.hasNonNullKey("checkin_option_id", eventObject)) {
                    item.setCheckOptionId(eventObject.getString("checkin_option_id"));
                }
                if (AppUtils.hasNonNullKey("feedback_id", eventObject)) {
                    item.setFeedbackId(eventObject.getString("feedback_id"));
                }
                if (AppUtils.hasNonNullKey("status", eventObject)) {
                    item.setStatus(eventObject.getInt("status"));
                }
                if (AppUtils.hasNonNullKey("frequency", eventObject)) {
                    item.setFrequency(eventObject.getInt("frequency"));
                }
                if (AppUtils.hasNonNullKey("frequency_multiplier", eventObject)) {
                    item.setFrequencyMultiplier(eventObject.getInt("frequency_multiplier"));
                }
                if (AppUtils.hasNonNullKey("checkin_required", eventObject)) {
                    item.setCheckinRequired(TypeUtils.optBoolean("checkin_required", eventObject));
                }
                // getBoolean accepts true or false, or the strings "true" and "false"; an absent
                // or null key defaults to true, while checkin_required goes through
                // TypeUtils.optBoolean instead.
                if (AppUtils.hasNonNullKey("show_checkin", eventObject)) {
                    item.setShowCheckin(eventObject.getBoolean("show_checkin"));
                }
                else {
                    item.setShowCheckin(true); //default to true
                }
                if (AppUtils.hasNonNullKey("actions", eventObject)) {
                    item.setActions(parseActions(eventObject.getJSONArray("actions")));
                }
                if (AppUtils.hasNonNullKey("contact_name", eventObject)) {
                    item.setContactName(eventObject.getString("contact_name"));
                }
                if (AppUtils.hasNonNullKey("contact_email", eventObject)) {
                    item.setContactEmail(eventObject.getString("contact_email"));
                }
                if (AppUtils.hasNonNullKey("contact_skype", eventObject)) {
                    item.setContactSkype(eventObject.getString("contact_skype"));
                }
                if (AppUtils.hasNonNullKey("contact_phone", eventObject)) {
                    item.setContactPhone(eventObject.getString("contact_phone"));
                }
                if (AppUtils.hasNonNullKey("call_id", eventObject)) {
                    item.setCallId(eventObject.getString("call_id"));
                }
                // reminder_config is JSON text inside a string and is parsed a second time.
                // "reminder" counts as on only for the exact string "1"; unit and interval are
                // strings turned into ints and skipped when empty. Example:
                // {"reminder":"1","reminder_unit":"2","reminder_interval":"15"} gives a reminder
                // with unit 2 and interval 15.
                if (AppUtils.hasNonNullKey("reminder_config", eventObject)) {
                    String reminder_config = eventObject.getString("reminder_config");
                    // Text that is not valid JSON throws a JSONException, ending this event's
                    // parsing in the catch below; the event is still kept when its id was already
                    // set.
                    JSONObject reminderObject = new JSONObject(reminder_config);
                    if (AppUtils.hasNonNullKey("reminder", reminderObject)) {
                        String reminderStr = reminderObject.getString("reminder");
                        boolean reminder = reminderStr.equals("1");
                        item.setHasReminder(reminder);
                    }
                    if (AppUtils.hasNonNullKey("reminder_unit", reminderObject)) {
                        String unitStr = reminderObject.getString("reminder_unit");
                        if (!unitStr.isEmpty()) {
                            int unit = Integer.parseInt(unitStr);
                            item.setReminderUnit(unit);
                        }
                    }
                    if (AppUtils.hasNonNullKey("reminder_interval", reminderObject)) {
                        String intervalStr = reminderObject.getString("reminder_interval");
                        if (!intervalStr.isEmpty()) {
                            int interval = Integer.parseInt(intervalStr);
                            item.setReminderInterval(interval);
                        }
                    }
                }
            } catch (JSONException ex) {
                Logger.e(TAG, ex);
            }

            if (item.getId() != null)
                list.add(item);
        }

        return list;
    }

    /**
     * Parse contacts
     */
    public static RealmList<Contact> parseContacts(ApiClient client, JSONArray contacts) {
        RealmList<Contact> contactItems = new RealmList<>();
        for (int i = 0; i < contacts.length(); i++) {
            Contact contact = new Contact();
            try {
                JSONObject contactObject = contacts.getJSONObject(i);

                if (contactObject.has("id")) {
                    contact.setId(contactObject.getString("id"));
                }
                if (AppUtils.hasNonNullKey("name", contactObject)) {
                    contact.setName(contactObject.getString("name"));
                }
                if (AppUtils.hasNonNullKey("email", contactObject)) {
                    contact.setEmail(contactObject.getString("email"));
                }
                if (AppUtils.hasNonNullKey("description", contactObject)) {
                    contact.setDescription(contactObject.getString("description"));
                }
                if (AppUtils.hasNonNullKey("skype", contactObject)) {
                    contact.setSkype(contactObject.getString("skype"));
                }
                if (AppUtils.hasNonNullKey("phone", contactObject)) {
                    contact.setPhone(contactObject.getString("phone"));
                }

            } catch (JSONException ex) {
                Logger.e(TAG, ex);
            }

            if (contact.getId() != null)
                contactItems.add(contact);
        }

        return contactItems;
    }

    /**
     * Same pattern for rewards: "timestamp" is read as a long and "locked" through
     * TypeUtils.optBoolean, and an element without "id" is dropped.
     */
    public static RealmList<Reward> parseRewards(ApiClient client, JSONArray rewards) {
        RealmList<Reward> rewardItems = new RealmList<>();
        for (int i = 0; i < rewards.length(); i++) {
            Reward reward = new Reward();
            try {
                JSONObject rewardObject = rewards.getJSONObject(i);

                if (rewardObject.has("id")) {
                    reward.setId(rewardObject.getString("id"));
                }
                if (AppUtils.hasNonNullKey("summary", rewardObject)) {
                    reward.setSummary(rewardObject.getString("summary"));
                }
                if (AppUtils.hasNonNullKey("description", rewardObject)) {
                    reward.setDescription(rewardObject.getString("description"));
                }
                if (AppUtils.hasNonNullKey("title", rewardObject)) {
                    reward.setTitle(rewardObject.getString("title"));
                }
                if (AppUtils.hasNonNullKey("icon", rewardObject)) {
                    reward.setIcon(rewardObject.getString("icon"));
                }
                if (AppUtils.hasNonNullKey("color", rewardObject)) {
                    reward.setColor(rewardObject.getString("color"));
                }
                if (AppUtils.hasNonNullKey("timestamp", rewardObject)) {
                    reward.setTimestamp(rewardObject.getLong("timestamp"));
                }
                if (AppUtils.hasNonNullKey("locked", rewardObject)) {
                    reward.setLocked(TypeUtils.optBoolean("locked", rewardObject));
                }
            } catch (JSONException ex) {
                Logger.e(TAG, ex);
            }


            if (reward.getId() != null)
                rewardItems.add(reward);
        }

        return rewardItems;
    }


    /**
     * Same pattern for web links, copying summary, description, title, icon, color, url,
     * resource_group_id and resource_group when present and not null.
     */
    public static RealmList<WebLink> parseWebLinks(ApiClient client, JSONArray webLinks) {
        RealmList<WebLink> webLinkItems = new RealmList<>();
        for (int i = 0; i < webLinks.length(); i++) {
            WebLink webLink = new WebLink();
            try {
                JSONObject webLinkObject = webLinks.getJSONObject(i);

                if (webLinkObject.has("id")) {
                    webLink.setId(webLinkObject.getString("id"));
                }
                if (AppUtils.hasNonNullKey("summary", webLinkObject)) {
                    webLink.setSummary(webLinkObject.getString("summary"));
                }
                if (AppUtils.hasNonNullKey("description", webLinkObject)) {
                    webLink.setDescription(webLinkObject.getString("description"));
                }
                if (AppUtils.hasNonNullKey("title", webLinkObject)) {
                    webLink.setTitle(webLinkObject.getString("title"));
                }
                if (AppUtils.hasNonNullKey("icon", webLinkObject)) {
                    webLink.setIcon(webLinkObject.getString("icon"));
                }
                if (AppUtils.hasNonNullKey("color", webLinkObject)) {
                    webLink.setColor(webLinkObject.getString("color"));
                }
                if (AppUtils.hasNonNullKey("url", webLinkObject)) {
                    webLink.setUrl(webLinkObject.getString("url"));
                }
                if (AppUtils.hasNonNullKey("resource_group_id", webLinkObject)) {
                    webLink.setResourceGroupId(webLinkObject.getString("resource_group_id"));
                }
                if (AppUtils.hasNonNullKey("resource_group", webLinkObject)) {
                    webLink.setResourceGroup(webLinkObject.getString("resource_group"));
                }

            } catch (JSONException ex) {
                Logger.e(TAG, ex);
            }


            if (webLink.getId() != null)
                webLinkItems.add(webLink);
        }

        return webLinkItems;
    }

    /**
     * Same pattern for app entries; "submenu_id" and "priority" must be integers, and a
     * non-integer value ends that entry's parsing, keeping it only when its id was already set.
     */
    public static RealmList<App> parseApps(ApiClient client, JSONArray apps) {
        RealmList<App> appItems = new RealmList<>();
        for (int i = 0; i < apps.length(); i++) {
            App app = new App();
            try {
                JSONObject appObject = apps.getJSONObject(i);

                if (appObject.has("id")) {
                    app.setId(appObject.getString("id"));
                }
                if (AppUtils.hasNonNullKey("submenu_id", appObject)) {
                    app.setSubmenuId(appObject.getInt("submenu_id"));
                }
                if (AppUtils.hasNonNullKey("package", appObject)) {
                    app.setPackageName(appObject.getString("package"));
                }
                if (AppUtils.hasNonNullKey("title", appObject)) {
                    app.setTitle(appObject.getString("title"));
                }
                if (AppUtils.hasNonNullKey("type", appObject)) {
                    app.setType(appObject.getString("type"));
                }
                if (AppUtils.hasNonNullKey("icon", appObject)) {
                    app.setIcon(appObject.getString("icon"));
                }
                if (AppUtils.hasNonNullKey("color", appObject)) {
                    app.setColor(appObject.getString("color"));
                }
                if (AppUtils.hasNonNullKey("data", appObject)) {
                    app.setData(appObject.getString("data"));
                }
                if (AppUtils.hasNonNullKey("priority", appObject)) {
                    app.setPriority(appObject.getInt("priority"));
                }
                if (AppUtils.hasNonNullKey("locked", appObject)) {
                    app.setLocked(TypeUtils.optBoolean("locked", appObject));
                }
            } catch (JSONException ex) {
                Logger.e(TAG, ex);
            }


            if (app.getId() != null)
                appItems.add(app);
        }

        return appItems;
    }

    /**
     * Parse document items
     */
    public static RealmList<DocItem> parseDocItems(JSONArray docs, String id) {
        // Logs the array at info level on every call, so each nested level is logged again.
        Logger.i(TAG, docs.toString());
        RealmList<DocItem> docItems = new RealmList<>();
        for (int i = 0; i < docs.length(); i++) {
            DocItem doc = new DocItem();

            try {
                doc.setPath(id);
                JSONObject docObject = docs.getJSONObject(i);

                // An element without "name" is parsed, contents included, but dropped at the end
                // of the loop.
                if (docObject.has("name")) {
                    // The name is HTML-decoded, so "a&amp;b.txt" is stored as "a&b.txt".
                    doc.setName(Html.fromHtml(docObject.getString("name")).toString());
                }
                // extension is whatever follows the last dot of the name
                String name = doc.getName();
                String ext = "";
                if (name != null) {
                    // Examples: "report.final.pdf" gives "pdf", "README" gives "", and "notes."
                    // gives "" because nothing follows the dot; a null name also gives "".
                    int lastDot = name.lastIndexOf(".");
                    if (lastDot != -1) {
                        ext = name.substring(lastDot + 1);
                    }
                }
                doc.setExt(ext);
                if (docObject.has("type")) {
                    doc.setType(docObject.getString("type"));
                }
                if (docObject.has("size")) {
                    doc.setSize(docObject.getLong("size"));
                }
                if (docObject.has("time")) {
                    doc.setTime(docObject.getString("time"));
                }


                if (AppUtils.hasNonNullKey("data", docObject)) {
                    doc.setData(docObject.getString("data"));
                }

                // Computed before the server id can override it, so currentId stays path-based for
                // the children parsed below.
                String currentId = doc.getPath() + "/" + doc.getName();
                doc.setId(currentId);

                if (docObject.has("id")) {
                    doc.setId(docObject.getString("id"));
                }
                if (docObject.has("contents")) {
                    doc.setContents(parseDocItems(docObject.getJSONArray("contents"), currentId));
                }
            } catch (JSONException ex) {
                Logger.e(TAG, ex);
            }

            if (doc.getName() != null)
                docItems.add(doc);
        }

        return docItems;
    }

}
