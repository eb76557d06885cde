/*
 * Realm transaction that sets voiceEnrolment to 2 on every stored UserProfile.
 */
package app.callbacks;

import com.zalmevia.socrates.realm.models.UserProfile;

import io.realm.Realm;
import io.realm.RealmResults;

/**
 * Run after a successful voice enrolment (EnrolmentCallback): the stored profile no longer asks
 * for enrolment and is marked as enrolled (voiceEnrolment 2 = registered, 1 = required).
 */
public final class ClearEnrolmentTransaction implements Realm.Transaction {

    @Override
    public final void execute(Realm realm) {
        // No filter is applied, so every profile changes; with none stored, nothing happens.
        RealmResults<UserProfile> profiles = realm.where(UserProfile.class).findAll();
        for (UserProfile profile : profiles) {
            // Runs inside the transaction that Realm opened for execute, so the managed objects
            // can be written directly.
            profile.setVoiceEnrolment(2);
        }
    }
}
