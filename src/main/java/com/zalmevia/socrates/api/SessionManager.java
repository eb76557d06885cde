/*
 * Ends the user's session in three ways. logout and sessionExpired both clear stored session data,
 * reset ApiClient.sessionCache, start InitialActivity in a new cleared task with the logout extra,
 * and finish the current activity's task with the logout animation. sessionExpired also asks the
 * server to log out and adds a message extra. logoutWithCleanup calls the server first: on success
 * it deletes each download and then logs out locally, and on failure it either shows an alert or
 * logs out, depending on pending activity logs.
 */
package com.zalmevia.socrates.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import androidx.core.app.ActivityCompat;
import app.db.ClearAllDataTask;
import app.db.RealmUtil;
import app.util.NetworkUtils;
import app.notification.CalendarEventAlarm;
import app.prefs.PrefsStore;
import app.helpers.AppUtils;
import app.ui2.DialogHelper;
import com.zalmevia.nfxutils.network.DownloaderService;
import com.zalmevia.nfxutils.network.internal.realm.models.Download;
import com.zalmevia.socrates.InitialActivity;
import com.zalmevia.socrates.R;
import download.realm.DownloadStore;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmResults;

public final class SessionManager {

    /**
     * context must be an Activity, because it is cast for logEvent. The calendar ids are read
     * after clearSessionData, which does not itself reset key_calendar_event_activation_ids, so
     * their alarms can still be cancelled.
     */
    public static void logout(Context context) {
        AppUtils.logEvent((Activity) context, "Logout", null);
        clearSessionData(context);
        ApiClient.getInstance(context).getClass();
        ApiClient.sessionCache.cachedValue = null;
        Intent intent = new Intent(context, InitialActivity.class);
        // NEW_TASK with CLEAR_TASK replaces the existing task, so Back cannot return to screens
        // from the ended session.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("com.zalmevia.socrates.logout", true);
        for (String eventId : AppPrefs.getCalendarEventIds(context)) {
            CalendarEventAlarm.cancel(context, eventId);
        }
        context.startActivity(intent);

        // When findInContext yields no Activity, the transition and finishAffinity are skipped and
        // only the new task is started.
        Activity activity = (Activity) NetworkUtils.findInContext(Activity.class, context);
        if (activity != null) {
            activity.overridePendingTransition(R.anim.logout_enter, R.anim.logout_exit);
            ActivityCompat.finishAffinity(activity);
        }
    }

    /**
     * Resets the session fields, the nimbl token, the profile-show flag, the notification
     * last-sync time and the profile photo version, sets first sync back to true, then starts
     * ClearAllDataTask. The preference writes use the application context, except setFirstSync and
     * ClearAllDataTask, which take the given context.
     */
    public static void clearSessionData(Context context) {
        AppPrefs.saveSession(context.getApplicationContext(), null, null, null, null, null, null);
        AppPrefs.saveNimblToken(context.getApplicationContext(), null);
        AppPrefs.setProfileShow(context.getApplicationContext(), false);
        PrefsStore.PrefsEditor edit = AppPrefs.getPrefs(context.getApplicationContext()).new PrefsEditor();
        edit.putLong("key_notification_last_sync", 0L);
        edit.commit();
        AppPrefs.saveProfilePhotoVersion(context.getApplicationContext(), 0);
        AppPrefs.setFirstSync(context, true);
        RealmUtil.getInstance().getClass();
        new ClearAllDataTask(context);
    }

    public static void sessionExpired(Context context, String str) {
        // The server logout is sent with a null callback, so local clearing goes ahead without
        // waiting for its outcome.
        ApiClient.getInstance(context).logout(null);
        ApiClient.getInstance(context).getClass();
        ApiClient.sessionCache.cachedValue = null;
        clearSessionData(context);
        // A null or empty message is replaced by a string resource before it is put into the
        // session_expired extra.
        if (TextUtils.isEmpty(str)) {
            str = context.getString(2131820796);
        }
        Intent intent = new Intent(context, InitialActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("com.zalmevia.socrates.session_expired", str);
        intent.putExtra("com.zalmevia.socrates.logout", true);
        context.startActivity(intent);
        Activity activity = (Activity) NetworkUtils.findInContext(Activity.class, context);
        if (activity != null) {
            activity.overridePendingTransition(R.anim.logout_enter, R.anim.logout_exit);
            ActivityCompat.finishAffinity(activity);
        }
    }

    /**
     * In the error path context is cast to FragmentActivity, so it must be one whenever the alert
     * can be shown.
     */
    public static void logoutWithCleanup(final Context context, final boolean checkPendingLogs) {
        ApiClient.getInstance(context).logout(new ApiClient.Callback<Void>() {
            @Override
            public void onSuccess(Void result) {
                String tag = DownloaderService.tag;
                Realm realm = DownloadStore.getInstance().openRealm(context);
                DownloadStore.getInstance().getClass();
                RealmResults<Download> results = realm.where(Download.class).findAll();
                // copy first so deleting downloads does not alter the live results while iterating
                RealmList<Download> downloads = new RealmList<>();
                downloads.addAll(results);
                for (Download download : downloads) {
                    DownloaderService.deleteDownload(context, download.getId());
                }
                SessionManager.logout(context);
            }

            @Override
            public void onError(ApiClient.ErrorType errorType, String message) {
                RealmUtil.getInstance().getClass();
                Realm realm = RealmUtil.openRealm(context);
                RealmUtil.getInstance().getClass();
                RealmList activityLogs = RealmUtil.getActivityLogs(realm);
                // With checkPendingLogs false the alert is always shown; with it true, the alert
                // is shown only when getActivityLogs returns a list, and a null result lets the
                // local logout go ahead.
                if (!checkPendingLogs || activityLogs != null) {
                    DialogHelper.showAlertWithButton((FragmentActivity) context, 302, context.getResources().getString(2131821705), context.getResources().getString(2131821618), context.getResources().getString(2131820759));
                    return;
                }
                SessionManager.logout(context);
            }
        });
    }
}
