/*
 * Exercises the home screen after a real login against the test server. Helpers log alice in on
 * the login form, build HomeScreen_ from the intent that login starts, and wait for its first
 * sync. They then find radial-menu tiles among the overlay's children and tap them with touch
 * events. Tests check the sync calls the server recorded, which screen each tile starts, and the
 * ways a session ends: log out, a failed log out, an expired session and an unsupported device.
 * The failing log-out test changes both server data and the socrates.server system property, and
 * restores both in finally so later tests get the normal server.
 */
package com.zalmevia.socrates;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import app.db.ActivityLogSaveTask;
import app.db.RealmUtil;
import app.screens.InfoFragment;
import app.ui.AppMenuItemView;

import com.zalmevia.socrates.api.AppPrefs;
import com.zalmevia.socrates.realm.models.ActivityLog;
import com.zalmevia.socrates.realm.models.App;
import com.zalmevia.socrates.realm.models.Notification;
import com.zalmevia.socrates.realm.models.UserProfile;

import hirondelle.date4j.DateTime;

import io.realm.Realm;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import org.robolectric.shadows.ShadowBuild;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** J6 home screen, sync and radial menu; J5 log out, session expiry, not supported. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest extends AppTest {

    /** Logs alice in on the login form; returns the home-screen intent the login starts. */
    static Intent loginAlice() {
        // The login form is the fragment in the container. Clicking starts the login in the
        // background, so the started activity is first awaited with peek, which leaves it queued,
        // and then taken with getNextStartedActivity.
        InitialActivity login = Robolectric.buildActivity(InitialActivity.class).setup().get();
        Fragment form = login.getSupportFragmentManager().findFragmentById(R.id.container);
        ((EditText) form.getView().findViewById(R.id.login_institution_field)).setText("demo");
        ((EditText) form.getView().findViewById(R.id.login_username_field)).setText("alice");
        ((EditText) form.getView().findViewById(R.id.login_password_field)).setText("secret1");
        ((Button) form.getView().findViewById(R.id.login_button)).performClick();
        assertTrue(waitLong(() -> shadowOf(login).peekNextStartedActivity() != null));
        return shadowOf(login).getNextStartedActivity();
    }

    /** The home screen as the login opens it, once its first sync has finished. */
    static HomeScreen_ homeOfAlice() {
        // Waits until the server has seen get_apps and isRefreshing is false, so the tiles have
        // been built from the synced apps before the caller looks.
        HomeScreen_ home = Robolectric.buildActivity(HomeScreen_.class, loginAlice()).setup().get();
        assertTrue(waitLong(() -> !TestEnv.server.submissions("get_apps").isEmpty() && !home.isRefreshing));
        return home;
    }

    /** The first requests of a run load much of the app, so they may take longer than one wait. */
    static boolean waitLong(java.util.function.BooleanSupplier condition) {
        // The || stops at the first wait that succeeds, so this allows up to three waits in a row
        // and fails only if all three time out.
        return TestEnv.waitFor(condition) || TestEnv.waitFor(condition) || TestEnv.waitFor(condition);
    }

    /**
     * Children of overlayLayout that are not tiles are skipped; tiles come back in child order.
     */
    static List<AppMenuItemView> tiles(HomeActivity2 home) {
        List<AppMenuItemView> out = new ArrayList<>();
        for (int i = 0; i < home.overlayLayout.getChildCount(); i++) {
            View v = home.overlayLayout.getChildAt(i);
            if (v instanceof AppMenuItemView) out.add((AppMenuItemView) v);
        }
        return out;
    }

    static AppMenuItemView tile(HomeActivity2 home, String label) {
        // Returns the first tile whose label equals the given one. equals is called on the
        // argument, so a tile with a null label is simply skipped. Throws an AssertionError naming
        // the label when nothing matches, so a bare tile call also serves as an existence check.
        for (AppMenuItemView v : tiles(home)) if (label.equals(v.getLabel())) return v;
        throw new AssertionError("no tile " + label);
    }

    /**
     * Sends a down event and lets the main looper run 500 ms of posted work. It then sends an up
     * event stamped 500 ms later at the same point (1,1) inside the view. Finally it idles two
     * more seconds so delayed work from the tap, such as starting a screen, has run before the
     * caller checks.
     */
    static void tap(View view) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_UP, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    @Test
    public void homeSyncsAndShowsOneTilePerRootAppPlusHelp() {
        // Cleared first so that get(0) below is this sync's first call for each name.
        TestEnv.server.clearSubmissions();
        HomeScreen_ home = homeOfAlice();
        for (String call : new String[] {"check_for_updates", "get_user_profile", "get_calendar", "get_contacts",
                "get_docs", "get_feedbacks", "get_rewards", "get_help_options", "get_resources", "get_apps"})
            assertEquals(call, "ok", TestEnv.server.submissions(call).get(0).get("_result"));
        // Nine tiles, among them the Check-in tile and the help tile; tile throws if either is
        // missing.
        assertEquals(9, tiles(home).size());
        tile(home, "Check-in");
        tile(home, home.getString(R.string.app_help));
    }

    @Test
    public void tappingATileStartsTheScreenItsTypeNames() {
        HomeScreen_ home = homeOfAlice();
        tap(tile(home, "Check-in"));
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(CheckinActivity_.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void submenuTileOpensTheSubmenuWithItsItems() {
        HomeScreen_ home = homeOfAlice();
        tap(tile(home, "More"));
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(SubmenuActivity_.class.getName(), started.getComponent().getClassName());
        // The submenu is built from the intent the More tile started. Its container must hold
        // exactly Help and Clinic website, in any order.
        SubmenuActivity_ submenu = Robolectric.buildActivity(SubmenuActivity_.class, started).setup().get();
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < submenu.container.getChildCount(); i++)
            labels.add(((AppMenuItemView) submenu.container.getChildAt(i)).getLabel());
        assertTrue(labels.toString(), labels.containsAll(List.of("Help", "Clinic website")) && labels.size() == 2);
        tap(submenu.container.getChildAt(0));
        assertNotNull(shadowOf(submenu).getNextStartedActivity());
    }

    @Test
    public void logOutInSettingsEndsTheSessionAndClearsTheData() {
        HomeScreen_ home = homeOfAlice();
        home.settingsLayout.performClick();
        Intent settingsIntent = shadowOf(home).getNextStartedActivity();
        SettingsActivity_ settings = Robolectric.buildActivity(SettingsActivity_.class, settingsIntent).setup().get();
        // Cleared after the home sync so the logout submission checked below belongs to this log
        // out.
        TestEnv.server.clearSubmissions();
        settings.logoutView.performClick();
        assertTrue(waitLong(() -> shadowOf(settings).peekNextStartedActivity() != null));
        Intent back = shadowOf(settings).getNextStartedActivity();
        assertEquals(InitialActivity.class.getName(), back.getComponent().getClassName());
        assertTrue(back.getBooleanExtra("com.zalmevia.socrates.logout", false));
        assertEquals("alice", TestEnv.server.submissions("logout").get(0).get("_user"));
        assertNull(AppPrefs.getSessionId(settings));
        // Local data is cleared in the background, so empty App and UserProfile tables are waited
        // for rather than checked once.
        assertTrue(waitLong(() -> count(App.class) == 0 && count(UserProfile.class) == 0));
    }

    @Test
    public void failedLogOutWithPendingActivityLogsKeepsTheSession() {
        // Sets offline_logout in the profile config of the first user in the server's data before
        // the login; the finally block sets it back to false.
        com.google.gson.JsonObject config = TestEnv.server.data().getAsJsonArray("users").get(0).getAsJsonObject()
                .getAsJsonObject("profile").getAsJsonObject("config");
        config.addProperty("offline_logout", true);
        String server = System.getProperty("socrates.server");
        try {
            HomeScreen_ home = homeOfAlice();
            ActivityLog log = new ActivityLog();
            log.setType(8002);
            log.setData("doc-1");
            new ActivityLogSaveTask(home, null, log);
            // The test waits for the single ActivityLog row rather than assuming the save has
            // finished when the constructor returns.
            assertTrue(waitLong(() -> count(ActivityLog.class) == 1));
            home.settingsLayout.performClick();
            SettingsActivity_ settings = Robolectric.buildActivity(SettingsActivity_.class,
                    shadowOf(home).getNextStartedActivity()).setup().get();
            // Replaces the server's port in socrates.server with a port nothing listens on. This
            // happens only after home and settings are up, so login and sync already reached the
            // test server and only the log out fails to connect.
            System.setProperty("socrates.server", server.replace(":" + TestEnv.server.port(), ":" + closedPort()));
            settings.logoutView.performClick();
            assertTrue(waitLong(() -> settings.getSupportFragmentManager().findFragmentByTag("fragment_alertdialog") != null));
            // The log out must end in the alert with dialogTag 302, keep alice's session id and
            // start no activity.
            assertEquals(302, settings.getSupportFragmentManager().findFragmentByTag("fragment_alertdialog").getArguments().getInt("dialogTag"));
            assertEquals(TestEnv.server.sessionOf("alice"), AppPrefs.getSessionId(settings));
            assertNull(shadowOf(settings).getNextStartedActivity());
        } finally {
            System.setProperty("socrates.server", server);
            config.addProperty("offline_logout", false);
        }
    }

    @Test
    public void expiredSessionDuringARefreshReturnsToLogin() {
        HomeScreen_ home = homeOfAlice();
        TestEnv.server.expireSessions("alice");
        home.refresh(true);
        // The return to login is started from the application and not from the home activity, so
        // the application's shadow is watched.
        assertTrue(waitLong(() -> shadowOf(home.getApplication()).peekNextStartedActivity() != null));
        Intent back = shadowOf(home.getApplication()).getNextStartedActivity();
        assertEquals(InitialActivity.class.getName(), back.getComponent().getClassName());
        assertTrue(back.hasExtra("com.zalmevia.socrates.session_expired"));
        assertNull(AppPrefs.getSessionId(home));
    }

    @Test
    public void aVoiceEnrolmentNoticeFromAnHourAgoPostsNoPopupOnASync() {
        HomeScreen_ home = homeOfAlice();
        Notification notice = new Notification();
        notice.setId("ve-1");
        notice.setType("voice_enrolment");
        // minus takes years, months, days, hours, minutes, seconds and nanoseconds, so this is one
        // hour before now in UTC.
        notice.setReceived(DateTime.now(TimeZone.getTimeZone("UTC")).minus(0, 0, 0, 1, 0, 0, 0, DateTime.DayOverflow.Spillover));
        Realm realm = RealmUtil.openRealm(home);
        // copyToRealmOrUpdate inside a transaction stores the notice, replacing any stored one
        // with id ve-1; the realm is closed before the refresh.
        realm.executeTransaction(r -> r.copyToRealmOrUpdate(notice));
        realm.close();
        home.refresh(true);
        assertTrue(waitLong(() -> !home.isRefreshing));
        NotificationManager manager = (NotificationManager) home.getSystemService(Context.NOTIFICATION_SERVICE);
        // After the sync, no notification may have been posted under id 105.
        assertNull(shadowOf(manager).getNotification(105));
    }

    @Test
    public void rootedDeviceIsNotSupported() {
        // The activity is set up on an ordinary device, paused, then given build tags containing
        // test-keys before resume. The check that runs on resume therefore sees the changed tags.
        ActivityController<HomeScreen_> controller = Robolectric.buildActivity(HomeScreen_.class, loginAlice()).setup();
        controller.pause();
        ShadowBuild.setTags("release-keys,test-keys");
        controller.resume();
        Intent back = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(InitialActivity.class.getName(), back.getComponent().getClassName());
        assertTrue(back.getBooleanExtra("com.zalmevia.socrates.not_supported", false));
        // Opening InitialActivity with that intent must show InfoFragment instead of the login
        // form and leave no session behind.
        InitialActivity initial = Robolectric.buildActivity(InitialActivity.class, back).setup().get();
        assertTrue(initial.getSupportFragmentManager().findFragmentById(R.id.container) instanceof InfoFragment);
        assertNull(AppPrefs.getSessionId(initial));
    }

    static long count(Class<? extends io.realm.RealmObject> model) {
        // Opens a realm on the application for each call and closes it in finally. The count is
        // therefore read fresh, and no instance stays open even if the query throws.
        Realm realm = RealmUtil.openRealm(org.robolectric.RuntimeEnvironment.getApplication());
        try {
            return realm.where(model).count();
        } finally {
            realm.close();
        }
    }

    static int closedPort() {
        // Port 0 makes the system choose a free port. The socket closes when the try block ends,
        // so the returned port had a listener a moment ago and has none now. An IOException fails
        // the test.
        try (java.net.ServerSocket socket = new java.net.ServerSocket(0)) {
            return socket.getLocalPort();
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }
}
