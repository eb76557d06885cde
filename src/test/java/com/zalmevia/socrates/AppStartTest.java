/*
 * Checks the app's cold start under Robolectric: the application class built from the manifest,
 * the launcher intent resolving to InitialActivity, and which screen that activity picks from the
 * stored session and the intent's extras. Each test launches through launch and then inspects the
 * fragment container, the next started activity or the session left in AppPrefs. With no session
 * the login form shows, a saved session forwards to home, and the not-supported extra shows info
 * and clears the session. The first test also walks the window's view tree with collectTexts,
 * prints the visible texts and renders the screen to a PNG file.
 */
package com.zalmevia.socrates;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import org.robolectric.RuntimeEnvironment;

import app.screens.InfoFragment;
import app.screens.LoginFragment;
import com.zalmevia.socrates.api.AppPrefs;
import com.zalmevia.socrates.updater.UpdateService;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlarmManager;

/**
 * The app's start: SocratesApp from the manifest, the launcher opening InitialActivity. Run alone
 * (README) it is the start command: it prints what the screen shows and saves a picture of it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest extends AppTest {

    /**
     * setup() drives the activity through create, start, resume and visible, so the fragment is
     * attached and its views are inflated and laid out before any isShown check.
     */
    private static InitialActivity launch(Intent intent) {
        return Robolectric.buildActivity(InitialActivity.class, intent).setup().get();
    }

    @Test
    public void launcherOpensTheLoginForm() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Confirms the manifest's application class is the one Robolectric built, so its startup
        // work has already run before each test.
        assertTrue(context instanceof SocratesApp);
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertNotNull(launcher);
        // The launch intent comes from the package manager's reading of the manifest, so this
        // fails if the launcher category moves to another activity.
        assertEquals(InitialActivity.class.getName(), launcher.getComponent().getClassName());

        InitialActivity activity = launch(launcher);
        Fragment shown = activity.getSupportFragmentManager().findFragmentById(R.id.container);
        assertTrue(shown instanceof LoginFragment);
        View login = shown.getView();
        // isShown is true only when this view and every ancestor are visible and attached, so a
        // hidden parent layout fails these checks too.
        assertTrue(login.findViewById(R.id.login_username_field).isShown());
        assertTrue(login.findViewById(R.id.login_password_field).isShown());
        assertTrue(login.findViewById(R.id.login_institution_field).isShown());
        assertTrue(login.findViewById(R.id.login_button).isShown());
        assertTrue(login.findViewById(R.id.auth_code_link).isShown());
        assertTrue(login.findViewById(R.id.reset_password_link).isShown());

        // The decor view is the window's root, so the dump and the picture include the window's
        // own bars as well as the fragment.
        View root = activity.getWindow().getDecorView();
        List<String> texts = new ArrayList<>();
        collectTexts(root, texts);
        System.out.println("Screen: " + activity.getClass().getSimpleName());
        for (String text : texts) {
            System.out.println("  " + text);
        }
        // createBitmap rejects a width or height of zero, so an unmeasured root still yields a
        // one-by-one picture instead of an exception.
        Bitmap picture = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1),
                Bitmap.Config.ARGB_8888);
        // Real pixels come out only because the class runs in native graphics mode.
        root.draw(new Canvas(picture));
        // The relative path resolves against the working directory, so the target directory must
        // exist there or the stream throws.
        try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: target/start-screen.png");
    }

    @Test
    public void storedSessionForwardsToHome() {
        Context context = RuntimeEnvironment.getApplication();
        // A session saved before launch makes InitialActivity skip the login form; the last two
        // session fields are left null.
        AppPrefs.saveSession(context, "s-1", "1001", "u-1001", "Alice", null, null);
        InitialActivity activity = launch(new Intent(context, InitialActivity.class));
        // getNextStartedActivity returns the first start recorded, so the forward to home must be
        // the first activity the start screen opens.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(HomeScreen_.class.getName(), next.getComponent().getClassName());
        // isFinishing shows the start screen finished itself after forwarding.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void notSupportedShowsInfoAndDropsTheSession() {
        Context context = RuntimeEnvironment.getApplication();
        AppPrefs.saveSession(context, "s-1", "1001", "u-1001", "Alice", null, null);
        Intent intent = new Intent(context, InitialActivity.class)
                .putExtra("com.zalmevia.socrates.not_supported", true);
        InitialActivity activity = launch(intent);
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof InfoFragment);
        // The stored session id is gone after this launch, so a later start would show the login
        // form rather than forward to home.
        assertEquals(null, AppPrefs.getSessionId(context));
    }

    @Test
    public void startedAppSetsTheDailyUpdateAlarm() {
        Context context = RuntimeEnvironment.getApplication();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
        // Exactly one alarm is expected, scheduled by the application at startup before any test
        // code ran; a second registration would fail here.
        assertEquals(1, alarms.getScheduledAlarms().size());
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getScheduledAlarms().get(0);
        // The alarm must repeat with a one-day interval.
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
        // When it goes off, the receiver starts the update check.
        alarms.fireAlarm(alarm);
        // The service start may be recorded after fireAlarm returns, so the test polls; peek
        // leaves the intent queued for the next line to take.
        assertTrue(TestEnv.waitFor(() -> shadowOf((android.app.Application) context).peekNextStartedService() != null));
        assertEquals(UpdateService.class.getName(),
                shadowOf((android.app.Application) context).getNextStartedService().getComponent().getClassName());
    }

    /**
     * Depth-first walk that skips a hidden view and its whole subtree, adding each shown
     * TextView's text in layout order; buttons count because they are TextViews.
     */
    private static void collectTexts(View view, List<String> texts) {
        if (!view.isShown()) return;
        if (view instanceof TextView) {
            TextView t = (TextView) view;
            CharSequence text = t.getText();
            // Only an empty EditText falls back to its hint, bracketed to tell it from typed text;
            // an empty plain TextView adds nothing.
            if (text.length() == 0 && view instanceof EditText && t.getHint() != null) {
                text = "[" + t.getHint() + "]";
            }
            if (text.length() > 0) texts.add(text.toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), texts);
            }
        }
    }
}
