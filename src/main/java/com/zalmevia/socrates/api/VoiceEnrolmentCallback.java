/*
 * Runs after the user profile has been saved to Realm on behalf of ApiClient.UserProfileListener.
 * On success, if the profile requires voice enrolment, it builds a local system notification and
 * starts a NotificationSaveTask, then hands val$e the profile read back from Realm. On error it
 * passes the message to val$e as E_GENERIC.
 */
package com.zalmevia.socrates.api;

import android.content.Context;

import hirondelle.date4j.DateTime;
import app.db.NotificationSaveTask;
import app.db.RealmUtil;
import app.notification.NotificationWrapper;
import com.zalmevia.socrates.realm.models.Notification;
import com.zalmevia.socrates.realm.models.UserProfile;

import java.util.TimeZone;

public final class VoiceEnrolmentCallback implements RealmUtil.Callback<Void> {
    public final ApiClient.UserProfileListener owner;
    public final UserProfile profile;

    public VoiceEnrolmentCallback(ApiClient.UserProfileListener userProfileListener, UserProfile userProfile) {
        this.owner = userProfileListener;
        this.profile = userProfile;
    }

    @Override
    public final void onSuccess(Void result) {
        if (this.profile.isVoiceEnrolmentRequired()) {
            NotificationWrapper notificationWrapper = new NotificationWrapper();
            StringBuilder stringBuilder = new StringBuilder();
            // rawParams is assembled as a JSON object whose title and long_msg values come from
            // string resources.
            stringBuilder.append("{\"title\":\"");
            stringBuilder.append(ApiClient.context.getResources().getString(2131822027));
            stringBuilder.append("\", \"long_msg\":\"");
            stringBuilder.append(ApiClient.context.getResources().getString(2131822038));
            stringBuilder.append("\"}");
            notificationWrapper.rawParams = stringBuilder.toString();
            notificationWrapper.system = true;
            notificationWrapper.syncRequired = false;
            notificationWrapper.message = ApiClient.context.getResources().getString(2131822037);
            notificationWrapper.type = "voice_enrolment";
            // The receive time is stamped as the current time in UTC before the wrapper is
            // converted with toNotification.
            notificationWrapper.received = DateTime.now(TimeZone.getTimeZone("UTC"));
            notificationWrapper.status = 2;
            notificationWrapper.modified = true;
            RealmUtil instance = RealmUtil.getInstance();
            Context context = ApiClient.context;
            Notification notification = NotificationWrapper.toNotification(notificationWrapper);
            // These getClass calls throw if RealmUtil's instance or ApiClient.context is null.
            instance.getClass();
            context.getClass();
            new NotificationSaveTask(context, notification);
        }
        // The profile passed to val$e is read again with RealmUtil.getUserProfile instead of being
        // taken from the profile field.
        if (this.owner.val$e != null) {
            RealmUtil instance2 = RealmUtil.getInstance();
            Context context2 = ApiClient.context;
            instance2.getClass();
            this.owner.val$e.onSuccess(RealmUtil.getUserProfile(context2));
        }
    }

    @Override
    public final void onError(String str) {
        if (this.owner.val$e != null) {
            this.owner.val$e.onError(ApiClient.ErrorType.E_GENERIC, str);
        }
    }
}
