/*
 * Loads the current profile through the helper inside the base task's transaction, overwrites only
 * the fields whose arguments are non-null, and writes the profile back. A null argument means the
 * stored value is kept.
 */
package app.db;

import android.content.Context;

import com.zalmevia.socrates.api.RegisterProfileCallback;
import com.zalmevia.socrates.realm.models.UserProfile;

import io.realm.Realm;

/**
 * Asynchronous transaction to update specified fields in current user profile in the database.
 */
public final class UserProfileUpdateTask extends RealmTransactionTask<Void> {
    public final String gender;
    public final String birthDate;
    public final String skype;
    public final String phone;
    public final RealmUtil helper;

    public UserProfileUpdateTask(RealmUtil helper, Context context, RegisterProfileCallback callback, String gender, String birthDate, String skype, String phone) {
        super(context, callback);
        this.helper = helper;
        this.gender = gender;
        this.birthDate = birthDate;
        this.skype = skype;
        this.phone = phone;
    }

    @Override
    public void doTransaction(Realm realm) {
        UserProfile profile = helper.findUserProfile(realm);
        // A missing or deleted profile writes nothing, yet no exception is thrown, so the callback
        // still gets onSuccess.
        if (profile!=null && profile.isValid()) {
            // Example: gender null, birthDate null, skype "abc" and phone null change only the
            // skype field.
            if (gender!=null) {
                profile.setGender(gender);
            }
            if (birthDate!=null) {
                profile.setBirthDate(birthDate);
            }
            if (skype!=null) {
                profile.setSkype(skype);
            }
            if (phone!=null) {
                profile.setPhone(phone);
            }

            realm.copyToRealmOrUpdate(profile);
        }
    }
}
