package com.zalmevia.socrates;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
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

import com.zalmevia.socrates.api.AppPrefs;

import java.net.HttpURLConnection;
import java.net.URL;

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

/** J2: sign in through the OpenID provider (stand-in) and token_login, ending on home. */
@RunWith(RobolectricTestRunner.class)
public class OpenIdLoginTest extends AppTest {

    @BeforeClass
    public static void backEnd() {
        // The provider names itself by the issuer the app is configured with.
        TestEnv.server().setIssuer("https://auth.app.example/auth/realms/app");
    }

    @Before
    public void setUp() {
        installBrowser();
    }

    /** A web browser as a phone reports it: an activity taking every http and https link. */
    private static void installBrowser() {
        PackageInfo browser = new PackageInfo();
        browser.packageName = "org.example.browser";
        browser.signatures = new Signature[] {new Signature("0102")};
        org.robolectric.shadows.ShadowPackageManager pm =
                shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        pm.installPackage(browser);
        ComponentName activity = new ComponentName("org.example.browser", "org.example.browser.Main");
        pm.addActivityIfNotPresent(activity);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_BROWSABLE);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("http");
        filter.addDataScheme("https");
        pm.addIntentFilterForActivity(activity, filter);
    }

    @Test
    public void signInWithTheProviderLogsInThroughTokenLoginAndOpensHome() throws Exception {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), InitialActivity.class)
                .putExtra("com.zalmevia.socrates.auth_logout", true);
        InitialActivity activity = Robolectric.buildActivity(InitialActivity.class, start).setup().get();
        AuthFragment auth = (AuthFragment) activity.getSupportFragmentManager().findFragmentById(R.id.container);
        assertTrue(TestEnv.waitFor(() -> auth.authManager.pendingRequest.get() != null
                && auth.emptyLayout.getVisibility() == View.VISIBLE));
        auth.getView().findViewById(R.id.auth_retry).performClick();
        ShadowActivity.IntentForResult management = shadowOf(activity).getNextStartedActivityForResult();
        assertNotNull(management);
        shadowOf(activity).getNextStartedActivity();

        // The browser's part: open the authorization page, which redirects to the app with a code.
        ActivityController<AuthorizationManagementActivity> tab =
                Robolectric.buildActivity(AuthorizationManagementActivity.class, management.intent).setup();
        Uri page = shadowOf(tab.get()).getNextStartedActivity().getData();
        HttpURLConnection conn = (HttpURLConnection) new URL(page + "&login_hint=demo/bob").openConnection();
        conn.setInstanceFollowRedirects(false);
        Uri redirect = Uri.parse(conn.getHeaderField("Location"));
        assertTrue(redirect.toString().startsWith("com.example.app:/oauth2redirect?code="));
        tab.newIntent(AuthorizationManagementActivity.createResponseHandlingIntent(activity, redirect));
        tab.pause().resume();
        assertEquals(Activity.RESULT_OK, shadowOf(tab.get()).getResultCode());
        shadowOf(activity).receiveResult(management.intent, Activity.RESULT_OK, shadowOf(tab.get()).getResultIntent());

        assertTrue(TestEnv.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null));
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(HomeScreen_.class.getName(), home.getComponent().getClassName());
        assertEquals(TestEnv.server.sessionOf("bob"), AppPrefs.getSessionId(activity));
        assertEquals("demo", AppPrefs.getLoginInstitution(activity));
    }
}
