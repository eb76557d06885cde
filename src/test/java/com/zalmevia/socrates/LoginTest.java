/*
 * Drives the login form in InitialActivity against the test server and checks what a login leaves
 * behind: the next started screen, the session and user id in AppPrefs, and the alert on failure.
 * loginWith fills and submits the form and returns at once, so each test waits for the outcome
 * itself. The last test skips the form: it stores a session the server does not know and makes one
 * API call, to show that the client itself sends the user back to login.
 */
package com.zalmevia.socrates;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.zalmevia.socrates.api.ApiClient;
import com.zalmevia.socrates.api.AppPrefs;
import com.zalmevia.socrates.realm.models.UserProfile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J1: log in on the login form against the back-end stand-in; and the session-expired path. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest extends AppTest {

    private static InitialActivity loginWith(String institution, String user, String password) {
        InitialActivity activity = Robolectric.buildActivity(InitialActivity.class).setup().get();
        // The login form is the fragment in the container.
        Fragment login = activity.getSupportFragmentManager().findFragmentById(R.id.container);
        ((EditText) login.getView().findViewById(R.id.login_institution_field)).setText(institution);
        ((EditText) login.getView().findViewById(R.id.login_username_field)).setText(user);
        ((EditText) login.getView().findViewById(R.id.login_password_field)).setText(password);
        Button button = login.getView().findViewById(R.id.login_button);
        // Asserted before the click, so a form that disabled the button fails here instead of the
        // click quietly doing nothing.
        assertTrue(button.isEnabled());
        button.performClick();
        return activity;
    }

    @Test
    public void goodCredentialsStoreTheSessionAndOpenHome() {
        InitialActivity activity = loginWith("demo", "alice", "secret1");
        assertTrue(TestEnv.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null));
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(HomeScreen_.class.getName(), home.getComponent().getClassName());
        // The stored session must equal the one the server issued for alice, and the stored user
        // id must be 1001.
        assertEquals(TestEnv.server.sessionOf("alice"), AppPrefs.getSessionId(activity));
        assertEquals("1001", AppPrefs.getUserId(activity));
    }

    @Test
    public void wrongPasswordShowsTheServersMessageAndSavesNoSession() {
        InitialActivity activity = loginWith("demo", "alice", "wrong");
        assertTrue(TestEnv.waitFor(() -> activity.getSupportFragmentManager()
                .findFragmentByTag("fragment_alertdialog") != null));
        DialogFragment alert = (DialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("fragment_alertdialog");
        assertEquals(activity.getString(R.string.message_login_failed), alert.getArguments().getCharSequence("title"));
        // Reads the newest login submission, since earlier tests may have logged in too.
        assertEquals("104", TestEnv.server.submissions("login").get(TestEnv.server.submissions("login").size() - 1).get("_result"));
        assertNull(AppPrefs.getSessionId(activity));
        // No session is stored and no screen is started, so the form stays.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void emptyPasswordKeepsTheLoginButtonOff() {
        InitialActivity activity = Robolectric.buildActivity(InitialActivity.class).setup().get();
        // Only the username and an empty password are entered here.
        Fragment login = activity.getSupportFragmentManager().findFragmentById(R.id.container);
        ((EditText) login.getView().findViewById(R.id.login_username_field)).setText("alice");
        ((EditText) login.getView().findViewById(R.id.login_password_field)).setText("");
        assertFalse(login.getView().findViewById(R.id.login_button).isEnabled());
    }

    @Test
    public void unknownSessionOnAnyCallReturnsToLoginWithTheMessage() {
        Application app = RuntimeEnvironment.getApplication();
        // Stores a session id the server never issued, with user id 1001, as if a login had
        // happened.
        AppPrefs.saveSession(app, "no-such-session", "1001", "u-1001", "Alice", null, null);
        // Both callbacks do nothing; the test watches only for the return to login.
        ApiClient.getInstance(app).getUserProfile(new ApiClient.Callback<UserProfile>() {
            @Override
            public void onSuccess(UserProfile data) {
            }

            @Override
            public void onError(ApiClient.ErrorType type, String message) {
            }
        });
        // The login screen is started from the application, so the application's shadow holds the
        // intent.
        assertTrue(TestEnv.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null));
        Intent back = shadowOf(app).getNextStartedActivity();
        assertEquals(InitialActivity.class.getName(), back.getComponent().getClassName());
        assertTrue(back.hasExtra("com.zalmevia.socrates.session_expired"));
        assertNull(AppPrefs.getSessionId(app));
    }
}
