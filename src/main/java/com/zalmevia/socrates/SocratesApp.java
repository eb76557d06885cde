/*
 * Application entry point that prepares process-wide services in a fixed order. In the :runService
 * process it does nothing; otherwise it installs the security provider, certificate pinning, HTTP
 * timeouts and the encrypted download store, then notification channels. It continues with a
 * countdown correction after reboot, the store singleton, icon fonts and scheduled jobs. The
 * application is also lifecycle callback for every activity, and keeps in a static flag whether
 * the last stopped activity was changing configuration. Analytics trackers are created lazily and
 * cached per key, and getAppName picks a display name from the login state.
 */
package com.zalmevia.socrates;

import android.app.Activity;
import android.app.Application;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;

import com.datatheorem.android.trustkit.TrustKit;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.security.ProviderInstaller;
import com.liulishuo.filedownloader.FileDownloader;
import com.mikepenz.fontawesome_typeface_library.FontAwesome;
import com.mikepenz.google_material_typeface_library.GoogleMaterial;
import com.mikepenz.iconics.Iconics;
import com.mikepenz.iconics.typeface.ITypeface;
import com.zalmevia.nfxutils.network.DownloaderService;
import com.zalmevia.socrates.api.AppPrefs;
import com.zalmevia.socrates.services.TaskJobService;
import com.zalmevia.socrates.updater.UpdateAlarmReceiver;
import connection.OkHttpConnection;
import download.realm.DownloadStore;
import helpers.ProcessHelper;
import helpers.SecurityHelper;
import app.helpers.TrustKitPins;
import logging.Logger;
import app.util.NetworkUtils;
import app.notification.ChannelHelper;
import app.prefs.PreferenceProvider;
import store.AppStore;
import text.TextHelper;
import app.model2.TrackerKey;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class SocratesApp extends BaseApplication implements Application.ActivityLifecycleCallbacks {
    public static boolean changingConfigurations;

    public HashMap<TrackerKey, Tracker> mAnalyticsTrackers = new HashMap<TrackerKey, Tracker>();

    /**
     * Synchronized so two threads cannot both miss the key and create two trackers. The first call
     * builds the tracker from its XML config, and later calls return the cached one.
     */
    public final synchronized Tracker getTracker() {
        TrackerKey trackerId = TrackerKey.APP_TRACKER;
        if (!mAnalyticsTrackers.containsKey(trackerId)) {
            Tracker tracker = GoogleAnalytics.getInstance(this).newTracker(R.xml.app_tracker);
            mAnalyticsTrackers.put(trackerId, tracker);
        }
        return mAnalyticsTrackers.get(trackerId);
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        String processTag = ProcessHelper.TAG;
        String processName = null;
        // On 28 and up the process name comes from the public API, otherwise from ActivityThread
        // by reflection. If reflection fails the name stays null and full setup runs.
        if (Build.VERSION.SDK_INT >= 28) {
            processName = Application.getProcessName();
        } else {
            try {
                processName = (String) Class.forName("android.app.ActivityThread")
                        .getDeclaredMethod("currentProcessName").invoke(null);
            } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException
                    | InvocationTargetException e) {
                Logger.error(ProcessHelper.TAG, e);
            }
        }
        // A process whose name starts with the package plus :runService returns before any setup,
        // so none of the singletons below exist there.
        if (processName != null && processName.startsWith(getPackageName() + ":runService")) {
            return;
        }

        String securityTag = SecurityHelper.TAG;
        try {
            // The security provider is updated through Play services; when that is missing or
            // repairable the error is only logged and startup goes on.
            ProviderInstaller.installIfNeeded(this);
        } catch (GooglePlayServicesRepairableException e) {
            Logger.error(SecurityHelper.TAG, e);
        } catch (GooglePlayServicesNotAvailableException e) {
            Logger.error(SecurityHelper.TAG, e);
        }

        // The pinning singleton may be created once per process; a second onCreate in the same
        // process throws. On API 24 and up the manifest must point at the same network security
        // config (xml 2132017155), or startup fails with a ConfigurationException. TrustKit's own
        // initializer does these checks and parses the policy file.
        TrustKit.initializeWithNetworkSecurityConfiguration(this, 2132017155);

        ArrayList pinsList = new ArrayList<>();
        // TrustKitPins may be set once per process; a second call throws under the class lock,
        // like the pinning singleton above.
        synchronized (TrustKitPins.class) {
            if (TrustKitPins.instance != null) {
                throw new IllegalStateException("TrustKitUtil has already been initialized");
            }
            TrustKitPins.instance = new TrustKitPins(getApplicationContext(), pinsList);
        }

        // init http policies
        OkHttpClient.Builder httpBuilder = new OkHttpClient.Builder();

        // Both timeouts are read from integer resources and applied as milliseconds to one
        // builder, which the downloader below uses for its connections.
        long connectTimeout = (long) getResources().getInteger(2131427335);
        httpBuilder.connectTimeout(connectTimeout, TimeUnit.MILLISECONDS);
        long operationTimeout = (long) getResources().getInteger(2131427389);
        httpBuilder.readTimeout(operationTimeout, TimeUnit.MILLISECONDS);

        byte[] encryptionKey = NetworkUtils.loadEncryptionKey(this);

        // The encrypted flag and key are set on the store before the downloader is configured.
        DownloadStore downloadSettings = DownloadStore.getInstance();
        downloadSettings.encrypted = true;
        downloadSettings.encryptionKey = encryptionKey;

        FileDownloader.setupOnApplicationOnCreate(this)
            .connectionCreator(new OkHttpConnection.Creator(httpBuilder))
            .commit();

        TextHelper.init(this);
        registerActivityLifecycleCallbacks(this);

        // Channels are created only on Android O and up. Each call passes a number, a display
        // name, the channel id that notifications refer to, and a flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ChannelHelper channelHelper = new ChannelHelper(this);
            channelHelper.createChannel(2, "Low Priority", "low_priority", false);
            channelHelper.createChannel(5, "Socrates", "alpha_app", true);
            channelHelper.createChannel(4, "General", "alpha_general", true);
            channelHelper.createChannel(4, "Check-In", "alpha_check_in", true);
            channelHelper.createChannel(4, "Feedback", "alpha_forms", true);
            channelHelper.createChannel(4, "Calendar", "alpha_events", true);
            channelHelper.createChannel(4, "Reminders", "alpha_reminders", true);
            channelHelper.createChannel(4, "Privacy Policy", "alpha_policy", true);
            channelHelper.createChannel(4, "System", "alpha_system", true);
            channelHelper.createChannel(4, "Call", "alpha_call", true);
            channelHelper.createChannel(3, "Sync Service", "alpha_sync_service", false);
        }

        /** Begin calculate reboot time **/
        final SharedPreferences prefs = PreferenceProvider.getPreferences(this);
        SharedPreferences.Editor editor = prefs.edit();
        // Define what the default values mean.
        Boolean hasTheDeviceBeenRestarted = prefs.getBoolean("has_the_device_been_restarted", false);

        final int RECEIVE_BOOT_SERVICE_CALCULATING = 2;

        int defaultCalculatingStatus = 0;
        final int whoIsCalculatingTheBootDrift = prefs.getInt("who_is_calculating_the_boot_drift", defaultCalculatingStatus);
        // The correction runs only when the restart flag is set and no component has claimed the
        // work yet (status 0).
        if (hasTheDeviceBeenRestarted && whoIsCalculatingTheBootDrift == defaultCalculatingStatus) {
            // Device has just been restarted so "these should be true".
            editor.putBoolean("has_the_device_been_restarted", false);
            editor.putInt("who_is_calculating_the_boot_drift", RECEIVE_BOOT_SERVICE_CALCULATING);
            editor.commit();

            final long currentEpochTime = Calendar.getInstance().getTimeInMillis();
            editor.putLong("epoch_time_at_restart", currentEpochTime);
            long previousShutdownEpochTime = prefs.getLong("epoch_time_at_shutdown", 0);
            // Drift is the wall-clock time the device was off. For example, shutdown at epoch
            // 1,000,000 ms and now 1,060,000 gives 60,000. A clock set backwards is clamped to 0.
            // A missing shutdown time (0) makes the drift the whole current epoch time.
            long bootDrift = (currentEpochTime - previousShutdownEpochTime);
            if (bootDrift < 0) {
                bootDrift = 0;
            }
            editor.putLong("time_between_boots", bootDrift);
            long previousShutdownBootTime = prefs.getLong("boot_time_at_shutdown", 0);

            long previousCountdown = prefs.getLong("countdown_expiration_time", 0L);
            // Example: countdown 10000, boot time at shutdown 4000, so 6000 was left. With a drift
            // of 2000, 4000 remain, added to the boot clock now; any negative result is stored as 0.
            long amountOfTimePreviouslyLeft = previousCountdown - previousShutdownBootTime;
            long newCountdown = (amountOfTimePreviouslyLeft - bootDrift) + SystemClock.elapsedRealtime();
            if (newCountdown < 0) {
                newCountdown = 0;
            }
            editor.putLong("countdown_expiration_time", newCountdown);
            // This second commit also saves the restart time and drift queued after the first
            // commit.
            editor.commit();

        }

        AppStore currentStore = AppStore.instance;
        synchronized (AppStore.class) {
            // Each process start replaces the store singleton with one bound to this application.
            AppStore.instance = new AppStore(this);
        }

        FontAwesome icon = new FontAwesome();
        // Iconics expects a three-character mapping prefix, and a font that breaks this aborts
        // startup here.
        if (icon.getMappingPrefix().length() != 3) {
            throw new IllegalArgumentException("The mapping prefix of a font must be three characters long.");
        }
        Iconics.registerFont(icon);
        ITypeface materialIcon = new GoogleMaterial();
        if (materialIcon.getMappingPrefix().length() != 3) {
            throw new IllegalArgumentException("The mapping prefix of a font must be three characters long.");
        }
        Iconics.registerFont(materialIcon);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The job service is scheduled only on API 24 and up.
            TaskJobService.scheduleJob(this);
        }
        // The self-update check (UpdateAlarmReceiver, then UpdateService) is set from every start.
        UpdateAlarmReceiver.schedule(this);

    }

    @Override
    public final void onTerminate() {
        // The singleton is cleared under the same class lock that guards its creation in onCreate.
        AppStore currentStore = AppStore.instance;
        synchronized (AppStore.class) {
            if (AppStore.instance != null) {
                AppStore.instance = null;
            }
        }
        super.onTerminate();
    }

    public final String getAppName() {
        // The default name is a string resource. With a non-empty session id and login
        // institution, the institution in lower case is returned instead, for example "North
        // College" gives "north college".
        String appName = getString(2131821885);
        String sessionId = AppPrefs.getSessionId(this);
        if (sessionId != null && sessionId.length() > 0) {
            String institution = AppPrefs.getLoginInstitution(this);
            if (institution != null && institution.length() > 0) {
                appName = institution.toLowerCase();
            }
        }

        return appName;
    }

    @Override
    public final void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public final void onActivityStarted(Activity activity) {
        activity.isChangingConfigurations();
    }

    @Override
    public final void onActivityResumed(Activity activity) {

    }

    @Override
    public final void onActivityPaused(Activity activity) {

    }

    @Override
    public final void onActivityStopped(Activity activity) {
        // Each stop overwrites the static flag, so it is true only while the most recently stopped
        // activity is being recreated for a configuration change such as rotation.
        SocratesApp.changingConfigurations = activity.isChangingConfigurations();
    }

    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public final void onActivityDestroyed(Activity activity) {

    }
}
