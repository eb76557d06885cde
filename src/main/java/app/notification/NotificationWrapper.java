/*
 * Holds one notification in memory, copies it into a Realm Notification record, lazily parses its
 * JSON parameter string into a typed params object chosen by type, and decides whether the
 * notification is still valid. getParams caches its result in params, and isValid and
 * NotificationUtils.getDisplayText both read it. getId picks the stored id from type or from
 * notificationId, depending on system.
 */
package app.notification;

import android.content.Context;
import android.text.TextUtils;

import com.zalmevia.socrates.realm.models.Notification;

import io.realm.Realm;

import org.json.JSONException;
import org.json.JSONObject;

import app.db.RealmUtil;
import logging.Logger;
import app.params.BaseParams;
import app.util.NetworkUtils;
import hirondelle.date4j.DateTime;

public final class NotificationWrapper {
    public static String TAG = "Socrates:::" + NotificationWrapper.class.getSimpleName();

    /**
     * Copies the fields into a new Realm Notification. params is not copied because rawParams
     * carries the same data. The id comes from getId, so a system notification is stored under its
     * type. Null dates are skipped and left unset.
     */
    public static Notification toNotification(NotificationWrapper notification) {
        Notification realmNotification = new Notification();
        realmNotification.setMessage(notification.message);
        realmNotification.setParams(notification.rawParams);
        realmNotification.setType(notification.type);

        // set DB id based on system or not
        realmNotification.setId(notification.getId());

        realmNotification.setSyncRequired(notification.syncRequired);
        realmNotification.setModified(notification.modified);
        realmNotification.setStatus(notification.status);
        realmNotification.setSystem(notification.system);

        if (null != notification.sent) {
            realmNotification.setSent(notification.sent);
        }

        if (null != notification.read) {
            realmNotification.setRead(notification.read);
        }

        if (null != notification.received) {
            realmNotification.setReceived(notification.received);
        }

        return realmNotification;
    }

    /**
     * Parses rawParams on first use and caches the result. type picks the params class, and an
     * unknown type falls back to GeneralParams; an empty or null rawParams gives a GeneralParams
     * with an empty title. Bad JSON or a missing required key throws JSONException, which is
     * logged and leaves params null, so the next call parses again and again returns null.
     */
    public final BaseParams getParams() {
        if (null == params) {
            BaseParams parsed = null;

            if (!TextUtils.isEmpty(rawParams)) {
                try {
                    JSONObject obj = new JSONObject(rawParams);

                    switch (type) {
                        case "call":
                            parsed = new CallParams(
                                    obj.getString("title"),
                                    obj.getInt("call_id"),
                                    obj.getInt("call_type")
                            );
                            break;
                        case "form":
                            parsed = new FormParams(obj.getString("title"), obj.getInt("form_id"));
                            break;
                        case "event":
                            parsed = new EventParams(obj.getString("title"), obj.getInt("event_id"));
                            break;
                        case "voice_enrolment":
                            parsed = new BaseParams(obj.getString("title"));
                            break;
                        case "general":
                            parsed = new GeneralParams(obj.getString("title"));
                            break;
                        case "privacy_policy":
                            parsed = new VoiceEnrolmentParams(obj.getString("title"));
                            break;
                        case "checkin":
                            parsed = new CheckinParams(obj.getString("title"));
                            break;
                        default:
                            parsed = new GeneralParams(obj.getString("title"));
                            break;
                    }

                    // long_msg is optional and is set on whichever class was built.
                    if (obj.has("long_msg")) {
                        parsed.longMessage = obj.getString("long_msg");
                    }
                } catch (JSONException exception) {
                    Logger.warning(TAG, String.format("Exception parsing message parameters: %s", exception.toString()));
                }
            } else {
                parsed = new GeneralParams("");
            }

            params = parsed;
        }

        return params;
    }

    /**
     * Selects the params class in getParams and the rule in isValid; both switch on it, so it must
     * not be null.
     */
    public String type;
    public String notificationId;
    public String message;
    /**
     * A JSON object in string form holding title, optional long_msg and the type's id fields.
     */
    public String rawParams;
    /**
     * A cache filled by getParams; it stays null until a parse succeeds.
     */
    public BaseParams params;
    /**
     * NotificationUtils.getDisplayText treats this value as UTC.
     */
    public DateTime sent;
    public DateTime received;
    public DateTime read;
    public int status;
    public boolean syncRequired;
    public boolean modified;
    public boolean system;

    /**
     * A system notification uses its type as id, so a system privacy_policy notification gets the
     * id "privacy_policy"; other notifications use notificationId.
     */
    public final String getId() {
        if (system) {
            return type;
        }

        return notificationId;
    }

    /**
     * Opens a Realm and closes it before returning. Check-in, call and event notifications are
     * valid when their params pass NetworkUtils.castTo for the matching class. A form also needs
     * feedback stored under its formId; general, voice_enrolment and privacy_policy always pass,
     * and any other type fails.
     */
    public final boolean isValid(Context context) {
        boolean result = false;
        RealmUtil util = RealmUtil.getInstance();
        Realm realm = util.openRealm(context);

        switch (type) {
            case "checkin":
                if (null != NetworkUtils.castTo(CheckinParams.class, this.getParams())) {
                    result = true;
                }
                break;
            case "call":
                if (null != NetworkUtils.castTo(CallParams.class, this.getParams())) {
                    result = true;
                }
                break;
            case "event":
                if (null != NetworkUtils.castTo(EventParams.class, this.getParams())) {
                    result = true;
                }
                break;
            case "form":
                FormParams params = NetworkUtils.castTo(FormParams.class, this.getParams());
                if (null != params) {
                    util = RealmUtil.getInstance();
                    // A form with formId 12 is valid only if findFeedback finds an entry for the
                    // string "12".
                    if (null != util.findFeedback(realm, String.valueOf(params.formId))) {
                        result = true;
                    }
                }
                break;
            case "general":
            case "voice_enrolment":
            case "privacy_policy":
                result = true;
                break;
        }

        realm.close();
        return result;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("NotificationWrapper ");
        sb.append(modified ? "* " : "");
        sb.append("{");
        sb.append("type='").append(type).append('\'');
        sb.append(", notificationId='").append(notificationId).append('\'');
        sb.append(", message='").append(message).append('\'');
        sb.append(", rawParams='").append(rawParams).append('\'');
        sb.append(", sent=").append(sent);
        sb.append(", received=").append(received);
        sb.append(", read=").append(read);
        sb.append(", status=").append(status);
        sb.append(", requiresSync=").append(syncRequired);
        sb.append('}');
        return sb.toString();
    }
}
