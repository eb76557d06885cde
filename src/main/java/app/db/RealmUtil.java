package app.db;

import android.content.Context;
import android.util.Base64;

import app.helpers.EventFormatter;
import logging.Logger;
import app.prefs.PrefsStore;

import com.zalmevia.socrates.api.SentLogsRemovedCallback;
import com.zalmevia.socrates.api.SessionStore;
import com.zalmevia.socrates.realm.SocratesModels;
import com.zalmevia.socrates.realm.models.Action;
import com.zalmevia.socrates.realm.models.ActivityLog;
import com.zalmevia.socrates.realm.models.App;
import com.zalmevia.socrates.realm.models.CalendarEvent;
import com.zalmevia.socrates.realm.models.CheckinOption;
import com.zalmevia.socrates.realm.models.DocItem;
import com.zalmevia.socrates.realm.models.Feedback;
import com.zalmevia.socrates.realm.models.HelpOption;
import com.zalmevia.socrates.realm.models.Notification;
import com.zalmevia.socrates.realm.models.PrivacyPolicy;
import com.zalmevia.socrates.realm.models.Reward;
import com.zalmevia.socrates.realm.models.UserProfile;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmList;
import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.Sort;
import io.realm.internal.IOException;

import java.io.File;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.TimeZone;

import fb.a_2;
import wf.b_2;
import wf.j_2;
import wf.q_2;
import wf.r_2;
import xf.d_2;
import xf.f_2;

public final class RealmUtil {
    public static RealmUtil instance;

    public interface Callback<T> {
        void onSuccess(T takeoff);
        void onError(String msg);
    }

    /**
     * Both arguments must be CalendarEvent with a non-null start, or the cast or compareTo throws.
     */
    public static final class StartTimeComparator implements Comparator {
        @Override
        public int compare(Object object1, Object object2) {
            CalendarEvent item1 = (CalendarEvent) object1;
            CalendarEvent item2 = (CalendarEvent) object2;

            return item1.getStart().compareTo(item2.getStart());
        }
    }

    /**
     * Lazily creates one shared instance. The lock keeps concurrent first calls from making two.
     */
    public static synchronized RealmUtil getInstance() {
        if (instance == null) {
            instance = new RealmUtil();
        }
        return instance;
    }

    public static void startSync(Context context, ArrayList list,
            SentLogsRemovedCallback callback) {
        // Constructed for its side effects only
        new SignatureItem(context, callback, list);
    }

    /**
     * The profile is stored under the fixed id "0". Null means none has been saved yet.
     */
    public static UserProfile findUserProfile(Realm realm) {
        RealmResults<UserProfile> userProfile = realm.where(UserProfile.class)
                .equalTo("id", "0").findAll();
        if (userProfile.size() > 0) {
            return userProfile.get(0);
        } else {
            return null;
        }
    }

    public static UserProfile getUserProfile(Context context) {
        Logger.d("Socrates::RealmUtil", "get user profile");

        Realm realm = RealmUtil.openRealm(context);
        UserProfile userProfile = RealmUtil.findUserProfile(realm);
        realm.close();

        return userProfile;
    }

    /**
     * Returns the next occurrence of the event, not its stored dates. Returns null for a null id
     * or no match.
     */
    public static CalendarEvent findCalendarEvent(Context context, Realm realm, String eventId) {
        if (eventId == null) {
            return null;
        }

        RealmList<CalendarEvent> events = RealmUtil.expandRecurring(realm.where(CalendarEvent.class)
            .equalTo("id", eventId).findAll(), false);
        if (!events.isEmpty()) {
            return events.first();
        } else {
            return null;
        }
    }

    /**
     * Like the other finders: a null id or no match gives null, and the first match wins.
     */
    public static Reward findReward(Realm realm, String rewardId) {
        if (rewardId == null) {
            return null;
        }

        RealmResults<Reward> result =
                realm.where(Reward.class).equalTo("id", rewardId).findAll();
        if (result.size() > 0) {
            return result.get(0);
        } else {
            return null;
        }
    }

