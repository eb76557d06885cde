/*
 * Replaces all stored Feedback rows with the given list. The delete and the upsert run in one
 * transaction, so an exception leaves the former feedback entries in place.
 */
package app.db;

import android.content.Context;

import com.zalmevia.socrates.api.FeedbacksSavedCallback;
import com.zalmevia.socrates.realm.models.Feedback;

import io.realm.Realm;
import io.realm.RealmList;

public final class FeedbackListSaveTask extends RealmTransactionTask<Void>
{
    public final RealmList feedbacks;

    public FeedbackListSaveTask(Context context, FeedbacksSavedCallback callback, RealmList feedbacks)
    {
        super(context, callback);
        this.feedbacks = feedbacks;
    }


    @Override
    public void doTransaction(Realm realm)
    {
        realm.delete(Feedback.class);

        realm.copyToRealmOrUpdate(feedbacks);
    }
}
