package app.helpers;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.location.Location;
import android.util.Base64;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.zalmevia.socrates.R;
import com.zalmevia.socrates.SocratesApp;
import com.zalmevia.socrates.api.ApiClient;
import com.zalmevia.socrates.api.AppPrefs;
import com.zalmevia.socrates.realm.models.DocItem;
import com.zalmevia.socrates.util.NUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import app.ui2.DialogHelper;
import app.util.NetworkUtils;
import util.LogUtils;
import logging.Logger;

public final class AppUtils {

    public static final String tag = LogUtils.tagFor(AppUtils.class, new StringBuilder("Socrates::"));

    /**
     * Produces {"type":"point","position":{...}} with latitude, longitude, speed in m/s, altitude,
     * bearing, accuracy and time in ms. Returns "" if building the JSON fails.
     */
    public static String locationToJson(Location location) {
        try {
            JSONObject position = new JSONObject();
            position.put("lat", location.getLatitude());
            position.put("long", location.getLongitude());
            position.put("mps", location.getSpeed());
            position.put("alt", location.getAltitude());
            position.put("deg", location.getBearing());
            position.put("acc", location.getAccuracy());
            position.put("ts", location.getTime());
            JSONObject point = new JSONObject();
            point.put("type", "point");
            point.put("position", position);
            return point.toString();
        } catch (JSONException e) {
            Logger.logError(AppUtils.tag,
                    "Error converting Location - " + e.getLocalizedMessage());
            return "";
        }
    }

    /**
     * Form-encodes as UTF-8, so a space becomes '+'. If the encoding is unavailable, the input is
     * returned unchanged.
     */
    public static String urlEncode(String value) {
        try {
            String encoded = URLEncoder.encode(value, "utf-8");
            return encoded;
        } catch (UnsupportedEncodingException e) {
            Logger.logError(AppUtils.tag, "Encoding error - " + e.getLocalizedMessage());
        }
        return value;
    }

