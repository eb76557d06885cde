/*
 * Launches menu tiles the way the home screen does: it builds an AppMenuItem and hands it to a
 * MenuItemLauncher on a plain AppCompatActivity. It then inspects the intent Robolectric recorded,
 * covering the in-app browser with values filled into the URL, partner apps started or offered for
 * install, and camera capture. The video-call tests instead open VideoCallActivity with a call id.
 * They check the page it loads or the error it shows, together with the get_call_access request
 * the server recorded. Every test first logs alice in with SignedInUser.loginAndSync.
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
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.Map;

import app.callbacks.MenuItemLauncher;
import app.db.RealmUtil;
import app.menu.AppMenuItem;
import app.menu.RadialAppMenu;

/**
 * J17 in-app browser, J27 partner apps, J28 camera shortcut (menu tiles as MenuItemLauncher starts
 * them) and J26 the video call.
 */
@RunWith(RobolectricTestRunner.class)
public class MenuLaunchTest extends AppTest {

    /**
     * The tile the home menu would make of a get_apps row (RadialAppMenu), tapped: HomeActivity2
     * hands it to a MenuItemLauncher, as here.
     */
    private static void tap(Activity home, String type, String data, String packageName) {
        // Only type, data and package name vary; the label is Tile and the other fields are null
        // or 0. Each call builds a new launcher over a fresh RadialAppMenu and a realm opened for
        // the host.
        AppMenuItem item = new AppMenuItem(home, "Tile", type, data, null, 0, null, 0, 0, packageName,
                home.getApplicationInfo());
        new MenuItemLauncher(home, new RadialAppMenu(home, new RelativeLayout(home)),
                RealmUtil.getInstance().openRealm(home)).launchMenuItem(item);
    }

