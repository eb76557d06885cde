/*
 * Opens the app's Realm database under an encryption key kept in app preferences, and reads user
 * profile, calendar event, reward, notification, log and option records from it. openRealm builds
 * the configuration and, on first use, moves an unencrypted database file into an encrypted one.
 * The find and get helpers take a Realm the caller already opened and return managed objects or
 * lists of them, which stay usable only while that Realm is open. getUserProfile(Context) is the
 * exception: it opens the Realm, copies the profile out and closes it itself. Calendar reads pass
 * events through expandRecurring, which moves each repeating event forward to its next due
 * occurrence.
 */
package app.db;

import android.content.Context;
import android.util.Base64;

import app.helpers.EventFormatter;
import logging.Logger;
import app.prefs.PrefsStore;

import com.zalmevia.socrates.api.SentLogsRemovedCallback;
import com.zalmevia.socrates.api.AppPrefs;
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

import org.joda.time.DateTime;
import org.joda.time.Days;
import org.joda.time.Hours;
import org.joda.time.Months;
import org.joda.time.Period;
import org.joda.time.Weeks;
import org.joda.time.Years;
import org.joda.time.base.BaseDateTime;

public final class RealmUtil {
    /**
     * Holds the single object handed out by getInstance; it stays null until the first call.
     */
    public static RealmUtil instance;

    /**
     * Result handler with one method for a value on success and one for an error message.
     */
    public interface Callback<T> {
        void onSuccess(T takeoff);
        void onError(String msg);
    }

    /**
     * Orders CalendarEvent objects by ascending start time; getCalendarEvents uses it after
     * expansion. Because the comparator is raw, passing any other type fails with a
     * ClassCastException.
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
     * synchronized, so two threads calling at once cannot each create a separate instance.
     */
    public static synchronized RealmUtil getInstance() {
        if (instance == null) {
            instance = new RealmUtil();
        }
        return instance;
    }

    public static void removeActivityLogs(Context context, ArrayList list,
            SentLogsRemovedCallback callback) {
        // Constructed for its side effects only
        new ActivityLogDeleteTask(context, callback, list);
    }

    /**
     * The profile is the record whose string id equals "0"; when several match, the first result
     * is returned, and null when none exists.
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
        if (userProfile != null) {
            // copyFromRealm gives an unmanaged object, which is needed because the Realm is closed
            // below; a managed object would become invalid at that point.
            userProfile = realm.copyFromRealm(userProfile);
        }
        realm.close();

        return userProfile;
    }

    /** Same as findUserProfile, for callers that hold an open realm. */
    public static UserProfile getUserProfile(Realm realm) {
        return findUserProfile(realm);
    }

    /** Same as getUserProfile; the name some callers use (the profile holds the user's settings). */
    public static UserProfile loadUserProfile(Context context) {
        return getUserProfile(context);
    }

    /**
     * Another name for getUserProfile(Context), returning the same detached profile or null.
     */
    public static UserProfile getSettings(Context context) {
        return getUserProfile(context);
    }

    /** Same as openRealm. */
    public static Realm getRealm(Context context) {
        return openRealm(context);
    }

    /**
     * Returns null for a null id or when no event has that id. Otherwise the match goes through
     * expandRecurring with reminders off, so a repeating event comes back with its dates moved to
     * the next occurrence and not the stored ones.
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
     * Returns the first Reward whose id matches, or null for a null id or no match; the object is
     * managed and tied to the given Realm.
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

    /**
     * Returns the first Action with the given id, or null when none matches.
     */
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
     * Collects the App records in a submenu ordered by ascending priority. When no app matches, it
     * returns null rather than an empty list, so callers must check for null.
     */
    public static RealmList getAppsBySubmenuId(Realm realm, int submenuId) {
        RealmResults<App> apps =
                realm.where(App.class).equalTo("submenuId", submenuId).findAll();
        // sort returns new results and leaves the original unsorted, which is why the result is
        // assigned back.
        apps = apps.sort("priority");
        RealmList<App> result = new RealmList<>();
        result.addAll(apps);
        if (result.size() > 0) {
            return result;
        } else {
            return null;
        }
    }

    /** Same as getPrivacyPolicy. */
    public static PrivacyPolicy findPrivacyPolicy(Realm realm) {
        return getPrivacyPolicy(realm);
    }

