/*
 * Runs the home screen: a radial menu of app tiles, a header with a greeting and notification
 * count, and a splash shown while data is fetched. refresh(true) shows the splash, uses
 * isRefreshing to block overlapping runs, optionally posts the device name and ID, then checks for
 * updates through SyncRequest. On success SyncRequest starts the app, calendar and notification
 * syncs, whose callbacks rebuild the tiles and header and end the refresh. Both the sync callbacks
 * and onResume use the fields isRefreshing, lastUpdateTime, splashView and realm5.
 */
package com.zalmevia.socrates;

import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.activity.result.contract.ActivityResultContracts;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.helpers.AppUtils;

import util.LogUtils;

import app.ui.AppMenuItemView;
import app.ui.NotificationListView;
import app.ui.SplashEndTask;
import app.ui.SplashView;

import com.zalmevia.socrates.api.AppPrefs;
import com.zalmevia.socrates.api.ChannelEventHandler;
import com.zalmevia.socrates.api.ErrorCallbackHandler;
import com.zalmevia.socrates.api.ApiClient;
import com.zalmevia.socrates.api.UpdateDeviceIdHandler;
import com.zalmevia.socrates.api.UpdateInfo;
import com.zalmevia.socrates.realm.models.App;
import com.zalmevia.socrates.realm.models.UserProfile;

import app.helpers.FileMover;
import app.helpers.ShareHelper;

import io.realm.Realm;
import io.realm.RealmList;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicReference;

import app.dialog2.AlertDialogFragment;

import app.ui2.DialogHelper;

import n0.FileCallback;

import org.json.JSONObject;

import logging.Logger;

import app.callbacks.ActionHolder;
import app.callbacks.ActivityMessageCallback;
import app.callbacks.MenuItemLauncher;

import app.audio.player.SignOutCallbacks;

import app.network.JsonPostRequest;

import app.notification.NotificationUtils;

import app.db.RealmUtil;

import app.menu.AppMenuItem;
import app.menu.RadialAppMenu;
import app.menu.SpringTouchListener;
import app.form.FileProvider2;

import y.InitTask;

import androidx.core.content.ContextCompat;

