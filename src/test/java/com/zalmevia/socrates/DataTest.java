/*
 * Checks the Realm data layer as the sync and the screens use it. setUp logs in through HomeTest,
 * and syncAll runs ApiClient.syncAll and then waits until the callback has run and documents and
 * contacts are stored. The tests check that fetching notifications again replaces rows by primary
 * key, that the RealmUtil queries the screens call return the right rows, and that
 * ClearAllDataTask empties every model. Tasks such as NotificationMarkReadTask do their work once
 * constructed, so their effects are polled for rather than awaited.
 */
package com.zalmevia.socrates;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import app.db.ActivityLogSaveTask;
import app.db.ClearAllDataTask;
import app.db.NotificationMarkReadTask;
import app.db.RealmUtil;

import com.zalmevia.socrates.api.ApiClient;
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
import io.realm.RealmList;
import io.realm.RealmObject;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The data layer (Realm through app/db) as the sync and the screens use it. */
@RunWith(RobolectricTestRunner.class)
public class DataTest extends AppTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        HomeTest.loginAlice();
    }

    /** The sync as the home screen runs it, until the app list is saved. */
    private void syncAll() {
        // A one-element array lets the callbacks set the flag from inside the anonymous class.
        // Success and error both set it, so a failed sync ends in a timed-out wait on the row
        // counts rather than here.
        boolean[] done = {false};
        ApiClient.getInstance(app).syncAll(new ApiClient.Callback<Object>() {
            @Override
            public void onSuccess(Object data) {
                done[0] = true;
            }

            @Override
            public void onError(ApiClient.ErrorType type, String message) {
                done[0] = true;
            }
        });
        // The callback alone isn't waited for: documents and contacts must also be counted in
        // Realm before the tests query them.
        assertTrue(HomeTest.waitLong(() -> done[0] && HomeTest.count(DocItem.class) > 0 && HomeTest.count(Contact.class) > 0));
    }

    private static List<String> ids(RealmList<?> rows) {
        List<String> out = new ArrayList<>();
        // Reads the id of App, Notification or DocItem rows, casting anything else to DocItem; a
        // null list gives an empty result.
        if (rows != null) for (Object row : rows) out.add(row instanceof App ? ((App) row).getId()
                : row instanceof Notification ? ((Notification) row).getId() : ((DocItem) row).getId());
        return out;
    }

    @Test
    public void fetchingAListAgainReplacesItsRowsByPrimaryKey() {
        ApiClient.getInstance(app).getNotifications(null);
        // Three notifications are served at first.
        assertTrue(HomeTest.waitLong(() -> HomeTest.count(Notification.class) == 3));
        Realm realm = RealmUtil.openRealm(app);
        // Changing row "1" locally makes it possible to tell whether the next fetch overwrote it.
        realm.executeTransaction(r -> r.where(Notification.class).equalTo("id", "1").findFirst().setMessage("stale"));
        String added = TestEnv.server.addNotification("alice", "New timetable", "general", null);
        // Sets the stored last-sync time to 0 before fetching again; row "1" regaining its served
        // message below shows it was returned again.
        com.zalmevia.socrates.api.AppPrefs.getPrefs(app).new PrefsEditor().putLong("key_notification_last_sync", 0L).commit();
        ApiClient.getInstance(app).getNotifications(null);
        assertTrue(HomeTest.waitLong(() -> HomeTest.count(Notification.class) == 4));
        // Row "1" is back to the served message and the new notification is stored once, so rows
        // were replaced by key, not duplicated.
        assertEquals("Welcome to the Demo Clinic app", realm.where(Notification.class).equalTo("id", "1").findFirst().getMessage());
        assertEquals(1, realm.where(Notification.class).equalTo("id", added).count());
        realm.close();
    }

    @Test
    public void queriesTheScreensRunReturnTheRightRows() {
        syncAll();
        // Marks notification "2" as read; its status then becomes 3, which the next line waits
        // for.
        new NotificationMarkReadTask(app, null, "2");
        Realm realm = RealmUtil.openRealm(app);
        assertTrue(HomeTest.waitLong(() -> realm.where(Notification.class).equalTo("status", 3).count() == 1));
        // unread: the read one is left out
        List<String> unread = ids(RealmUtil.getActiveNotifications(realm));
        assertTrue(unread.toString(), unread.containsAll(List.of("1", "3")) && !unread.contains("2"));
        // a submenu's apps by priority
        assertEquals(List.of("9", "10"), ids(RealmUtil.getAppsBySubmenuId(realm, 1)));
        // A submenu with no apps gives null, not an empty list.
        assertNull(RealmUtil.getAppsBySubmenuId(realm, 7));
        // the documents of a folder
        DocItem folder = RealmUtil.findDocItem(realm, "guides");
        assertFalse(folder.getContents().isEmpty());
        assertTrue(ids(folder.getContents()).contains("doc-1"));
        realm.close();
    }

    @Test
    public void clearAllDataEmptiesEveryModel() {
        syncAll();
        // Saves one activity log so that model holds a row before the clear; the wait also
        // requires the profile to be stored.
        ActivityLog log = new ActivityLog();
        log.setType(8002);
        new ActivityLogSaveTask(app, null, log);
        assertTrue(HomeTest.waitLong(() -> HomeTest.count(ActivityLog.class) == 1 && HomeTest.count(UserProfile.class) == 1));
        new ClearAllDataTask(app);
        List<Class<? extends RealmObject>> models = List.of(App.class, Action.class, ActivityLog.class,
                CalendarEvent.class, CheckinOption.class, Contact.class, DocItem.class, ExternalToken.class,
                Feedback.class, HelpOption.class, Reward.class, UserProfile.class, WebLink.class,
                Notification.class, PrivacyPolicy.class);
        // Polls until every listed model counts zero rows.
        assertTrue(HomeTest.waitLong(() -> models.stream().allMatch(m -> HomeTest.count(m) == 0)));
    }
}
