/*
 * Upserts the given user profile by its primary key in a background transaction and logs an info
 * line. Other stored profiles are not removed.
 */
package app.db;

import android.content.Context;

import com.zalmevia.socrates.realm.models.UserProfile;

import io.realm.Realm;
import logging.Logger;

public final class UserProfileSaveTask extends RealmTransactionTask<Void>
{
    public final UserProfile profile;

    public UserProfileSaveTask(Context context, RealmUtil.Callback callback, UserProfile profile)
    {
        super(context, callback);
        this.profile = profile;
    }

    @Override
    public void doTransaction(Realm realm)
    {
        UserProfile savedProfile = realm.copyToRealmOrUpdate(profile);

        Logger.info("Socrates::RealmUtil", "user added to db");
    }
}