    /**
     * Returns whichever PrivacyPolicy record the unsorted query yields first, or null when none is
     * stored.
     */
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
     * Lists all notifications by descending received value. The list is unmanaged but holds
     * managed objects, and an empty result comes back as null.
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

    /**
     * Same ordering and null-on-empty rule as getNotifications, limited to one type value.
     */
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
     * Same as getNotifications but leaves out every notification whose status is 3.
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
     * All activity logs in ascending id order, or null when there are none.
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
     * With notification true, only events that have a reminder are read, and their next occurrence
     * is measured from the reminder time. Sorting happens after expansion because expansion
     * changes start times. Unlike the other list getters, this one returns an empty list rather
     * than null.
     */
    public static RealmList getCalendarEvents(Context context,
            Realm realm, boolean notification) {
        RealmQuery<CalendarEvent> query = realm.where(CalendarEvent.class);
        if (notification) {
            query = query.equalTo("hasReminder", true);
        }
        RealmList<CalendarEvent> events =
                RealmUtil.expandRecurring(query.findAll(), notification);
        Collections.sort(events, new StartTimeComparator());
        return events;
    }

    /**
     * For each event with a nonzero frequency, counts how many whole periods of
     * frequencyMultiplier units have passed since the reference time. It then shifts start and end
     * by that many periods, plus one more if the shifted reference is still in the past. For
     * example, with frequency 2, a multiplier of 3 and a reference 10 days ago, floor(10/3) gives
     * 3. The reference plus 9 days is still past, so the count becomes 4 and both dates move
     * forward 12 days.
     */
    public static RealmList expandRecurring(
            RealmResults<CalendarEvent> allEvents, boolean useReminder) {
        RealmList<CalendarEvent> events = new RealmList<>();
        for (CalendarEvent e : allEvents) {
            // All date changes are made on the object returned by duplicate(), and that object is
            // the one added to the list.
            CalendarEvent event = e.duplicate();

            int freq = event.getFrequency();
            if (freq != 0) {
                DateTime dtStart = new DateTime(event.getStart().getTime());
                DateTime dtEnd = new DateTime(event.getEnd().getTime());
                // Occurrences are counted from the reminder time when reminders are requested
                DateTime dtRef;
                if (useReminder) {
                    dtRef = new DateTime(EventFormatter.applyPeriodField(
                            hirondelle.date4j.DateTime.forInstant(event.getStart().getTime(), TimeZone.getTimeZone("GMT")),
                            event.getReminderUnit(),
                            event.getReminderInterval()).getMilliseconds(TimeZone.getTimeZone("GMT")));
                } else {
                    // Without reminders, an occurrence counts as past once its end time has
                    // passed.
                    dtRef = dtEnd;
                }
                DateTime nowDateTime = new DateTime();
                int maxCount = event.getFrequencyMultiplier();
                Period rule = Period.ZERO;
                int countDiff;
                switch (freq) {
                    case 1:
                        int hourDiff = Hours.hoursBetween(dtRef, nowDateTime).getHours();
                        // Frequencies 1 to 5 select hours, days, weeks, months or years. Any other
                        // value keeps the Period.ZERO rule, so the dates stay unchanged even if
                        // the count goes up below.
                        countDiff = (int) Math.floor(hourDiff * 1.0 / maxCount);
                        rule = Period.hours(maxCount);
                        break;
                    case 2:
                        int dayDiff = Days.daysBetween(dtRef, nowDateTime).getDays();
                        countDiff = (int) Math.floor(dayDiff * 1.0 / maxCount);
                        rule = Period.days(maxCount);
                        break;
                    case 3:
                        int weekDiff = Weeks.weeksBetween(dtRef, nowDateTime).getWeeks();
                        countDiff = (int) Math.floor(weekDiff * 1.0 / maxCount);
                        rule = Period.weeks(maxCount);
                        break;
                    case 4:
                        int monthDiff = Months.monthsBetween(dtRef, nowDateTime).getMonths();
                        countDiff = (int) Math.floor(monthDiff * 1.0 / maxCount);
                        rule = Period.months(maxCount);
                        break;
                    case 5:
                        int yearDiff = Years.yearsBetween(dtRef, nowDateTime).getYears();
                        countDiff = (int) Math.floor(yearDiff * 1.0 / maxCount);
                        rule = Period.years(maxCount);
                        break;
                    default:
                        countDiff = 0;
                        break;
                }
                // A reference in the future gives a negative difference, for example floor(-1/3) =
                // -1. Clamping it to 0 keeps the event at its stored dates instead of moving it
                // backwards.
                if (countDiff < 0) {
                    countDiff = 0;
                }

                // Skip one more period if that occurrence already lies in the past
                BaseDateTime dtRefNext = dtRef.withPeriodAdded(rule, countDiff);
                if (dtRefNext.getMillis() < System.currentTimeMillis()) {
                    countDiff++;
                }

                // Start and end are shifted by the same count, so the event keeps its length. Both
                // pass through date4j in GMT and back to milliseconds in the same zone.
                hirondelle.date4j.DateTime dtStartNext = hirondelle.date4j.DateTime.forInstant(dtStart.withPeriodAdded(rule, countDiff).getMillis(),
                    TimeZone.getTimeZone("GMT"));
                hirondelle.date4j.DateTime dtEndNext = hirondelle.date4j.DateTime.forInstant(dtEnd.withPeriodAdded(rule, countDiff).getMillis(),
                    TimeZone.getTimeZone("GMT"));

                event.setStart(new Date(
                    dtStartNext.getMilliseconds(TimeZone.getTimeZone("GMT"))));
                event.setEnd(new Date(
                    dtEndNext.getMilliseconds(TimeZone.getTimeZone("GMT"))));
            }
            events.add(event);
        }

        return events;
    }

