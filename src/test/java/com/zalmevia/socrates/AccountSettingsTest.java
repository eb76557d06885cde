/*
 * Runs each account and security screen under Robolectric after logging in through the real login
 * form and fetching the profile. Each test then checks what the screen shows and what the test
 * server recorded. loginAndSync drains earlier started-activity intents, so each later
 * getNextStartedActivity sees only what the test triggered. PIN timing is driven by idling the
 * main looper for set durations, which moves the clock the lock code reads.
 */
package com.zalmevia.socrates;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.zalmevia.nfxutils.pinlockview.PinLockView;
import com.zalmevia.socrates.api.ApiClient;
import com.zalmevia.socrates.api.AppPrefs;
import com.zalmevia.socrates.realm.models.UserProfile;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import app.db.RealmUtil;
import app.prefs.PreferenceProvider;
import app.menu.MenuItemBase;
import app.screens.EditProfileFragment;
import app.screens.SettingsFragment2;
import app.ui2.PinlockState;
import at.favre.lib.crypto.bcrypt.BCrypt;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * J19-J23: privacy policy, settings, profile edit, password change and PIN lock, each started
 * on its own screen after a real login and profile sync against the back-end stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountSettingsTest extends AppTest {

    @After
    public void tearDown() {
        // The lock state is process-wide, like the other singletons.
        PinlockState.instance.listener = null;
        // Dropping listener, context and receiver releases the finished test's objects. Clearing
        // the three flags turns the lock off, so the next test does not begin locked.
        PinlockState.instance.context = null;
        PinlockState.instance.receiver = null;
        PinlockState.instance.enabled = PinlockState.instance.locked = PinlockState.instance.paused = false;
    }

    /** Logs in on the login form, then runs the app's profile sync so the profile (and policy) are stored. */
    private static Application loginAndSync(String institution, String user, String password) {
        // setup() takes the activity through create, start and resume, so the login fragment is
        // attached and its views exist.
        InitialActivity login = Robolectric.buildActivity(InitialActivity.class).setup().get();
        Fragment form = login.getSupportFragmentManager().findFragmentById(R.id.container);
        ((EditText) form.getView().findViewById(R.id.login_institution_field)).setText(institution);
        ((EditText) form.getView().findViewById(R.id.login_username_field)).setText(user);
        ((EditText) form.getView().findViewById(R.id.login_password_field)).setText(password);
        form.getView().findViewById(R.id.login_button).performClick();
        Application app = RuntimeEnvironment.getApplication();
        // Login finishes in the background: waitFor polls until the server has a session for the
        // user and the device stores that same id.
        assertTrue(TestEnv.waitFor(() -> TestEnv.server.sessionOf(user) != null
                && TestEnv.server.sessionOf(user).equals(AppPrefs.getSessionId(app))));
        AtomicBoolean synced = new AtomicBoolean();
        // onError is left empty, so a failed fetch never sets the flag and the waitFor below fails
        // the test.
        ApiClient.getInstance(app).getUserProfile(new ApiClient.Callback<UserProfile>() {
            @Override
            public void onSuccess(UserProfile data) {
                synced.set(true);
            }

            @Override
            public void onError(ApiClient.ErrorType type, String message) {
            }
        });
        assertTrue(TestEnv.waitFor(synced::get));
        // The login's own start of the home screen is not what these tests look at.
        while (shadowOf(app).getNextStartedActivity() != null) {
        }
        return app;
    }

    private static Map<String, String> last(String endpoint) {
        List<Map<String, String>> all = TestEnv.server.submissions(endpoint);
        // Submissions are kept in arrival order, so the last one is the newest. null means the
        // endpoint has not been called yet, which the waitFor conditions rely on.
        return all.isEmpty() ? null : all.get(all.size() - 1);
    }

    private static DialogFragment alert(FragmentActivity activity) {
        // Returns null until the screen shows its alert, which lets waitFor poll for it.
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("fragment_alertdialog");
    }

    /** Presses the keypad's digit buttons. */
    private static void type(PinLockView keypad, String digits) {
        for (char c : digits.toCharArray()) {
            // c - '0' is an int, boxed to Integer, so the digit keys must carry Integer tags.
            // Idling after each press lets work posted by the click run before the next digit,
            // including handling of the completed PIN.
            keypad.findViewWithTag(c - '0').performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void acceptingThePrivacyPolicyReachesTheServer() {
        Application app = loginAndSync("demo", "alice", "secret1");
        // The policy in force came with the profile reply.
        assertTrue(TestEnv.waitFor(() -> RealmUtil.getPrivacyPolicy(RealmUtil.openRealm(app)) != null));
        PrivacyPolicyActivity_ activity = Robolectric.buildActivity(PrivacyPolicyActivity_.class,
                new Intent().putExtra("com.zalmevia.socrates.hide_back", true)).setup().get();
        assertEquals(activity.getString(R.string.settings_pp_title), activity.titleView.getText().toString());
        // The accept request is sent in the background, so the test waits for a submission from
        // this user before checking its fields.
        activity.positiveButton.performClick();
        assertTrue(TestEnv.waitFor(() -> last("accept_privacy_policy") != null
                && "alice".equals(last("accept_privacy_policy").get("_user"))));
        assertEquals("3", last("accept_privacy_policy").get("policy_id"));
        assertEquals("ok", last("accept_privacy_policy").get("_result"));
        assertEquals(View.VISIBLE, activity.dateValue.getVisibility());
    }

    @Test
    public void decliningARequiredPolicyAsksAndItsCancelLogsOut() {
        Application app = loginAndSync("demo", "alice", "secret1");
        // The policy in force came with the profile reply.
        assertTrue(TestEnv.waitFor(() -> RealmUtil.getPrivacyPolicy(RealmUtil.openRealm(app)) != null));
        PrivacyPolicyActivity_ activity = Robolectric.buildActivity(PrivacyPolicyActivity_.class,
                new Intent().putExtra("com.zalmevia.socrates.hide_back", true)).setup().get();
        // Declining does not finish the screen; it only queues a confirmation dialog, which
        // appears once the looper is idled.
        activity.negativeButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment ask = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("fragment_options_dialog");
        // The dialog is recognised by its dialogTag argument and by its positive button text, the
        // override-policy label.
        assertEquals(200, ask.getArguments().getInt("dialogTag"));
        assertEquals(activity.getString(R.string.button_override_policy), ask.getArguments().getString("button_positive_text"));
        assertFalse(activity.isFinishing());
        // Its Cancel logs out.
        ((AlertDialog) ask.getDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The logout started by the dialog's negative button clears the stored session id in the
        // background, hence the wait.
        assertTrue(TestEnv.waitFor(() -> AppPrefs.getSessionId(app) == null));
    }

    @Test
    public void settingsRowsFollowTheProfileFlags() {
        loginAndSync("demo", "alice", "secret1");
        SettingsActivity_ activity = Robolectric.buildActivity(SettingsActivity_.class).setup().get();
        SettingsFragment2 list = (SettingsFragment2) activity.getSupportFragmentManager().findFragmentById(R.id.list_fragment);
        List<Integer> types = new ArrayList<>();
        // The row types are read from the adapter in display order.
        for (int i = 0; i < list.settingsAdapter.getCount(); i++) types.add(list.settingsAdapter.getItem(i).type);
        assertEquals(List.of(1, 4, 5, 6), types);
        assertEquals(View.VISIBLE, activity.logoutView.getVisibility());
        ListView rows = list.getListView();
        // performItemClick takes the view, the position and the id. Each getNextStartedActivity
        // removes the intent it returns, so the three checks match the three clicks in order.
        rows.performItemClick(rows, 1, 1);
        assertEquals(SecurityActivity_.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        rows.performItemClick(rows, 0, 0);
        assertEquals(ProfileActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        rows.performItemClick(rows, 2, 2);
        assertEquals(StorageManagementActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void hiddenProfileAndLogoutAreLeftOut() {
        loginAndSync("demo", "dave", "secret4");
        SettingsActivity_ activity = Robolectric.buildActivity(SettingsActivity_.class).setup().get();
        SettingsFragment2 list = (SettingsFragment2) activity.getSupportFragmentManager().findFragmentById(R.id.list_fragment);
        // This account's profile flags hide the profile row and logout: three rows remain, and the
        // first is type 4, which is second for the other account.
        assertEquals(3, list.settingsAdapter.getCount());
        assertEquals(4, list.settingsAdapter.getItem(0).type);
        assertEquals(View.GONE, activity.logoutView.getVisibility());
    }

    @Test
    public void profileEditIsSavedOnTheServer() {
        Application app = loginAndSync("demo", "bob", "secret2");
        ProfileActivity activity = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        EditProfileFragment edit = (EditProfileFragment) activity.currentFragment;
        edit.phoneInput.setText("+44 20 7946 0999");
        // The save button is polled because enabling may only happen after setText returns.
        assertTrue(TestEnv.waitFor(() -> edit.saveButton.isEnabled()));
        edit.saveButton.performClick();
        assertTrue(TestEnv.waitFor(() -> last("update_user_profile") != null
                && "bob".equals(last("update_user_profile").get("_user"))));
        assertEquals("ok", last("update_user_profile").get("_result"));
        // Checks the profile stored on the server, not only the request, so the value was accepted
        // and not merely sent.
        assertEquals("+44 20 7946 0999", TestEnv.server.profile("bob").get("phone").getAsString());
        // The app's own profile fetch sees the change.
        AtomicBoolean fetched = new AtomicBoolean();
        ApiClient.getInstance(app).getUserProfile(new ApiClient.Callback<UserProfile>() {
            @Override
            public void onSuccess(UserProfile data) {
                // The flag is set only when the fetched profile carries the new number, so a stale
                // profile also fails the wait.
                fetched.set("+44 20 7946 0999".equals(data.getPhone()));
            }

            @Override
            public void onError(ApiClient.ErrorType type, String message) {
            }
        });
        assertTrue(TestEnv.waitFor(fetched::get));
    }

    @Test
    public void leavingTheProfileWithUnsavedEditsAsks() {
        loginAndSync("demo", "alice", "secret1");
        ProfileActivity activity = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        EditProfileFragment edit = (EditProfileFragment) activity.currentFragment;
        edit.skypeInput.setText("alice.archer");
        assertTrue(TestEnv.waitFor(() -> edit.saveButton.isEnabled()));
        // Back with an unsaved edit must ask first: the screen stays open and no profile update
        // from this user reaches the server.
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment ask = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("fragment_options_dialog");
        assertEquals(650, ask.getArguments().getInt("dialogTag"));
        assertFalse(activity.isFinishing());
        assertTrue(TestEnv.server.submissions("update_user_profile").stream().noneMatch(m -> "alice".equals(m.get("_user"))));
    }

    @Test
    public void wrongCurrentPasswordShowsTheServersMessage() {
        loginAndSync("demo", "alice", "secret1");
        UpdatePasswordActivity activity = Robolectric.buildActivity(UpdatePasswordActivity.class).setup().get();
        activity.currentPasswordInput.setText("not-my-password");
        activity.newPasswordInput.setText("n3w-Passw0rd!");
        activity.confirmPasswordInput.setText("n3w-Passw0rd!");
        // All three fields are filled, so the submit button is enabled without waiting.
        assertTrue(activity.submitButton.isEnabled());
        activity.submitButton.performClick();
        assertTrue(TestEnv.waitFor(() -> alert(activity) != null));
        // The server's rejection code is recorded, and its message text appears unchanged in the
        // alert.
        assertEquals("153", last("update_user_password").get("_result"));
        assertEquals("The current password is wrong", String.valueOf(alert(activity).getArguments().get("message")));
        assertFalse(activity.isFinishing());
        // "Forgot" opens the reset page in the app's web screen.
        activity.forgotPasswordLink.performClick();
        Intent web = shadowOf(activity).getNextStartedActivity();
        // The reset page opens in the app's own web screen, with the address passed as an extra.
        assertEquals(WebActivity_.class.getName(), web.getComponent().getClassName());
        assertEquals("https://go.app.example/reset_password", web.getStringExtra("com.zalmevia.socrates.url"));
    }

    @Test
    public void settingAFiveDigitPinStoresItsHashAndTheLockAsksForItAfterTheTimeout() {
        Application app = loginAndSync("demo", "dave", "secret4");
        // Security > PIN opens the setup screen for a result.
        ActivityController<SecurityActivity_> security = Robolectric.buildActivity(SecurityActivity_.class).setup();
        Fragment rows = security.get().getSupportFragmentManager().findFragmentById(R.id.list_fragment);
        ListView list = rows.getView().findViewById(android.R.id.list);
        // Position 1 on the security list is the PIN row. It starts the setup screen for a result,
        // which the test delivers by hand further down.
        list.performItemClick(list, 1, 1);
        Intent setPin = shadowOf(security.get()).getNextStartedActivity();
        assertEquals(SetPinActivity_.class.getName(), setPin.getComponent().getClassName());

        SetPinActivity_ pinSetup = Robolectric.buildActivity(SetPinActivity_.class, setPin).setup().get();
        // The same five digits are typed twice, to enter and then to confirm; after the second
        // entry the screen finishes.
        type(pinSetup.pinLockView, "13579");
        type(pinSetup.pinLockView, "13579");
        assertTrue(pinSetup.isFinishing());
        String hash = AppPrefs.getPrefs(app).getString("key_user_pin", null);
        // Only a bcrypt hash is stored under key_user_pin, so the typed digits are verified
        // against it instead of compared as text.
        assertTrue(BCrypt.verifyer().verify("13579".toCharArray(), hash).verified);
        // The setup screen's result is handed to the security screen explicitly; only then is the
        // PIN sent to the server.
        shadowOf(security.get()).receiveResult(setPin, Activity.RESULT_OK, shadowOf(pinSetup).getResultIntent());
        assertTrue(TestEnv.waitFor(() -> last("update_user_pin") != null && "dave".equals(last("update_user_pin").get("_user"))));
        assertEquals("13579", last("update_user_pin").get("pin"));

        // dave's profile asks for 5 digits. Away for longer than its threshold (3 s): coming back shows the lock.
        security.pause();
        // idleFor moves the looper clock forward 4 s while the screen is paused, past the 3 s
        // threshold.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        security.resume();
        Intent lock = shadowOf(security.get()).getNextStartedActivity();
        assertNotNull(lock);
        assertEquals(SocratesPinLockActivity.class.getName(), lock.getComponent().getClassName());

        SocratesPinLockActivity lockScreen = Robolectric.buildActivity(SocratesPinLockActivity.class, lock).setup().get();
        // One wrong PIN sets failedAttempts to 1, below the 3 grace attempts. The message shows
        // the plural for 3 - 1 = 2, and the screen stays open.
        type(lockScreen.pinView, "11111");
        assertEquals(1, lockScreen.failedAttempts);
        assertFalse(lockScreen.isFinishing());
        assertEquals(lockScreen.getResources().getQuantityString(R.plurals.pin_lock_attempts_left, 2, 2),
                lockScreen.messageView.getText().toString());
        // The right PIN clears the lock values and finishes with RESULT_OK.
        type(lockScreen.pinView, "13579");
        assertTrue(lockScreen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(lockScreen).getResultCode());
    }

    @Test
    public void pinLockStaysOffBeforeTheTimeout() {
        Application app = loginAndSync("demo", "dave", "secret4");
        // The PIN hash is written straight into the preferences with bcrypt cost 10, skipping the
        // setup screen.
        AppPrefs.getPrefs(app).new PrefsEditor().putString("key_user_pin",
                BCrypt.withDefaults().hashToString(10, "2468".toCharArray())).commit();
        ActivityController<SettingsActivity_> screen = Robolectric.buildActivity(SettingsActivity_.class).setup();
        screen.pause();
        // One second away is under the 3 s threshold, so resuming must start no activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        screen.resume();
        assertNull(shadowOf(screen.get()).getNextStartedActivity());
    }

    @Test
    public void shuttingDownAfterTheTimeoutLocksOnTheNextResume() {
        Application app = loginAndSync("demo", "dave", "secret4");
        AppPrefs.getPrefs(app).new PrefsEditor().putString("key_user_pin",
                BCrypt.withDefaults().hashToString(10, "13579".toCharArray())).commit();
        ActivityController<SettingsActivity_> screen = Robolectric.buildActivity(SettingsActivity_.class).setup();
        screen.pause();
        // Ten seconds away, then a shutdown broadcast: handling the shutdown records that the
        // timeout has already passed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        app.sendBroadcast(new Intent(Intent.ACTION_SHUTDOWN));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(PreferenceProvider.getPreferences(app).getBoolean("has_pin_timeout_fired", false));
        // After the reboot the boot clock starts again and the stored pause time no longer shows the time
        // away: the fired flag alone locks.
        PreferenceProvider.getPreferences(app).edit().putLong("TimeOut", SystemClock.elapsedRealtime()).commit();
        // Resuming must still start the lock screen, although TimeOut now shows no time away.
        screen.resume();
        assertEquals(SocratesPinLockActivity.class.getName(), shadowOf(screen.get()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aWrongPinLockoutPendingAtShutdownStillRunsAfterTheReboot() {
        Application app = loginAndSync("demo", "dave", "secret4");
        AppPrefs.getPrefs(app).new PrefsEditor().putString("key_user_pin",
                BCrypt.withDefaults().hashToString(10, "13579".toCharArray())).commit();
        ActivityController<SettingsActivity_> screen = Robolectric.buildActivity(SettingsActivity_.class).setup();
        screen.pause();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        screen.resume();
        Intent lock = shadowOf(screen.get()).getNextStartedActivity();
        // dave's profile allows 3 wrong PINs, then locks the keypad for 3 s.
        SocratesPinLockActivity lockScreen = Robolectric.buildActivity(SocratesPinLockActivity.class, lock).setup().get();
        // Three wrong PINs reach maxGraceAttempts: extra = 3 - 3 = 0, so lockout = 3000 << 0 =
        // 3000 ms.
        type(lockScreen.pinView, "11111");
        type(lockScreen.pinView, "11111");
        type(lockScreen.pinView, "11111");
        assertTrue(lockScreen.getLockoutRemaining() > 0);

        // Shutdown arrives while the 3 s lockout is still running.
        app.sendBroadcast(new Intent(Intent.ACTION_SHUTDOWN));
        shadowOf(Looper.getMainLooper()).idle();
        // The boot broadcast comes a minute into the new boot.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        // After 60 s the original end would be long past. A remaining value in (0, 3000] shows the
        // stored end was moved onto the new boot's clock with the unused wait kept.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();

        // A fresh lock screen reads the end and the failure count from preferences, as it would
        // after a real restart.
        SocratesPinLockActivity after = Robolectric.buildActivity(SocratesPinLockActivity.class, lock).setup().get();
        long remaining = after.getLockoutRemaining();
        assertTrue(remaining > 0 && remaining <= 3000);
        // The right PIN is ignored during the lockout because onPinEntered returns early, so the
        // screen stays open.
        type(after.pinView, "13579");
        assertFalse(after.isFinishing());
    }
}
