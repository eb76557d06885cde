/*
 * Empties the local database by deleting every object of each model class in one background
 * transaction. The list covers every class that RealmSchemaMigration creates or changes. Because
 * all deletions share one transaction, an exception in any of them cancels the whole wipe.
 */
package app.db;

import android.content.Context;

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
import com.zalmevia.socrates.realm.models.PrivacyPolicy;
import com.zalmevia.socrates.realm.models.Reward;
import com.zalmevia.socrates.realm.models.UserProfile;
import com.zalmevia.socrates.realm.models.WebLink;

import io.realm.Realm;

public final class ClearAllDataTask extends RealmTransactionTask<Void>
{
    public ClearAllDataTask(Context context)
    {
        // With a null callback, the base task's onPostExecute does nothing, so neither success nor
        // failure of the wipe is reported to anyone.
        super(context, null);
    }

    @Override
    public void doTransaction(Realm realm)
    {
        // Each line removes all rows of one class. A model class without a line here keeps its
        // rows after the wipe.
        realm.where(App.class).findAll().deleteAllFromRealm();
        realm.where(Action.class).findAll().deleteAllFromRealm();
        realm.where(ActivityLog.class).findAll().deleteAllFromRealm();
        realm.where(CalendarEvent.class).findAll().deleteAllFromRealm();
        realm.where(CheckinOption.class).findAll().deleteAllFromRealm();
        realm.where(Contact.class).findAll().deleteAllFromRealm();
        realm.where(DocItem.class).findAll().deleteAllFromRealm();
        realm.where(ExternalToken.class).findAll().deleteAllFromRealm();
        realm.where(Feedback.class).findAll().deleteAllFromRealm();
        realm.where(HelpOption.class).findAll().deleteAllFromRealm();
        realm.where(Reward.class).findAll().deleteAllFromRealm();
        realm.where(UserProfile.class).findAll().deleteAllFromRealm();
        realm.where(WebLink.class).findAll().deleteAllFromRealm();
        realm.where(Notification.class).findAll().deleteAllFromRealm();
        // Adding a new model class to the schema needs a matching line here, or its data survives
        // a full clear.
        realm.where(PrivacyPolicy.class).findAll().deleteAllFromRealm();
    }
}
