/*
 * Deletes all stored Reward rows and upserts the given list in one background transaction, so a
 * failed copy rolls back to the previous rewards.
 */
package app.db;

import android.content.Context;

import com.zalmevia.socrates.api.NamedListSavedCallback;
import com.zalmevia.socrates.realm.models.Reward;

import io.realm.Realm;
import io.realm.RealmList;

public final class RewardListSaveTask extends RealmTransactionTask<Void>
{
    public final RealmList rewards;

    public RewardListSaveTask(Context context, NamedListSavedCallback callback, RealmList rewards)
    {
        super(context, callback);

        this.rewards = rewards;
    }


    @Override
    public void doTransaction(Realm realm)
    {
        realm.delete(Reward.class);

        realm.copyToRealmOrUpdate(rewards);
    }
}
