/*
 * Exercises sign-in through an OpenID provider served by TestEnv's server, with AppAuth's
 * AuthorizationManagementActivity handling the browser step. Each test opens the sign-in screen
 * through InitialActivity with the auth_logout extra and waits until discovery has produced a
 * pending request. openBrowser then taps retry and captures the request the fragment starts for a
 * result. Tests complete that request by hand, in one of three ways: feeding back a cancel,
 * driving the real redirect through the provider's HTTP endpoint, or calling LoginTokenCallback
 * with no token. Outcomes are read from the server's recorded submissions, AppPrefs and the
 * activities' started-intent queues.
 */
package com.zalmevia.socrates;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.zalmevia.socrates.api.AppPrefs;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;

import net.openid.appauth.AuthorizationManagementActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import app.screens.AuthFragment;
import app.screens.LoginTokenCallback;

/** J2: sign in through the OpenID provider (stand-in) and token_login, ending on home; a cancel in
 *  the browser and a token_login without the provider's token. */
@RunWith(RobolectricTestRunner.class)
public class OpenIdLoginTest extends AppTest {

    @BeforeClass
    public static void backEnd() {
        // The provider names itself by the issuer the app is configured with.
        TestEnv.server().setIssuer("https://auth.app.example/auth/realms/app");
    }

    @Before
    public void setUp() {
        // Installed before every test because Robolectric rebuilds the package manager for each
        // test, and AppAuth needs a browser package to open the authorization page.
        installBrowser();
    }

