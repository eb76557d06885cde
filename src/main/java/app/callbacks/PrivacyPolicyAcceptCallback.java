/*
 * Runs once a local database step for accepting the privacy policy succeeds. onSuccess records the
 * policy date on the screen, starts deleting stored privacy_policy notifications and cancels
 * system notification 104. It then reads the stored policy and sends its acceptance to the server
 * with the given timestamp. The server reply goes to PrivacyPolicyCallback, which calls
 * MarkdownActivity.finishIfBackHidden. A failed database step only logs a debug line.
 */
package app.callbacks;

import android.app.NotificationManager;
import android.content.Context;

import com.zalmevia.socrates.MarkdownActivity;
import com.zalmevia.socrates.PrivacyPolicyActivity_;
import com.zalmevia.socrates.api.ApiClient;
import com.zalmevia.socrates.realm.models.PrivacyPolicy;

import app.db.NotificationDeleteByTypeTask;
import app.db.RealmUtil;
import io.realm.Realm;
import logging.Logger;
import hirondelle.date4j.DateTime;

public final class PrivacyPolicyAcceptCallback implements RealmUtil.Callback {
    public final MarkdownActivity activity;
    public final DateTime policyRef;
    public final long timestamp;

    public PrivacyPolicyAcceptCallback(PrivacyPolicyActivity_ activity, DateTime policyRef, long timestamp) {
        this.activity = activity;
        this.policyRef = policyRef;
        this.timestamp = timestamp;
    }

    @Override
    public final void onSuccess(Object arg) {
        activity.setDate(policyRef);

        RealmUtil util = RealmUtil.getInstance();
        new NotificationDeleteByTypeTask(activity.getApplicationContext(), "privacy_policy");

        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancel(104);

        Realm realm = util.openRealm(activity);
        PrivacyPolicy policy = util.getPrivacyPolicy(realm);

        // Passing this instance lets PrivacyPolicyCallback reach the activity through its owner
        // field.
        ApiClient.getInstance(activity).acceptPrivacyPolicy(policy.getId(), timestamp, true, new PrivacyPolicyCallback(PrivacyPolicyAcceptCallback.this));
    }

    @Override
    public final void onError(String message) {
        Logger.debug(MarkdownActivity.TAG, "why!!!!");
    }
}
