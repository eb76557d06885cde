/*
 * Runs one of two jobs on a MeasurementHost's core, chosen by mode. Mode 0 deletes all stored
 * analytics rows for the request's app, reads installer and package details for that app, builds a
 * fresh ServiceRequest2 from them plus fields of the incoming request, and passes it to
 * processRequest. Any other mode just readies the core and processes the given request unchanged.
 */
package app.analytics;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.text.TextUtils;

import java.util.ArrayList;

import j5.o_2;

public final class InstallInfoTask implements Runnable {
    /**
     * Only 0 selects the reset-and-rebuild path; every other value falls through to the default
     * branch.
     */
    public final int mode;
    public final ServiceRequest2 event;
    public final MeasurementHost service;

    public InstallInfoTask(MeasurementHost appMeasurement, ServiceRequest2 serviceRequest2, int i) {
        mode = i;
        service = appMeasurement;
        event = serviceRequest2;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (mode) {
            case 0: {
                // The core is readied first because the reset below reads its pending entries and
                // its database.
                service.core.ensureReady();
                MeasurementCore core = service.core;
                ServiceRequest2 request = this.event;
                // Snapshot the pending entries before the stored data is reset
                if (core.pendingEntries != null) {
                    (core.pendingEntriesCopy = new ArrayList<>()).addAll(core.pendingEntries);
                }
                DataStore store = core.getDatabase();
                String appId = request.appId;
                o_2.f(appId);
                // The store checks its thread and its initialization before the raw SQLite handle
                // is fetched.
                store.checkThread();
                store.checkInitialized();
                try {
                    SQLiteDatabase database = store.getSqliteDatabase();
                    String[] args = {appId};
                    // Adds up the rows removed from nine tables for this app id. Each delete runs
                    // on its own, so an exception part way leaves the earlier deletions in place
                    // and skips the rest; the catch below only logs, and the install path still
                    // runs.
                    int records = database.delete("apps", "app_id=?", args) + 0 + database.delete("events", "app_id=?", args)
                            + database.delete("user_attributes", "app_id=?", args)
                            + database.delete("conditional_properties", "app_id=?", args)
                            + database.delete("raw_events", "app_id=?", args)
                            + database.delete("raw_events_metadata", "app_id=?", args)
                            + database.delete("queue", "app_id=?", args)
                            + database.delete("audience_filter_values", "app_id=?", args)
                            + database.delete("main_event_params", "app_id=?", args);
                    // A reset that found no rows logs nothing.
                    if (records > 0) {
                        store.getLogger().info.logPair("Reset analytics data. app, records", appId, records);
                    }
                } catch (SQLiteException e) {
                    store.getLogger().error.logPair("Error resetting analytics data. appId, error",
                            AnalyticsLog.wrapAppId(appId), e);
                }
                Context context = core.config.context;
                String packageName = request.appId;
                String sourceId = request.sourceId;
                boolean enabled = request.enabled;
                boolean primaryOption = request.primaryOption;
                boolean secondaryOption = request.secondaryOption;
                long timestamp = request.timestamp;
                String extraInfo = request.extraInfo;
                PackageManager packageManager = context.getPackageManager();
                // This stays null when there is no PackageManager or the package lookup throws,
                // and null is then what reaches processRequest below.
                ServiceRequest2 installRequest = null;
                if (packageManager != null) {
                    String installerPackageName;
                    try {
                        installerPackageName = packageManager.getInstallerPackageName(packageName);
                    } catch (IllegalArgumentException e) {
                        core.config.getLogger().error.log(AnalyticsLog.wrapAppId(packageName),
                                "Error retrieving installer package name. appId");
                        // A rejected package name is recorded as "Unknown", which the mapping
                        // below keeps as it is.
                        installerPackageName = "Unknown";
                    }
                    // A null installer becomes "manual_install", "com.android.vending" becomes an
                    // empty string, and any other name is kept.
                    String installer = installerPackageName == null ? "manual_install"
                            : "com.android.vending".equals(installerPackageName) ? "" : installerPackageName;
                    String appName = "Unknown";
                    String versionName = "Unknown";
                    // These defaults remain when the package info comes back null.
                    int versionCode = Integer.MIN_VALUE;
                    boolean packageInfoRead;
                    try {
                        // A null result still sets packageInfoRead to true, so a request is built
                        // with "Unknown" names and Integer.MIN_VALUE as the version code.
                        PackageInfo info = q5.c_2.a(context).b(0, packageName);
                        if (info != null) {
                            q5.b_2 packageWrapper = q5.c_2.a(context);
                            // The label lookup calls getApplicationInfo a second time; a
                            // NameNotFoundException from it also lands in the catch below.
                            CharSequence applicationLabel = packageWrapper.a.getPackageManager()
                                    .getApplicationLabel(packageWrapper.a.getPackageManager().getApplicationInfo(packageName, 0));
                            appName = !TextUtils.isEmpty(applicationLabel) ? applicationLabel.toString() : "Unknown";
                            versionName = info.versionName;
                            versionCode = info.versionCode;
                        }
                        packageInfoRead = true;
                    } catch (PackageManager.NameNotFoundException e) {
                        // appName is logged as a context value; it is always "Unknown" here,
                        // because every call that can throw runs before appName is reassigned.
                        core.config.getLogger().error.logPair("Error retrieving newly installed package info. appId, appName",
                                AnalyticsLog.wrapAppId(packageName), appName);
                        packageInfoRead = false;
                    }
                    if (packageInfoRead) {
                        core.config.getClass();
                        MeasurementSettings settings = core.config.settings;
                        settings.getClass();
                        // The incoming request's timestamp is used only when the flag is enabled
                        // for this package; otherwise the start time is 0.
                        long startTime = settings.isFlagEnabled(packageName, Flags.useRequestTimestamp) ? timestamp : 0L;
                        // The int is widened, so the Integer.MIN_VALUE default becomes
                        // -2147483648L.
                        long versionCodeLong = versionCode;
                        // Settings must be ready before the package utilities read the package
                        // value.
                        core.config.settings.checkReady();
                        long packageValue = core.config.getPackageUtils().readPackageValue(context, packageName);
                        // Carries over the source id, the enabled flag, both option flags and the
                        // extra info from the incoming request; the installer, version and package
                        // value come from the lookups above.
                        installRequest = new ServiceRequest2(packageName, sourceId, versionName, versionCodeLong, installer,
                                15300L, packageValue, null, enabled, false, "", 0L, startTime, 0, primaryOption,
                                secondaryOption, false, extraInfo, null, 0L);
                    }
                } else {
                    core.config.getLogger().error.logMessage("PackageManager is null, can not log app install information");
                }
                // Processing is skipped only when the app is gated and the request is not enabled.
                // It runs when the app is not gated, or when it is gated and the request is
                // enabled.
                if (!core.config.settings.isGated(request.appId) || request.enabled) {
                    core.processRequest(installRequest);
                }
                break;
            }
            default:
                // The fallback path needs no reset; it readies the core and processes the original
                // request as it is.
                service.core.ensureReady();
                this.service.core.processRequest(this.event);
                break;
        }
    }
}