    /** A web browser as a phone reports it: an activity taking every http and https link. */
    private static void installBrowser() {
        PackageInfo browser = new PackageInfo();
        browser.packageName = "org.example.browser";
        // AppAuth reads a browser package's signatures when describing it, so the package carries
        // one.
        browser.signatures = new Signature[] {new Signature("0102")};
        org.robolectric.shadows.ShadowPackageManager pm =
                shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        pm.installPackage(browser);
        ComponentName activity = new ComponentName("org.example.browser", "org.example.browser.Main");
        pm.addActivityIfNotPresent(activity);
        // The filter matches the query AppAuth uses to find browsers: VIEW with BROWSABLE, for
        // http and https.
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_BROWSABLE);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("http");
        filter.addDataScheme("https");
        pm.addIntentFilterForActivity(activity, filter);
    }

    /** The sign-in screen, reached through InitialActivity's auth_logout extra, once discovery has built the request. */
    private static AuthFragment openSignIn() {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), InitialActivity.class)
                .putExtra("com.zalmevia.socrates.auth_logout", true);
        // The auth_logout extra routes InitialActivity to AuthFragment in the container rather
        // than to the login form.
        InitialActivity activity = Robolectric.buildActivity(InitialActivity.class, start).setup().get();
        AuthFragment auth = (AuthFragment) activity.getSupportFragmentManager().findFragmentById(R.id.container);
        // Both conditions matter: retry only opens the browser once a pending request exists, and
        // the empty layout holding the retry button must be shown.
        assertTrue(TestEnv.waitFor(() -> auth.authManager.pendingRequest.get() != null
                && auth.emptyLayout.getVisibility() == View.VISIBLE));
        return auth;
    }

    /** Taps retry, which opens the provider's page in the browser; returns that request. */
    private static ShadowActivity.IntentForResult openBrowser(AuthFragment auth) {
        auth.getView().findViewById(R.id.auth_retry).performClick();
        // The authorization starts for a result; its intent is kept so the tests can deliver the
        // result back under the same request.
        ShadowActivity.IntentForResult management = shadowOf(auth.getActivity()).getNextStartedActivityForResult();
        assertNotNull(management);
        // The same start also sits in the plain started-activity queue; draining it lets later
        // peeks see only newer starts, such as home.
        shadowOf(auth.getActivity()).getNextStartedActivity();
        return management;
    }

    @Test
    public void cancellingInTheBrowserShowsTheAccountPrompt() {
        AuthFragment auth = openSignIn();
        ShadowActivity.IntentForResult management = openBrowser(auth);
        // RESULT_CANCELED with no data is how the management activity reports the user closing the
        // browser.
        shadowOf(auth.getActivity()).receiveResult(management.intent, Activity.RESULT_CANCELED, null);
        assertEquals(View.VISIBLE, auth.getActivity().findViewById(R.id.login_account_prompt).getVisibility());
    }

    @Test
    public void tokenLoginWithoutAnAccessTokenIsRefusedAndSignsOut() {
        AuthFragment auth = openSignIn();
        Activity activity = auth.getActivity();
        // The step after a token exchange, with no access token stored: the server refuses it.
        int before = TestEnv.server.submissions("token_login").size();
        // Calls the completion as a token exchange would, with a null response and a null
        // exception; the callback then sends token_login with no access token.
        new LoginTokenCallback(auth, null).onTokenRequestCompleted(null, null);
        assertTrue(TestEnv.waitFor(() -> TestEnv.server.submissions("token_login").size() > before));
        // The server records "104" as the result of this token_login.
        assertEquals("104", TestEnv.server.submissions("token_login").get(before).get("_result"));
        // The error shows on main_layout and the app signs out at the provider, never reaching home.
        assertTrue(TestEnv.waitFor(() -> shadowOf(activity).peekNextStartedActivityForResult() != null));
        assertTrue(shadowOf(activity).getNextStartedActivityForResult().intent.getData().getPath().endsWith("/logout"));
        assertEquals("Invalid or expired token", ((TextView) activity.findViewById(
                com.google.android.material.R.id.snackbar_text)).getText().toString());
        // The stored session is cleared, so the user is not left signed in.
        assertNull(AppPrefs.getSessionId(activity));
    }

    @Test
    public void signInWithTheProviderLogsInThroughTokenLoginAndOpensHome() throws Exception {
        AuthFragment auth = openSignIn();
        InitialActivity activity = (InitialActivity) auth.getActivity();
        ShadowActivity.IntentForResult management = openBrowser(auth);

        // The browser's part: open the authorization page, which redirects to the app with a code.
        ActivityController<AuthorizationManagementActivity> tab =
                Robolectric.buildActivity(AuthorizationManagementActivity.class, management.intent).setup();
        // Given the request intent, the management activity starts the browser with the
        // authorization URL, which is taken from the started intent.
        Uri page = shadowOf(tab.get()).getNextStartedActivity().getData();
        // login_hint picks the user the provider signs in as, demo/bob here; disabling redirects
        // keeps the Location header readable instead of following it.
        HttpURLConnection conn = (HttpURLConnection) new URL(page + "&login_hint=demo/bob").openConnection();
        conn.setInstanceFollowRedirects(false);
        Uri redirect = Uri.parse(conn.getHeaderField("Location"));
        // The redirect must target the app's custom scheme and carry an authorization code.
        assertTrue(redirect.toString().startsWith("com.example.app:/oauth2redirect?code="));
        // The response intent arrives as a new intent, and pause then resume lets the management
        // activity process it in onResume and finish with RESULT_OK.
        tab.newIntent(AuthorizationManagementActivity.createResponseHandlingIntent(activity, redirect));
        tab.pause().resume();
        assertEquals(Activity.RESULT_OK, shadowOf(tab.get()).getResultCode());
        // The management activity's result goes back to InitialActivity under the original request
        // intent, which starts the token exchange and then token_login.
        shadowOf(activity).receiveResult(management.intent, Activity.RESULT_OK, shadowOf(tab.get()).getResultIntent());

        assertTrue(TestEnv.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null));
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(HomeScreen_.class.getName(), home.getComponent().getClassName());
        // The session and institution stored afterwards must be bob's and demo's.
        assertEquals(TestEnv.server.sessionOf("bob"), AppPrefs.getSessionId(activity));
        assertEquals("demo", AppPrefs.getLoginInstitution(activity));
        // token_login carried bob's access token from the stored AuthState; the server logged in its user.
        List<Map<String, String>> tokenLogins = TestEnv.server.submissions("token_login");
        assertEquals("bob", tokenLogins.get(tokenLogins.size() - 1).get("_user"));
    }
}