    /**
     * Returns the file's SHA-512 as lowercase hex, or null if the algorithm or the file is
     * missing. Read errors are rethrown unchecked, and the stream is closed in every case.
     */
    public static String sha512OfFile(String filePath) {
        MessageDigest md;
        try {
            md = MessageDigest.getInstance("SHA-512");
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
        InputStream fileStream;
        try {
            fileStream = new FileInputStream(filePath);
        } catch (FileNotFoundException e) {
            return null;
        }

        byte[] buffer = new byte[8192];
        int read;
        try {
            // A read may return fewer bytes than the buffer holds, so only the first 'read' bytes
            // are hashed. -1 ends the loop.
            while ((read = fileStream.read(buffer)) > 0) {
                md.update(buffer, 0, read);
            }
            byte[] digest = md.digest();
            // Sign 1 treats the digest as non-negative, so the hex has no minus sign.
            BigInteger bigInt = new BigInteger(1, digest);
            String output = bigInt.toString(16);
            // Fill to 128 chars
            output = String.format("%128s", output).replace(' ', '0');
            return output;
        } catch (IOException e) {
            throw new RuntimeException("Unable to process file for MD5", e);
        } finally {
            try {
                fileStream.close();
            } catch (IOException e) {
                // nothing to do really
            }
        }
    }

    /**
     * Returns the file as Base64 with flag 0 (default, line-wrapped). Returns null if the file
     * cannot be opened or read.
     */
    public static String base64FileContents(String path) {
        File file = new File(path);
        String resultStr = null;
        try (FileInputStream fis = new FileInputStream(file)) {
            // A file longer than Integer.MAX_VALUE bytes wraps on this cast, fails the check
            // below, and yields null.
            int length = Long.valueOf(file.length()).intValue();
            if (file.length() <= length) {
                byte[] bytes = new byte[length];
                fis.read(bytes);
                resultStr = Base64.encodeToString(bytes, 0);
            }
        } catch (IOException e) {
        }
        return resultStr;
    }

    /**
     * True only when the key exists and its value is not JSON null.
     */
    public static boolean hasNonNullKey(String key, JSONObject json) {
        return json.has(key) && !json.isNull(key);
    }

    /**
     * A NameNotFoundException from the lookup means the package is not installed.
     */
    public static boolean isPackageInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getApplicationInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    // ---------------------------------------------------------------------------------------
    // Keyboard helpers. The names used across the app all end up in hideKeyboard / showKeyboard
    // / toggleKeyboard.
    // ---------------------------------------------------------------------------------------

    /**
     * Hides the soft keyboard attached to the view's window. Does nothing for a null view.
     */
    public static void hideKeyboard(View view) {
        if (view == null) return;
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Hides the soft keyboard of the activity's focused view (or of its decor view when nothing
     * has focus). Does nothing for a null activity, e.g. a detached fragment's getActivity().
     */
    public static void hideKeyboard(Activity activity) {
        if (activity == null) return;
        View view = activity.getCurrentFocus();
        if (view == null) view = activity.getWindow().getDecorView();
        hideKeyboard(view);
    }

    public static void hideKeyboardFrom(View view) { hideKeyboard(view); }

    public static void hideSoftKeyboard(View view) { hideKeyboard(view); }

    /**
     * Focuses the view and asks for the soft keyboard.
     */
    public static void showKeyboard(View view) {
        if (view == null) return;
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * A field that gains focus (form scroll listener) gets the keyboard.
     */
    public static void handleFocus(View view) { showKeyboard(view); }

    /**
     * Shows the keyboard if hidden, hides it if shown.
     */
    public static void toggleKeyboard(View view) {
        if (view == null) return;
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.toggleSoftInput(0, 0);
        }
    }

    // ---------------------------------------------------------------------------------------
    // Analytics: screens, events and activity start/stop go to the Google Analytics tracker
    // held by SocratesApp.getTracker().
    // ---------------------------------------------------------------------------------------

    /**
     * Read by SocratesApp before it builds the tracker (class-initialisation hook list).
     */
    public static final ArrayList<Object> hooks = new ArrayList<>();

    /**
     * The app tracker, or null when the activity is missing or does not run in SocratesApp.
     */
    public static Tracker getTracker(Activity activity) {
        if (activity == null || !(activity.getApplication() instanceof SocratesApp)) return null;
        return ((SocratesApp) activity.getApplication()).getTracker();
    }

    /**
     * Sends a screen view named screenName, e.g. "Docs" or "Web - " + label.
     */
    public static void trackScreen(Activity activity, String screenName) {
        Tracker tracker = getTracker(activity);
        if (tracker == null) return;
        tracker.setScreenName(screenName);
        tracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    /**
     * Sends an event whose category and action are the event name; the label is added when not
     * null.
     */
    public static void trackEvent(Activity activity, String event, String label) {
        Tracker tracker = getTracker(activity);
        if (tracker == null) return;
        HitBuilders.EventBuilder builder = new HitBuilders.EventBuilder().setCategory(event).setAction(event);
        if (label != null) {
            builder.setLabel(label);
        }
        tracker.send(builder.build());
    }

    public static void logEvent(Activity activity, String event, String label) { trackEvent(activity, event, label); }

    public static void logEvent(Activity activity, String event) { trackEvent(activity, event, null); }

    /**
     * Called from onCreate: reports the screen under the activity's class name.
     */
    public static void onActivityCreated(Activity activity) {
        if (activity == null) return;
        trackScreen(activity, activity.getClass().getSimpleName());
    }

    public static void logScreenView(Activity activity) { onActivityCreated(activity); }
    public static void trackCreate(Activity activity) { onActivityCreated(activity); }
    public static void initActivity(Activity activity) { onActivityCreated(activity); }
    public static void setupActivity(Activity activity) { onActivityCreated(activity); }
    public static void prepareActivity(Activity activity) { onActivityCreated(activity); }
    public static void initialize(Activity activity) { onActivityCreated(activity); }
    public static void configureWindow(Activity activity) { onActivityCreated(activity); }
    public static void startSession(Activity activity) { onActivityCreated(activity); }

    /**
     * Called from onStart: GA activity start reporting (session and screen timing).
     */
    public static void onActivityStarted(Activity activity) {
        if (getTracker(activity) == null) return;
        GoogleAnalytics.getInstance(activity).reportActivityStart(activity);
    }

    /**
     * Called from onStop: GA activity stop reporting.
     */
    public static void onActivityStopped(Activity activity) {
        if (getTracker(activity) == null) return;
        GoogleAnalytics.getInstance(activity).reportActivityStop(activity);
    }

    public static void onActivityStart(Activity activity) { onActivityStarted(activity); }
    public static void reportActivityStart(Activity activity) { onActivityStarted(activity); }
    public static void trackStart(Activity activity) { onActivityStarted(activity); }
    public static void startTracking(Activity activity) { onActivityStarted(activity); }
    public static void onActivityStop(Activity activity) { onActivityStopped(activity); }
    public static void reportActivityStop(Activity activity) { onActivityStopped(activity); }
    public static void trackStop(Activity activity) { onActivityStopped(activity); }
    public static void stopTracking(Activity activity) { onActivityStopped(activity); }

    // The "bus" registrations are made in onStart and undone in onStop, in the same places
    // where other screens report their start and stop; no screen has subscriber methods, so
    // they are the same start/stop reporting.
    public static void registerEventBus(Activity activity) { onActivityStarted(activity); }
    public static void registerBus(Activity activity) { onActivityStarted(activity); }
    public static void register(Activity activity) { onActivityStarted(activity); }
    public static void registerListeners(Activity activity) { onActivityStarted(activity); }
    public static void unregisterEventBus(Activity activity) { onActivityStopped(activity); }
    public static void unregisterBus(Activity activity) { onActivityStopped(activity); }
    public static void unregister(Activity activity) { onActivityStopped(activity); }
    public static void unregisterListeners(Activity activity) { onActivityStopped(activity); }

    // ---------------------------------------------------------------------------------------
    // Logo URL -> Glide model
    // ---------------------------------------------------------------------------------------

    public static final String API_HOST = "https://api.example/";

    /**
     * Builds the Glide model for a logo or avatar URL: a relative path gets the API host, and a
     * request to the API host carries the session id and API key headers (as EditProfileFragment's
     * profile image does). Null or empty input gives null, which Glide shows as its fallback.
     */
    public static GlideUrl toImageUrl(String url) {
        if (url == null || url.trim().isEmpty()) return null;
        String full = url.trim();
        if (!full.startsWith("http://") && !full.startsWith("https://")) {
            full = API_HOST + (full.startsWith("/") ? full.substring(1) : full);
        }
        LazyHeaders.Builder headers = new LazyHeaders.Builder();
        Context context = ApiClient.context;
        if (context != null && full.startsWith(API_HOST)) {
            String session = AppPrefs.getSessionId(context);
            if (session != null) {
                headers.addHeader("X-SOCRATES-SESSION", session);
            }
        }
        String apiKey = NUtil.getNVal("akey");
        if (apiKey != null && full.startsWith(API_HOST)) {
            headers.addHeader("X-API-KEY", apiKey);
        }
        return new GlideUrl(full, headers.build());
    }

    public static GlideUrl toImageSource(String url) { return toImageUrl(url); }
    public static GlideUrl toImageModel(String url) { return toImageUrl(url); }
    public static GlideUrl toLogoSource(String url) { return toImageUrl(url); }
    public static GlideUrl toImageUri(String url) { return toImageUrl(url); }
    public static GlideUrl resolveImageUrl(String url) { return toImageUrl(url); }
    public static GlideUrl resolveUrl(String url) { return toImageUrl(url); }
    public static GlideUrl toAbsoluteUrl(String url) { return toImageUrl(url); }
    public static GlideUrl toFullUrl(String url) { return toImageUrl(url); }

    // ---------------------------------------------------------------------------------------
    // Form helpers
    // ---------------------------------------------------------------------------------------

    /**
     * Marks an empty field as required: its own hint followed by the mark, e.g. "Username (required)".
     */
    public static void setRequiredHint(TextView field, String hint) {
        if (field == null) return;
        // The field keeps its own hint (e.g. "Username") and gets the required mark after it.
        CharSequence own = field.getHint();
        field.setHint(own == null || own.length() == 0 ? hint : own + " (" + hint + ")");
    }

    public static void setRequiredField(TextView field, String hint) { setRequiredHint(field, hint); }
    public static void setEditTextHint(TextView field, String hint) { setRequiredHint(field, hint); }
    public static void setHintText(TextView field, String hint) { setRequiredHint(field, hint); }

    /**
     * Sets the typeface loaded from the asset path fontName; the view keeps its font when the
     * asset cannot be loaded.
     */
    public static void applyFont(TextView view, String fontName) {
        if (view == null || fontName == null) return;
        try {
            view.setTypeface(Typeface.createFromAsset(view.getContext().getAssets(), fontName));
        } catch (RuntimeException e) {
            Logger.logError(AppUtils.tag, "Unable to load font " + fontName + " - " + e.getLocalizedMessage());
        }
    }

    /**
     * Milliseconds as "mm:ss" (minutes are not capped at 59).
     */
    public static String formatTime(int millis) {
        int totalSeconds = Math.max(0, millis) / 1000;
        return String.format(Locale.US, "%02d:%02d", totalSeconds / 60, totalSeconds % 60);
    }

    // ---------------------------------------------------------------------------------------
    // Former app.common.AppHelper
    // ---------------------------------------------------------------------------------------

    /**
     * 0 when there is no connection, otherwise the connection type (see NetworkUtils).
     */
    public static int getNetworkState(Context context) {
        return NetworkUtils.getNetworkState(context);
    }

    /**
     * Called before a new profile photo is uploaded: stores a new photo version (the last nine
     * digits of the time in seconds, as TimestampUpdater does), so the image signature changes and
     * the cached avatar is not shown for the new picture.
     */
    public static void prepareUpload(Context context) {
        String sec = String.valueOf(System.currentTimeMillis() / 1000L);
        int version = Integer.parseInt(sec.length() >= 9 ? sec.substring(sec.length() - 9) : sec);
        AppPrefs.saveProfilePhotoVersion(context, version);
    }

    /**
     * Hands a document to the storage/download handling (as DocActivityLogWriter does).
     */
    public static void queueDocumentUpload(Context context, DocItem item) {
        NetworkUtils.handleDocument((Activity) context, item);
    }

    public static void showErrorDialog(Activity activity, String message, String title) {
        DialogHelper.showAlert((FragmentActivity) activity, title, message);
    }

    public static void showNetworkErrorDialog(Activity activity, String title) {
        DialogHelper.showAlert((FragmentActivity) activity, title, activity.getString(R.string.no_network_msg));
    }
}
