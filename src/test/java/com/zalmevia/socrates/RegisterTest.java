/*
 * Robolectric tests that drive InitialActivity through the login form's links and check what the
 * test server records. Submitting an auth code should lead to RegisterFragment. Filling and
 * submitting that form should post register_user, start HomeScreen_ and store the new session,
 * after which the same credentials log in again. TestEnv.server keeps submissions by request name,
 * so each test counts them before a click and waits for the count to grow, or reads the newest
 * entry. Other tests cover a failed code, a gallery photo that is cropped and uploaded, and the
 * reset-password page in WebActivity_.
 */
package com.zalmevia.socrates;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.Map;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.theartofdev.edmodo.cropper.CropImageActivity;
import com.zalmevia.socrates.api.AppPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import app.screens.RegisterFragment;

/** J3: register with an auth code (and a gallery photo), then log in as the new user; J4: the
 *  reset-password link. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest extends AppTest {

    /**
     * Returns whatever fragment currently occupies R.id.container, which is null before any
     * fragment is attached, so callers check getView() before using it.
     */
    private static Fragment shown(InitialActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /**
     * Casts without checking, so an id that is not an EditText throws ClassCastException.
     */
    private static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    /** Opens the auth-code screen from the login form's link and submits the code. */
    private static InitialActivity submitAuthCode(String code) {
        // setup() runs the activity through create, start and resume, so the first fragment's view
        // already exists for the click below.
        InitialActivity activity = Robolectric.buildActivity(InitialActivity.class).setup().get();
        shown(activity).getView().findViewById(R.id.auth_code_link).performClick();
        // The wait's result is not checked here, so if the code field never appears the failure
        // shows up on the following lines instead.
        TestEnv.waitFor(() -> shown(activity).getView() != null
                && shown(activity).getView().findViewById(R.id.edittext_auth_code) != null);
        View form = shown(activity).getView();
        type(form, R.id.edittext_auth_code, code);
        // Returns right after the click without waiting for a reply; each caller waits for the
        // outcome it expects.
        form.findViewById(R.id.v2_auth_btn).performClick();
        return activity;
    }

    /** Fills the registration form for a new user of institution demo. */
    private static void fill(View form, String user, String firstName, String lastName) {
        type(form, R.id.et_fr_username, user);
        type(form, R.id.et_fr_firstname, firstName);
        type(form, R.id.et_fr_lastname, lastName);
        type(form, R.id.et_fr_email, user + "@demo.example");
        // Both password fields get the same value, and the second login in the first test types it
        // again.
        type(form, R.id.et_fr_password, "Tr0ub4dor&3x");
        type(form, R.id.et_fr_confirm_password, "Tr0ub4dor&3x");
    }

    @Test
    public void validAuthCodeRegistersAUserWhoCanThenLogIn() {
        InitialActivity activity = submitAuthCode("DEMO1234");
        assertTrue(TestEnv.waitFor(() -> shown(activity) instanceof RegisterFragment
                && shown(activity).getView() != null));
        View form = shown(activity).getView();
        assertEquals("demo", ((android.widget.TextView) form.findViewById(R.id.ev_login_institution)).getText().toString());
        fill(form, "erin", "Erin", "Walsh");
        // Counting profile fetches before the click lets the wait below see a new request rather
        // than one left by an earlier test.
        int profiles = TestEnv.server.submissions("get_user_profile").size();
        form.findViewById(R.id.btn_login_submit).performClick();

        assertTrue(TestEnv.waitFor(() -> TestEnv.server.submissions("get_user_profile").size() > profiles));
        // peekNextStartedActivity leaves the intent queued, so getNextStartedActivity on the next
        // line can still take it.
        assertTrue(TestEnv.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null));
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(HomeScreen_.class.getName(), home.getComponent().getClassName());
        // The default is false, so the check fails when the extra is missing as well as when it is
        // false.
        assertTrue(home.getBooleanExtra("com.zalmevia.socrates.complete_profile", false));
        List<Map<String, String>> registered = TestEnv.server.submissions("register_user");
        // The newest register_user entry is the one from this test's click.
        assertEquals("ok", registered.get(registered.size() - 1).get("_result"));
        assertEquals(TestEnv.server.sessionOf("erin"), AppPrefs.getSessionId(activity));

        // Clearing the stored session means the session checked at the end must come from the
        // login, not from the registration.
        AppPrefs.saveSession(activity, null, null, null, null, null, null);
        // A new activity opens on the login form, so its fields can be typed into directly.
        InitialActivity again = Robolectric.buildActivity(InitialActivity.class).setup().get();
        View login = shown(again).getView();
        type(login, R.id.login_institution_field, "demo");
        type(login, R.id.login_username_field, "erin");
        type(login, R.id.login_password_field, "Tr0ub4dor&3x");
        int logins = TestEnv.server.submissions("login").size();
        login.findViewById(R.id.login_button).performClick();
        assertTrue(TestEnv.waitFor(() -> TestEnv.server.submissions("login").size() > logins));
        assertTrue(TestEnv.waitFor(() -> shadowOf(again).peekNextStartedActivity() != null));
        assertEquals(HomeScreen_.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        assertEquals(TestEnv.server.sessionOf("erin"), AppPrefs.getSessionId(again));
    }

    @Test
    public void anAddressWithAHyphenInALaterDomainLabelIsSubmitted() {
        InitialActivity activity = submitAuthCode("DEMO1234");
        assertTrue(TestEnv.waitFor(() -> shown(activity) instanceof RegisterFragment
                && shown(activity).getView() != null));
        View form = shown(activity).getView();
        fill(form, "gwen", "Gwen", "Lowe");
        // Replaces the address that fill() set, putting a hyphen in a label after the first dot.
        type(form, R.id.et_fr_email, "gwen@mail.my-clinic.example");
        int before = TestEnv.server.submissions("register_user").size();
        form.findViewById(R.id.btn_login_submit).performClick();

        // Waiting on the register_user count confirms the form sent the request with this address.
        assertTrue(TestEnv.waitFor(() -> TestEnv.server.submissions("register_user").size() > before));
        List<Map<String, String>> registered = TestEnv.server.submissions("register_user");
        assertEquals("gwen@mail.my-clinic.example", registered.get(registered.size() - 1).get("email"));
        assertEquals("ok", registered.get(registered.size() - 1).get("_result"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void galleryPhotoIsCroppedPreviewedAndUploadedWithTheRegistration() throws Exception {
        // A photo in the gallery, and a phone with a camera (the avatar's picker asks for one).
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "holiday.png");
        // An 800 by 600 solid blue image, saved as PNG, where the quality argument has no effect
        // because PNG is lossless.
        Bitmap picture = Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Reports a camera on the device before the activity starts, as the avatar picker
        // requires.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature("android.hardware.camera", true);
        InitialActivity activity = submitAuthCode("DEMO1234");
        assertTrue(TestEnv.waitFor(() -> shown(activity) instanceof RegisterFragment
                && shown(activity).getView() != null));
        RegisterFragment register = (RegisterFragment) shown(activity);

        // Avatar, then "Gallery"; the gallery hands back the photo, which goes to the cropper.
        register.avatarView.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        // List item 1 of the picker dialog is the gallery choice, which should start a GET_CONTENT
        // request for a result.
        ShadowActivity.IntentForResult gallery = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.intent.getAction());
        // Returns the photo's file Uri as the gallery's answer, after which the fragment is
        // expected to start the cropper.
        shadowOf(activity).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        ShadowActivity.IntentForResult crop = shadowOf(activity).getNextStartedActivityForResult();
        // Runs the real cropper with the intent it was given and waits until it finishes by
        // itself.
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, crop.intent).setup().get();
        assertTrue(TestEnv.waitFor(cropper::isFinishing));
        // Sends the cropper's own result code and data back to the activity, as if the cropper
        // screen had closed.
        shadowOf(activity).receiveResult(crop.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        Bitmap preview = ((BitmapDrawable) register.avatarView.getDrawable()).getBitmap();
        // Integer division gives an expected preview width of 62 pixels.
        assertEquals(500 / 8, preview.getWidth());

        View form = register.getView();
        fill(form, "fern", "Fern", "Ortiz");
        form.findViewById(R.id.btn_login_submit).performClick();
        // get(0) below reads the first upload recorded once any has arrived.
        assertTrue(TestEnv.waitFor(() -> !TestEnv.server.submissions("upload_profile_image").isEmpty()));
        Map<String, String> upload = TestEnv.server.submissions("upload_profile_image").get(0);
        assertEquals("fern", upload.get("_user"));
        assertEquals("ok", upload.get("_result"));
        // The size the server received must equal the byte length of the file that photoUri points
        // to.
        assertEquals(String.valueOf(new File(register.photoUri.getPath()).length()), upload.get("image.size"));
    }

    @Test
    public void unknownAuthCodeShowsTheServersMessageAndStaysOnTheCodeScreen() {
        InitialActivity activity = submitAuthCode("NOPE0000");
        // The server's error is shown in a DialogFragment under the tag "fragment_alertdialog";
        // its text is read from the fragment's arguments.
        assertTrue(TestEnv.waitFor(() -> activity.getSupportFragmentManager()
                .findFragmentByTag("fragment_alertdialog") != null));
        DialogFragment alert = (DialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("fragment_alertdialog");
        assertEquals("Unknown authorisation code", alert.getArguments().getCharSequence("message").toString());
        assertEquals(activity.getString(R.string.auth_title), alert.getArguments().getCharSequence("title").toString());
        assertTrue(shown(activity) instanceof app.screens.AuthCodeFragment);
        // A rejected code must not be saved under key_auth_code.
        assertNull(AppPrefs.getPrefs(activity).getString("key_auth_code", null));
    }

    @Test
    public void resetLinkOpensTheResetPageInTheWebScreen() {
        // The reset link sits on the login form, the first fragment shown.
        InitialActivity activity = Robolectric.buildActivity(InitialActivity.class).setup().get();
        shown(activity).getView().findViewById(R.id.reset_password_link).performClick();
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebActivity_.class.getName(), web.getComponent().getClassName());
        // WebActivity_ is built from the exact intent the link started, so any URL data in it
        // reaches the page.
        WebActivity_ page = Robolectric.buildActivity(WebActivity_.class, web).setup().get();
        android.webkit.WebView view = findWebView(page.getWindow().getDecorView());
        // Robolectric's WebView shadow does not load anything; it only records the last URL passed
        // to it.
        assertEquals(TestEnv.server.baseUrl() + "/reset_password", shadowOf(view).getLastLoadedUrl());
        // Reload stays on the same page.
        shadowOf(page).clickMenuItem(R.id.menu_reload);
        // After the reload menu item the recorded URL must still be the reset page.
        assertEquals(TestEnv.server.baseUrl() + "/reset_password", shadowOf(view).getLastLoadedUrl());
    }

    /**
     * Depth-first search that returns the first WebView found among children in order, or null
     * when the tree has none.
     */
    private static android.webkit.WebView findWebView(View v) {
        if (v instanceof android.webkit.WebView) return (android.webkit.WebView) v;
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                android.webkit.WebView w = findWebView(((android.view.ViewGroup) v).getChildAt(i));
                if (w != null) return w;
            }
        }
        return null;
    }
}