    public static Action findAction(Realm realm, String actionId) {
        RealmResults<Action> result =
                realm.where(Action.class).equalTo("id", actionId).findAll();
        if (result.size() > 0) {
            return result.get(0);
        } else {
            return null;
        }
    }

    public static Feedback findFeedback(Realm realm, String feedbackId) {
        if (feedbackId == null) {
            return null;
        }

        RealmResults<Feedback> result =
                realm.where(Feedback.class).equalTo("id", feedbackId).findAll();
        if (result.size() > 0) {
            return result.get(0);
        } else {
            return null;
        }
    }

    public static DocItem findDocItem(Realm realm, String docId) {
        if (docId == null) {
            return null;
        }

        RealmResults<DocItem> result =
                realm.where(DocItem.class).equalTo("id", docId).findAll();
        if (result.size() > 0) {
            return result.get(0);
        } else {
            return null;
        }
    }

    public static CheckinOption findCheckinOption(Realm realm, String optionId) {
        if (optionId == null) {
            return null;
        }

        RealmResults<CheckinOption> result =
                realm.where(CheckinOption.class).equalTo("id", optionId).findAll();
        if (result.size() > 0) {
            return result.get(0);
        } else {
            return null;
        }
    }

    public static HelpOption findHelpOption(Realm realm, String optionId) {
        if (optionId == null) {
            return null;
        }

        RealmResults<HelpOption> result =
                realm.where(HelpOption.class).equalTo("id", optionId).findAll();
        if (result.size() > 0) {
            return result.get(0);
        } else {
            return null;
        }
    }

    /**
     * Returns null rather than an empty list when the submenu has no apps.
     */
    public static RealmList getAppsBySubmenuId(Realm realm, int submenuId) {
        RealmResults<App> apps =
                realm.where(App.class).equalTo("submenuId", submenuId).findAll();
        apps.sort("priority");
        RealmList<App> result = new RealmList<>();
        result.addAll(apps);
        if (result.size() > 0) {
            return result;
        } else {
            return null;
        }
    }

    public static PrivacyPolicy getPrivacyPolicy(Realm realm) {
        RealmResults<PrivacyPolicy> result =
                realm.where(PrivacyPolicy.class).findAll();
        if (result.size() > 0) {
            return result.get(0);
        } else {
            return null;
        }
    }

    /**
     * Sorted newest received first. Callers get null, not an empty list, when there are none.
     */
    public static RealmList getNotifications(Realm realm)
    {
        RealmResults<Notification> notifications =
                realm.where(Notification.class).findAll();
        notifications = notifications.sort("received", Sort.DESCENDING);
        RealmList<Notification> results = new RealmList<Notification>();
        results.addAll(notifications);
        if (results.size() > 0)
            return results;
        else
            return null;
    }

    public static RealmList getNotificationsByType(Realm realm, String type) {
        RealmResults<Notification> notifications =
                realm.where(Notification.class).equalTo("type", type).findAll();
        notifications = notifications.sort("received", Sort.DESCENDING);
        RealmList<Notification> results = new RealmList<Notification>();
        results.addAll(notifications);
        if (results.size() > 0)
            return results;
        else
            return null;
    }

    /**
     * Notifications with status 3 are left out. The rest are ordered newest first, and the result
     * is null when none remain.
     */
    public static RealmList getActiveNotifications(Realm realm)
    {
        RealmResults<Notification> notifications =
                realm.where(Notification.class).notEqualTo("status", 3).findAll();
        notifications = notifications.sort("received", Sort.DESCENDING);
        RealmList<Notification> results = new RealmList<Notification>();
        results.addAll(notifications);
        if (results.size() > 0)
            return results;
        else
            return null;
    }