public class HomeActivity2 extends HomeActivity implements
        AlertDialogFragment.DialogListener, AppMenuItemView.OnItemSelectedListener, SpringTouchListener.OnSpringCompletedListener {
    /**
     * This is the shared log tag, built by appending the class name to "Socrates::". The sync
     * callbacks log under it too.
     */
    public static String LOG_TAG4 = LogUtils.appendClassName(HomeActivity2.class, new StringBuilder("Socrates::"));

    public ConstraintLayout rootLayout;
    public ImageView logoView;
    public String greeting;
    public RelativeLayout overlayLayout;
    public LinearLayout bottomLayout;
    public NotificationListView header;
    public RadialAppMenu drawer;
    public LinearLayout settingsLayout;
    public SplashView splashView;
    public Boolean isChangingOrientation = false;
    /**
     * This is set by refresh(true) and cleared by AppsCallback (success or error) and by
     * SyncRequest.onError. While it is true, further refresh(true) calls return early.
     */
    public boolean isRefreshing = false;
    /**
     * It stays 0 until the first refresh(true), and onResume forces a new fetch only when it is
     * above 0.
     */
    public long lastUpdateTime = 0;
    public String deviceId = null;
    public String deviceName = null;
    public Handler handler;
    /**
     * It is opened in onCreate and read for the menu, the user profile and the active
     * notifications.
     */
    public Realm realm5;

    /**
     * It is restored from and saved to the instance state as a JSON string.
     */
    public final AtomicReference<JSONObject> userInfo = new AtomicReference<>();

    public HomeActivity2() {
        super();
        ActivityResultContracts.StartActivityForResult callbackHolder = new ActivityResultContracts.StartActivityForResult();
        // Activity result callers must be registered before the activity starts, so registration
        // happens in the constructor. The result is passed to SignOutCallbacks.
        registerForActivityResult(callbackHolder, new SignOutCallbacks(this));
    }

    @Override
    public final void onSearchReady() {
    }

    @Override
    public final void onSettingsResult(String result) {

    }

    @Override
    public final void onDialogResult(int msg, String username) {
        // Dialog results 400 and 500 share the app under the given username, and 600 installs a
        // downloaded update.
        if (msg == 400 || msg == 500) {
            ShareHelper.shareApp(this, username);

        } else if (msg == 600) {
            SharedPreferences preferences = getSharedPreferences("app_update_prefs", 0);
            final String APP_UPDATE_FILE = "update_file";
            // The APK path is stored under update_file in app_update_prefs. An empty value becomes
            // null, so nothing is launched.
            String path = preferences.getString(APP_UPDATE_FILE, "");
            if (path.length() == 0) {
                path = null;
            }

            if (path != null) {

                Intent intent = new Intent(Intent.ACTION_VIEW);
                // From API 24 the installer gets a FileProvider content Uri with read permission.
                intent.setDataAndType(Build.VERSION.SDK_INT <= 23 ? Uri.fromFile(new File(path))
                        : FileProvider2.getUri(this, new File(path)), "application/vnd.android.package-archive");
                // NEW_TASK starts the installer outside this task, and the read grant lets it open
                // a content Uri.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                try {
                    startActivity(intent);

                } catch (ActivityNotFoundException e) {
                    // When no activity can install the package, an alert with dialog id 302 is
                    // shown instead.
                    DialogHelper.showAlertWithButton(this, 302,
                            getString(R.string.update_send_to_support), getString(R.string.update_send_to_support_detail),
                            getResources().getString(R.string.ok));
                }
                // close update msg
                NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                if (notificationManager != null) {
                    // This clears every notification this app has posted, including the update
                    // message.
                    notificationManager.cancelAll();
                }
            }

        }
    }

    /**
     * With getNewData false, only the header is redrawn from local storage.
     */
    public final void refresh(boolean getNewData) {
        if (getNewData) {
            // display splash loading screen
            if (splashView == null) {
                // The splash is built once and reused while splashView is set. It is added before
                // the isRefreshing check, so a call made during a refresh can still show it.
                splashView = new SplashView(this.getApplicationContext());
                splashView.setRemoveFromParentOnEnd(true);
                splashView.setSplashBackgroundColor(ContextCompat.getColor(this, R.color.primary));
                splashView.setRotationRadius(getResources().getDimensionPixelOffset(R.dimen.splash_rotation_radius));
                splashView.setCircleRadius(getResources().getDimensionPixelSize(R.dimen.splash_circle_radius));
                splashView.setRotationDuration(getResources().getInteger(R.integer.splash_rotation_duration));
                splashView.setSplashDuration(getResources().getInteger(R.integer.splash_total_duration));
                splashView.setCircleColors(getResources().getIntArray(R.array.colors));
                rootLayout.addView(splashView);
                splashView.bringToFront();
            }

            // check whether we are already refreshing data
            if (isRefreshing)
                return;
            else {
                isRefreshing = true;
                // The fetch start time is recorded, and onResume measures its 30-minute limit from
                // it.
                lastUpdateTime = System.currentTimeMillis();
                // update device name and ID if given
                if (deviceId != null && deviceName != null) {
                    ApiClient api = ApiClient.getInstance(this);

                    final String uniqueId = deviceId;
                    final String userId = deviceName;

                    final DeviceUpdateCallback callback = new DeviceUpdateCallback();
                    HashMap<String, String> params = new HashMap<>();
                    // The request goes out only when both values are non-null, but empty strings
                    // are left out of the parameters. For example, name "" with id "abc" sends
                    // only device_id.
                    if (!TextUtils.isEmpty(userId)) {
                        params.put("device_name", userId);
                    }
                    if (!TextUtils.isEmpty(uniqueId)) {
                        params.put("device_id", uniqueId);
                    }
                    // The request is posted to the device-ID update endpoint, with
                    // DeviceUpdateCallback receiving both the success and the error result.
                    JsonPostRequest request = new JsonPostRequest(ApiClient.requestContext,
                            "https://api.service.example/update_device_id", params,
                            new UpdateDeviceIdHandler(api, callback), new ErrorCallbackHandler(callback));
                    new ChannelEventHandler(4).handle(request);
                }

                // showSplash takes getNewData, which is always true in this branch, so the sync
                // callbacks end the splash they started.
                ApiClient.Callback<UpdateInfo> updateCallback = new SyncRequest(this, this, getNewData);
                ApiClient.getInstance(this).checkForUpdates(updateCallback);

            }
        } else {
            updateHeader();
        }
    }

    /**
     * This is static and takes the activity because the sync callbacks call it from outside. It
     * does nothing when no splash was created.
     */
    public static void finishSplash(final HomeActivity2 activity) {
        if (activity.splashView != null) {
            activity.splashView.endAction = new ActionHolder(activity);
            // stop a running rotation before the splash ends
            SplashView.SplashState state = activity.splashView.splashState;
            if (state instanceof SplashView.RotatingState) {
                SplashView.RotatingState rotatingState = (SplashView.RotatingState) state;
                // A running rotation animator is cancelled and dropped before the end sequence
                // starts.
                rotatingState.animator.cancel();
                rotatingState.animator = null;
            }
            // Posting to the view queues the end task on the view's thread, after any pending
            // work.
            activity.splashView.post(new SplashEndTask(activity.splashView));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // init the various helper bits
        deviceId = AppPrefs.getPrefs(this).getString("key_device_id", null);
        // The device ID and name are read from preferences here and are used by refresh to post
        // the device update.
        deviceName = AppPrefs.getPrefs(this).getString("key_device_name", null);

        realm5 = RealmUtil.getInstance().openRealm(this);
        AppUtils.initialize(this);

        // see if user has been redirected to update profile
        if (getIntent().getBooleanExtra("com.zalmevia.socrates.complete_profile", false)) {
            // check that profile data popup is not already doing it for us
            if (!AppPrefs.getPrefs(getApplicationContext()).getBoolean("key_profile_show", false)) {
                Intent profileIntent = new Intent(this, ProfileActivity.class);
                profileIntent.putExtra("com.zalmevia.socrates.complete_profile", true);
                startActivity(profileIntent);
                AppPrefs.setProfileShow(getApplicationContext(), true);
            }
        }

        // if Nimbl is installed, pass it the user token
        if (getIntent().getBooleanExtra("com.zalmevia.socrates.open_nimbl", false)) {

            // These are the action, package and extra name of an external app that accepts the
            // stored token.
            final String NIMBL_PACKAGE = "uk.co.pearsonpublishing.socrates";
            final String NIMBL_ACTION = "uk.co.pearsonpublishing.socranimbl.USERTOKENLOGIN";
            final String NIMBL_TOKEN = "usertoken";

            // get received token
            String token = AppPrefs.getPrefs(this).getString("key_nimbl_token", null);

            Intent intentNimbl = null;
            // The external app is launched only when a non-empty token is stored and the intent
            // resolves to an installed activity.
            if (token != null && token.length() > 0) {
                // get intent
                Intent nimblIntent = new Intent(NIMBL_ACTION);
                nimblIntent.setPackage(NIMBL_PACKAGE);
                nimblIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                nimblIntent.putExtra(NIMBL_TOKEN, token);

                // check Nimbl is installed
                if (nimblIntent.resolveActivity(getPackageManager()) != null) {
                    intentNimbl = nimblIntent;
                }
            }
            // without a token or without Nimbl the app is shown as usual
            if (intentNimbl != null) {
                startActivity(intentNimbl);
            }

        }

        FileMover.listener = new FileCallback(this);

        handler = new Handler(new ActivityMessageCallback(this));

        // Starts InitTask on a new thread with 2 and this activity.
        new Thread(new InitTask(2, this)).start();

        // restore saved state
        if (savedInstanceState != null) {
            try {
                if (savedInstanceState.getString("userInfo") != null) {
                    // A string that is not valid JSON throws, and the exception is only logged, so
                    // userInfo stays unset.
                    this.userInfo.set(new JSONObject(savedInstanceState.getString("userInfo")));
                }
            } catch (Exception e) {
                Logger.w(LOG_TAG4, e);
            }

            String temp = savedInstanceState.getString("isChangingOrientation");
            // The flag is written as "true" or "false" by onSaveInstanceState and read back here.
            boolean changed = temp.equals("true");
            isChangingOrientation = changed;
        }

    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (this.userInfo.get() != null) {
            // AtomicReference.toString gives the string of the held JSONObject, which onCreate
            // parses back.
            outState.putString("userInfo", this.userInfo.toString());
        }
        final String YES = "true";
        final String NO = "false";

        // This records whether the activity is being recreated for a configuration change such as
        // rotation.
        outState.putString("isChangingOrientation", this.isChangingConfigurations() ? YES : NO);
    }

    @Override
    public final void onResume() {
        super.onResume();

        // The menu is unlocked each time the screen resumes.
        drawer.isLocked = false;
        // check whether it has been a "long" time since resuming and, if so, pull down fresh data
        final long SHOW_SPLASH_LIMIT = 30 * 60 * 1000;
        // The limit is 30 minutes, or 1,800,000 ms. A last update 40 minutes ago triggers
        // refresh(true); one 10 minutes ago only redraws the header.
        if ((lastUpdateTime > 0) && ((System.currentTimeMillis() - lastUpdateTime) > SHOW_SPLASH_LIMIT)) {
            refresh(true);
        } else {
            refresh(false);
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
        // bus registration
        AppUtils.registerEventBus(this);
    }

    @Override
    public final void onPause() {
        super.onPause();

    }

    @Override
    public final void onDestroy() {
        super.onDestroy();

    }

    @Override
    public final void onStop() {
        // bus registration
        AppUtils.unregisterEventBus(this);
        super.onStop();
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        switch (requestCode) {
            // Request code 100 is an image capture. Other codes are ignored, and the result is
            // only logged.
            case 100:
                if (resultCode == RESULT_OK) {
                    Logger.d(LOG_TAG4, "Image capture saved at: ");
                } else {
                    // image capture cancelled / failed
                    String message = (resultCode == RESULT_CANCELED) ? "Cancelled" : "Failed";
                    Logger.d(LOG_TAG4, message + " image capture");
                }
                break;
        }
    }

    @Override
    public void onSpringCompleted(View view) {
        // open the corresponding activity
        if (view == settingsLayout && !sharedDevice) {
            startActivity(new Intent(this, SettingsActivity_.class));
        }
    }

    public final void updateApps(RealmList<App> appsList) {
        // build the tile list from the apps list and append a help item if needed
        if (appsList != null) {
            // The apps are copied so the Help tile can be added without changing the stored list.
            ArrayList<App> items = new ArrayList<>(appsList);
            App lastItem = appsList.last();
            // A Help tile is appended when the last item is null or has a priority under 100. For
            // example, a last priority of 50 adds it, and 100 does not.
            if (lastItem == null || lastItem.getPriority() < 100) {
                // Add "Help" item
                App helpApp = new App();
                helpApp.setId("0");
                helpApp.setTitle(getResources().getString(R.string.app_help));
                helpApp.setIcon("f:faw-info-circle");
                helpApp.setColor("#75d58c");
                helpApp.setType("help");
                helpApp.setLocked(false);
                items.add(helpApp);
            }

            // The tiles are laid out first and then rendered. A null list skips both, but the
            // header is still updated.
            drawer.layoutItems(items, false);
            drawer.renderItems();
        }

        this.updateHeader();
    }

    public final void updateHeader() {
        // show the user's details if a profile is stored
        UserProfile userProfile = RealmUtil.getInstance().findUserProfile(this.realm5);
        if (userProfile != null) {
            // If there is no first name, the username is upper-cased with Locale.ROOT. For
            // example, "jsmith" gives "Hello, JSMITH".
            String userFirstName = (userProfile.getFirstName() != null) ? userProfile.getFirstName() : userProfile.getUsername().toUpperCase(Locale.ROOT);
            greeting = String.format("Hello, %s", userFirstName);
            if (header != null) {
                header.setText(greeting);

                // obtain notifications from local storage and show the number waiting
                int badgeCount = 0;
                // Shared devices skip both reading and showing the notification count.
                if (!sharedDevice) {
                    RealmList activeNotifications = RealmUtil.getInstance().getActiveNotifications(this.realm5);
                    if (activeNotifications != null) {
                        badgeCount = activeNotifications.size();
                    }
                }
                if (!sharedDevice) {
                    header.setNotificationCount(badgeCount);
                }
            }
        }
    }

    // handle action item selection
    @Override
    public final void onItemSelected(AppMenuItem item) {
        // A new launcher is built for each selection, using the current drawer and realm5.
        MenuItemLauncher menuItemLauncher = new MenuItemLauncher(this, this.drawer, this.realm5);
        menuItemLauncher.launchMenuItem(item);
    }

    // handles the update check and then starts syncing apps, calendar and notifications
    public static class SyncRequest implements ApiClient.Callback<UpdateInfo> {
        public final HomeActivity2 activity;
        public final Context context;
        public final boolean showSplash;

        /**
         * showSplash tells the callbacks whether to end the splash when the sync finishes.
         */
        public SyncRequest(HomeActivity2 activity, Context context, boolean showSplash) {
            this.activity = activity;
            this.context = context;
            this.showSplash = showSplash;
        }

        @Override
        public final void onSuccess(UpdateInfo info) {
            // The three syncs start on every successful update check, whether or not an update is
            // needed.
            ApiClient api = ApiClient.getInstance(context);

            // get data we use - this will update adapters
            api.syncAll(new AppsCallback(this), new CalendarCallback(this),
                    new NotificationsCallback(this));

            // A required version triggers a system notification and a local UPDATE_NEEDED
            // broadcast carrying that version.
            if (info != null && info.versionRequired != null) {
                NotificationUtils.showAppUpdateNotification(context, info);

                // broadcast update message to the UI components as well
                Intent intent = new Intent("UPDATE_NEEDED");
                intent.putExtra("com.zalmevia.socrates.version_required", info.versionRequired);
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
            }
        }

        @Override
        public final void onError(ApiClient.ErrorType error, String message) {
            // On a failed update check no sync starts, so the refresh flag and the splash are
            // cleared here.
            activity.isRefreshing = false;
            // remove any splash screen
            if (showSplash) {
                HomeActivity2.finishSplash(activity);
            }
        }
    }

}
