/*
 * The constructor parses the policy JSON; the Realm transaction then replaces whatever policy is
 * stored. If the stored row has the same id and the new JSON has no accepted time, the stored
 * acceptance is carried over before the old row is deleted.
 */
package app.db;

import android.content.Context;

import com.zalmevia.socrates.realm.models.PrivacyPolicy;

import hirondelle.date4j.DateTime;

import io.realm.Realm;

import org.json.JSONObject;

import java.util.TimeZone;

/**
 * Stores the privacy policy in force that the user-profile reply carries under "privacy_policy"
 * ({id, version, effective, required, text, accepted}). An acceptance made on this device and not
 * yet known to the server (still queued) is kept.
 */
public final class PrivacyPolicySaveTask extends RealmTransactionTask<Void> {
    public final PrivacyPolicy policy;

    public PrivacyPolicySaveTask(Context context, JSONObject json) {
        this(context, parse(json));
    }

    private PrivacyPolicySaveTask(Context context, PrivacyPolicy policy) {
        super(context, null);
        this.policy = policy;
    }

    @Override
    public void doTransaction(Realm realm) {
        PrivacyPolicy stored = RealmUtil.getPrivacyPolicy(realm);
        // Example: stored id 7 with an accepted time and new id 7 with accepted null keeps the
        // stored time; a new id, or a non-null accepted in the JSON, does not.
        if (stored != null && stored.getId() == policy.getId() && policy.getAccepted() == null) {
            policy.setAccepted(stored.getAccepted());
        }
        // Only one policy is in force: an older one is replaced.
        realm.where(PrivacyPolicy.class).findAll().deleteAllFromRealm();
        // The unmanaged parsed object is copied in after the delete, so exactly one policy row
        // remains.
        realm.copyToRealmOrUpdate(policy);
    }

    /** Dates come as "YYYY-MM-DD hh:mm:ss" in UTC or as milliseconds since the epoch. */
    public static PrivacyPolicy parse(JSONObject json) {
        PrivacyPolicy policy = new PrivacyPolicy();
        // optLong gives 0 when id is missing or not a number.
        policy.setId(json.optLong("id"));
        // isNull is true for a missing key and for JSON null, so both give null text rather than
        // the string "null".
        policy.setText(json.isNull("text") ? null : json.optString("text"));
        policy.setVersionName(json.isNull("version") ? null : json.optString("version"));
        // A missing "required" reads as false.
        policy.setRequired(json.optBoolean("required"));
        policy.setEffective(time(json, "effective"));
        policy.setAccepted(time(json, "accepted"));
        return policy;
    }

    private static DateTime time(JSONObject json, String key) {
        // A missing key, JSON null, blank text and "0" all end up as null.
        String value = json.isNull(key) ? "" : json.optString(key).trim();
        if (value.isEmpty() || value.equals("0")) return null;
        TimeZone utc = TimeZone.getTimeZone("UTC");
        // Digits only means milliseconds since the epoch, turned into a DateTime in UTC.
        if (value.matches("\\d+")) return DateTime.forInstant(Long.parseLong(value), utc);
        // Any other text goes to date4j unchanged; it is not checked here with isParseable.
        return new DateTime(value);
    }
}