    /**
     * Ordered by id ascending. The result is null when there are no logs.
     */
    public static RealmList getActivityLogs(Realm realm) {

        RealmResults<ActivityLog> logs = realm.where(ActivityLog.class)
                .findAll();
        logs = logs.sort("id");
        RealmList<ActivityLog> results = new RealmList<ActivityLog>();
        results.addAll(logs);
        if (results.size() > 0)
            return results;
        else
            return null;
    }

    /**
     * With notification set, only events with a reminder are returned, and occurrences are counted
     * from the reminder time.
     */
    public static RealmList getCalendarEvents(Context context,
            Realm realm, boolean notification) {
        RealmQuery<CalendarEvent> query = realm.where(CalendarEvent.class);
        if (notification) {
            query = query.equalTo("hasReminder", true);
        }
        RealmList<CalendarEvent> events =
                RealmUtil.expandRecurring(query.findAll(), notification);
        // Sorting has to happen after expansion, because expansion changes the start times.
        Collections.sort(events, new StartTimeComparator());
        return events;
    }

    /**
     * Returns one entry per stored event, moved to its next occurrence. The list may be empty but
     * is never null.
     */
    public static RealmList expandRecurring(
            RealmResults<CalendarEvent> allEvents, boolean useReminder) {
        RealmList<CalendarEvent> events = new RealmList<>();
        for (CalendarEvent e : allEvents) {
            // The copy's dates are overwritten below, and only the copy goes into the returned
            // list.
            CalendarEvent event = e.duplicate();

            int freq = event.getFrequency();
            // A frequency of 0 means the event is passed through with its stored start and end.
            if (freq != 0) {
                b_2 dtStart = new b_2(event.getStart().getTime());
                b_2 dtEnd = new b_2(event.getEnd().getTime());
                // Occurrences are counted from the reminder time when reminders are requested
                b_2 dtRef;
                // Without reminders, the end is the reference. An occurrence that has started but
                // not yet ended stays current instead of jumping ahead.
                if (useReminder) {
                    dtRef = new b_2(EventFormatter.applyPeriodField(
                            a_2.q(event.getStart().getTime(), TimeZone.getTimeZone("GMT")),
                            event.getReminderUnit(),
                            event.getReminderInterval()).t(TimeZone.getTimeZone("GMT")));
                } else {
                    dtRef = dtEnd;
                }
                b_2 nowDateTime = new b_2();
                int maxCount = event.getFrequencyMultiplier();
                q_2 rule = q_2.g;
                int countDiff;
                switch (freq) {
                    case 1:
                        int hourDiff = f_2.j(dtRef, nowDateTime, j_2.n);
                        // The unit difference is divided by the multiplier and floored, so
                        // countDiff counts whole repeat steps. For example, 7 units with a
                        // multiplier of 2 gives 3.
                        countDiff = (int) Math.floor(hourDiff * 1.0 / maxCount);
                        rule = new q_2(new int[] {0, 0, 0, 0, maxCount, 0, 0, 0}, r_2.i());
                        break;
                    case 2:
                        int dayDiff = f_2.j(dtRef, nowDateTime, j_2.l);
                        countDiff = (int) Math.floor(dayDiff * 1.0 / maxCount);
                        rule = new q_2(new int[] {0, 0, 0, maxCount, 0, 0, 0, 0}, r_2.i());
                        break;
                    case 3:
                        int weekDiff = f_2.j(dtRef, nowDateTime, j_2.k);
                        countDiff = (int) Math.floor(weekDiff * 1.0 / maxCount);
                        rule = new q_2(new int[] {0, 0, maxCount, 0, 0, 0, 0, 0}, r_2.i());
                        break;
                    case 4:
                        int monthDiff = f_2.j(dtRef, nowDateTime, j_2.j);
                        countDiff = (int) Math.floor(monthDiff * 1.0 / maxCount);
                        rule = new q_2(new int[] {0, maxCount, 0, 0, 0, 0, 0, 0}, r_2.i());
                        break;
                    case 5:
                        int yearDiff = f_2.j(dtRef, nowDateTime, j_2.i);
                        countDiff = (int) Math.floor(yearDiff * 1.0 / maxCount);
                        rule = new q_2(new int[] {maxCount, 0, 0, 0, 0, 0, 0, 0}, r_2.i());
                        break;
                    default:
                        countDiff = 0;
                        break;
                }

                // Skip one more period if that occurrence already lies in the past
                d_2 dtRefNext = dtRef.a(rule, countDiff);
                if (dtRefNext.e < System.currentTimeMillis()) {
                    countDiff++;
                }

                // Start and end move forward by the same rule and count, so both describe the same
                // occurrence.
                a_2 dtStartNext = a_2.q(dtStart.a(rule, countDiff).e,
                    TimeZone.getTimeZone("GMT"));
                a_2 dtEndNext = a_2.q(dtEnd.a(rule, countDiff).e,
                    TimeZone.getTimeZone("GMT"));

                event.setStart(new Date(
                    dtStartNext.t(TimeZone.getTimeZone("GMT"))));
                event.setEnd(new Date(
                    dtEndNext.t(TimeZone.getTimeZone("GMT"))));
            }
            events.add(event);
        }

        return events;
    }

