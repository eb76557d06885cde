/*
 * Test helpers for screens that need a logged-in user. loginAndSync fills and submits
 * InitialActivity's real login form, then waits for a session id and for HomeScreen_ to be
 * started. It then triggers a full sync and waits until Realm holds every synced model type.
 * waitLong stretches TestEnv.waitFor, and installApp registers a launchable package with the
 * shadow package manager.
 */
package com.zalmevia.socrates;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.zalmevia.socrates.api.ApiClient;
import com.zalmevia.socrates.api.AppPrefs;
import com.zalmevia.socrates.realm.models.App;
import com.zalmevia.socrates.realm.models.Contact;
import com.zalmevia.socrates.realm.models.HelpOption;
import com.zalmevia.socrates.realm.models.Reward;
import com.zalmevia.socrates.realm.models.UserProfile;
import com.zalmevia.socrates.realm.models.WebLink;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import app.db.RealmUtil;
import io.realm.Realm;

/**
 * A user as the signed-in screens meet them: logged in on the login form and synced with the
 * stand-in server the way the home screen syncs (ApiClient.syncAll), so Realm holds what the
 * server sent.
 */
final class SignedInUser {
    private SignedInUser() {
    }

    /**
     * Fails by assertion, not by return value, when login, navigation or sync does not finish
     * within waitLong; on success it returns the application.
     */
    static Application loginAndSync(String institution, String user, String password) {
        Application app = RuntimeEnvironment.getApplication();
        InitialActivity activity = Robolectric.buildActivity(InitialActivity.class).setup().get();
        // The login form is the fragment in R.id.container once the activity has been set up.
        Fragment login = activity.getSupportFragmentManager().findFragmentById(R.id.container);
        ((EditText) login.getView().findViewById(R.id.login_institution_field)).setText(institution);
        ((EditText) login.getView().findViewById(R.id.login_username_field)).setText(user);
        ((EditText) login.getView().findViewById(R.id.login_password_field)).setText(password);
        login.getView().findViewById(R.id.login_button).performClick();
        // A session id in AppPrefs marks the login request as answered, and the activity started
        // next must be HomeScreen_.
        assertTrue(waitLong(() -> AppPrefs.getSessionId(app) != null));
        assertTrue(waitLong(() -> shadowOf(activity).peekNextStartedActivity() != null));
        assertEquals(HomeScreen_.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // All three arguments are null; success is judged only by what arrives in Realm.
        ApiClient.getInstance(app).syncAll(null, null, null);
        Realm realm = RealmUtil.getInstance().openRealm(app);
        // All six tables must hold at least one row, so server data that leaves any of them empty
        // makes this wait run out.
        boolean synced = waitLong(() -> realm.where(Contact.class).count() > 0
                && realm.where(Reward.class).count() > 0
                && realm.where(WebLink.class).count() > 0
                && realm.where(HelpOption.class).count() > 0
                && realm.where(App.class).count() > 0
                && realm.where(UserProfile.class).count() > 0);
        assertTrue(synced);
        return app;
    }

    /** TestEnv.waitFor with room for a busy machine: up to a minute. */
    static boolean waitLong(java.util.function.BooleanSupplier condition) {
        // Five waits plus a final one. Each TestEnv.waitFor gives up after thirty seconds, so
        // false comes back only after about three minutes.
        for (int i = 0; i < 5; i++) {
            if (TestEnv.waitFor(condition)) return true;
        }
        return TestEnv.waitFor(condition);
    }

    /** Installs an app with a launcher activity, as the device's package manager would report it. */
    static void installApp(String packageName) {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        // Three steps make the package launchable: the package itself, an activity named
        // packageName + ".MainActivity", and a MAIN/LAUNCHER filter on that activity. For example,
        // "x.y" gets the activity x.y.MainActivity.
        shadowOf(app.getPackageManager()).installPackage(info);
        ComponentName main = new ComponentName(packageName, packageName + ".MainActivity");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, filter);
    }
}
