/*
 * Stamps the stored privacy policy with the given acceptance time in a background transaction,
 * then reports success or the error to the callback.
 */
package app.db;

import com.zalmevia.socrates.PrivacyPolicyActivity_;
import com.zalmevia.socrates.realm.models.PrivacyPolicy;

import app.callbacks.PrivacyPolicyAcceptCallback;
import hirondelle.date4j.DateTime;
import io.realm.Realm;

public final class PrivacyPolicyAcceptTask extends RealmTransactionTask<Void>
{
    public final RealmUtil helper;
    public final DateTime acceptedAt;

    public PrivacyPolicyAcceptTask(RealmUtil helper, PrivacyPolicyActivity_ context, PrivacyPolicyAcceptCallback callback, DateTime acceptedAt)
    {
        super(context, callback);
        this.helper = helper;
        this.acceptedAt = acceptedAt;
    }

    @Override
    public void doTransaction(Realm realm)
    {
        // A null result here makes setAccepted throw, which cancels the transaction and reaches
        // the callback as onError. copyToRealmOrUpdate then writes the change whether the policy
        // object is managed or not.
        PrivacyPolicy policy = helper.getPrivacyPolicy(realm);
        policy.setAccepted(acceptedAt);
        realm.copyToRealmOrUpdate(policy);
    }
}