    public static Realm openRealm(Context context) {
        // Realm must be initialised before any configuration is built.
        Realm.init(context);
        final RealmConfiguration.Builder realmConfigBuilder =
            new RealmConfiguration.Builder()
                .name("socrates.realm")
                .schemaVersion(18)
                .modules(new SocratesModels())
                .migration(new RealmSchemaMigration());

        RealmConfiguration oldRealmConfig = realmConfigBuilder.build();

        // This renames the same builder that oldRealmConfig came from. So oldRealmConfig must be
        // built first, or both configs would point at the encrypted file.
        RealmConfiguration.Builder newRealmConfigBuilder =
                realmConfigBuilder.name("socrates.secure.realm");

        final String encodedKey =
            SessionStore.getPrefs(context)
                    .getString("key_db_crypt_key", "");

        byte[] encryptionKey = Base64.decode(encodedKey, Base64.NO_WRAP);

        // A new key is made only when the stored value decodes to no bytes. Later calls reuse the
        // saved key. If the pref is lost while the encrypted file exists, that file cannot be
        // opened with a fresh key.
        if (encryptionKey.length == 0) {
            // Realm requires encryption keys of exactly 64 bytes.
            encryptionKey = new byte[64]; // Realm encryption key
            SecureRandom secureRandom = new SecureRandom();
            secureRandom.nextBytes(encryptionKey);

            PrefsStore prefs = SessionStore.getPrefs(context);
            PrefsStore.PrefsEditor editor = prefs.new PrefsEditor();
            String base64 = Base64.encodeToString(
                encryptionKey, Base64.NO_WRAP);
            editor.putString("key_db_crypt_key", base64);
            editor.apply();
        }

        RealmConfiguration newRealmConfig =
            newRealmConfigBuilder.encryptionKey(encryptionKey).build();

        File oldRealmFile = new File(oldRealmConfig.getPath());
        File newRealmFile = new File(newRealmConfig.getPath());
        // The copy runs only when the encrypted file is missing and the plain file exists. Once
        // the encrypted file exists, this block is skipped on every later call.
        if (!newRealmFile.exists() && oldRealmFile.exists()) {
            Realm oldRealm = null;
            try {
                oldRealm = Realm.getInstance(oldRealmConfig);
                oldRealm.writeEncryptedCopyTo(
                    newRealmFile, newRealmConfig.getEncryptionKey());
            } catch(IOException e){
                Logger.e("Socrates::RealmUtil", e.toString());
            } catch (Exception e) {
                Logger.e("Socrates::RealmUtil", e.toString());
            } finally {
                if (oldRealm != null) {
                    oldRealm.close();
                }

                if (oldRealmFile.exists()) {
                    oldRealmFile.delete();
                }
            }
        }

        return Realm.getInstance(newRealmConfig);
    }

}