    /** The screen the tile is on (the home screen itself is another issue's). */
    private static AppCompatActivity home() {
        // Hosts the launcher; started intents and dialogs are read from this activity.
        return Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    @Test
    public void aWebTileOpensTheBrowserWithTheUsersTokens() {
        SignedInUser.loginAndSync("demo", "alice", "secret1");
        AppCompatActivity home = home();
        String page = TestEnv.server().baseUrl() + "/pages/welcome.html";
        // The data holds two placeholders: {{health}} becomes 485 777 3456 and {{unknown}} becomes
        // empty. The loaded URL is therefore the page followed by ?nhs=485 777 3456&other=.
        tap(home, "web", page + "?nhs={{health}}&other={{unknown}}", null);

        Intent browser = shadowOf(home).getNextStartedActivity();
        assertEquals(WebActivityNew.class.getName(), browser.getComponent().getClassName());
        WebActivityNew web = Robolectric.buildActivity(WebActivityNew.class, browser).setup().get();
        assertEquals(page + "?nhs=485 777 3456&other=", shadowOf(web.webView).getLastLoadedUrl());
    }

    @Test
    public void partnerAppTilesStartTheAppOrOfferToInstallIt() {
        SignedInUser.loginAndSync("demo", "alice", "secret1");
        AppCompatActivity home = home();
        SignedInUser.installApp("org.example.partner");
        // Each entry of the extras array in the tile data becomes a string extra, so mode 1 is
        // read back from the started intent.
        tap(home, "ext", "{\"extras\":[{\"mode\":\"1\"}]}", "org.example.partner");
        Intent partner = shadowOf(home).getNextStartedActivity();
        assertEquals("org.example.partner", partner.getComponent().getPackageName());
        assertEquals(Intent.ACTION_VIEW, partner.getAction());
        assertEquals("1", partner.getStringExtra("mode"));

        // For a package that is not installed nothing starts. Instead an options dialog titled
        // title_package_error appears, carrying the package name as its data.
        tap(home, "ext", "", "org.example.missing");
        assertTrue(SignedInUser.waitLong(() -> home.getSupportFragmentManager().findFragmentByTag("fragment_options_dialog") != null));
        DialogFragment offer = (DialogFragment) home.getSupportFragmentManager().findFragmentByTag("fragment_options_dialog");
        assertEquals(home.getString(R.string.title_package_error), offer.getArguments().getString("title"));
        assertEquals("org.example.missing", offer.getArguments().getString("data"));
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void aPartnerAppWithNoLauncherStartsNothingAndFreesTheMenu() {
        SignedInUser.loginAndSync("demo", "alice", "secret1");
        AppCompatActivity home = home();
        // Registers a package with no activities, so it is installed but has nothing to launch.
        PackageInfo info = new PackageInfo();
        info.packageName = "org.example.nolauncher";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = "org.example.nolauncher";
        shadowOf(home.getPackageManager()).installPackage(info);
        SignedInUser.installApp("org.example.partner");
        // One launcher serves both taps, so the partner app starting on the second tap shows the
        // failed first launch left the launcher able to launch again.
        MenuItemLauncher launcher = new MenuItemLauncher(home, new RadialAppMenu(home, new RelativeLayout(home)),
                RealmUtil.getInstance().openRealm(home));
        launcher.launchMenuItem(new AppMenuItem(home, "Tile", "ext", "{\"extras\":[{\"mode\":\"1\"}]}", null, 0, null,
                0, 0, "org.example.nolauncher", home.getApplicationInfo()));
        assertNull(shadowOf(home).getNextStartedActivity());

        launcher.launchMenuItem(new AppMenuItem(home, "Tile", "ext", "", null, 0, null, 0, 0, "org.example.partner",
                home.getApplicationInfo()));
        assertEquals("org.example.partner", shadowOf(home).getNextStartedActivity().getComponent().getPackageName());
    }

    @Test
    public void theCameraTileTakesAPhotoIntoAnAppFile() {
        SignedInUser.loginAndSync("demo", "alice", "secret1");
        AppCompatActivity home = home();
        ComponentName camera = new ComponentName("org.example.camera", "org.example.camera.Capture");
        // The capture intent resolves only if some activity declares ACTION_IMAGE_CAPTURE with the
        // default category, so such a camera activity is registered first.
        shadowOf(home.getPackageManager()).addActivityIfNotPresent(camera);
        IntentFilter filter = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(home.getPackageManager()).addIntentFilterForActivity(camera, filter);
        tap(home, "camera", null, null);

        ShadowActivity.IntentForResult capture = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        // The photo is requested for a result with code 100 and written to a content URI of the
        // app's file provider.
        assertEquals(100, capture.requestCode);
        Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("com.zalmevia.socrates.fileprovider", output.getAuthority());
    }

    @Test
    public void aVideoCallOpensTheMeetingTheServerNames() {
        SignedInUser.loginAndSync("demo", "alice", "secret1");
        Intent call = new Intent(RuntimeEnvironment.getApplication(), VideoCallActivity.class)
                .putExtra("com.zalmevia.socrates.call_id", "701");
        VideoCallActivity activity = Robolectric.buildActivity(VideoCallActivity.class, call).setup().get();

        // Call id 701 must lead to room m-701 on the server's meeting page. The page loads only
        // after get_call_access answers, so the URL is waited for.
        String meeting = TestEnv.server().baseUrl() + "/pages/meeting.html?room=m-701";
        assertTrue(SignedInUser.waitLong(() -> meeting.equals(shadowOf(activity.webView).getLastLoadedUrl())));
        // The newest get_call_access submission must carry call id 701 and come from alice.
        Map<String, String> asked = TestEnv.server().submissions("get_call_access")
                .get(TestEnv.server().submissions("get_call_access").size() - 1);
        assertEquals("701", asked.get("call_id"));
        assertEquals("alice", asked.get("_user"));
    }

    @Test
    public void anUnknownCallShowsTheErrorAndLoadsNothing() {
        SignedInUser.loginAndSync("demo", "alice", "secret1");
        Intent call = new Intent(RuntimeEnvironment.getApplication(), VideoCallActivity.class)
                .putExtra("com.zalmevia.socrates.call_id", "nope");
        VideoCallActivity activity = Robolectric.buildActivity(VideoCallActivity.class, call).setup().get();
        assertTrue(SignedInUser.waitLong(() -> activity.getSupportFragmentManager().findFragmentByTag("fragment_alertdialog") != null));
        DialogFragment alert = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("fragment_alertdialog");
        assertEquals(activity.getString(R.string.video_call_error_message), alert.getArguments().getCharSequence("message"));
        // The server answers the unknown id with a result other than ok; the web view exists but
        // has never loaded a URL.
        assertEquals("110", TestEnv.server().submissions("get_call_access")
                .get(TestEnv.server().submissions("get_call_access").size() - 1).get("_result"));
        assertNotNull(activity.webView);
        assertNull(shadowOf(activity.webView).getLastLoadedUrl());
    }
}