    /**
     * Realm.init runs on every call before any configuration is built.
     */
    public static Realm openRealm(Context context) {
        Realm.init(context);
        final RealmConfiguration.Builder realmConfigBuilder =
            new RealmConfiguration.Builder()
                .name("socrates.realm")
                .schemaVersion(18)
                .modules(new SocratesModels())
                .migration(new RealmSchemaMigration());

        // The plain configuration must be built before the builder is renamed and given a key. The
        // builder is changed in place, so building it later would give the new name and the key.
        RealmConfiguration oldRealmConfig = realmConfigBuilder.build();

        RealmConfiguration.Builder newRealmConfigBuilder =
                realmConfigBuilder.name("socrates.secure.realm");

        final String encodedKey =
            AppPrefs.getPrefs(context)
                    .getString("key_db_crypt_key", "");

        // The key is stored as Base64 text without line breaks, and is decoded the same way it is
        // encoded below.
        byte[] encryptionKey = Base64.decode(encodedKey, Base64.NO_WRAP);

        // When the stored value decodes to no bytes, a new 64-byte random key is made, since Realm
        // needs that length. It is saved at once so the next open reuses it. If this value were
        // lost, the encrypted file could no longer be opened.
        if (encryptionKey.length == 0) {
            encryptionKey = new byte[64]; // Realm encryption key
            SecureRandom secureRandom = new SecureRandom();
            secureRandom.nextBytes(encryptionKey);

            PrefsStore prefs = AppPrefs.getPrefs(context);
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
        // Migration runs only while no encrypted file exists and a plain one does; once the
        // encrypted file is present, this block is skipped.
        if (!newRealmFile.exists() && oldRealmFile.exists()) {
            Realm oldRealm = null;
            boolean copied = false;
            try {
                oldRealm = Realm.getInstance(oldRealmConfig);
                // Writes the whole plain database into the new file, encrypted with the same key
                // the new configuration uses.
                oldRealm.writeEncryptedCopyTo(
                    newRealmFile, newRealmConfig.getEncryptionKey());
                copied = true;
            } catch(IOException e){
                Logger.e("Socrates::RealmUtil", e.toString());
            } catch (Exception e) {
                Logger.e("Socrates::RealmUtil", e.toString());
            } finally {
                if (oldRealm != null) {
                    oldRealm.close();
                }

                // The plain file is deleted only after a successful copy and after its Realm is
                // closed.
                if (copied && oldRealmFile.exists()) {
                    oldRealmFile.delete();
                }
            }
            // Only a plain file that opened is used again; one that cannot be opened is kept and a
            // new encrypted database opens.
            if (!copied && oldRealm != null) {
                // Removes any partial encrypted copy so the migration check above runs again on
                // the next call.
                newRealmFile.delete();
                return Realm.getInstance(oldRealmConfig);
            }
        }

        // Opens the encrypted database: after a successful migration, when no plain file exists,
        // or when the plain file could not be opened.
        return Realm.getInstance(newRealmConfig);
    }

}
