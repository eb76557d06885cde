/*
 * Runs the PIN lock screen: checks an entered PIN against a BCrypt hash kept in preferences, and
 * adjusts the inherited lockout rules from the stored user profile. checkPin returns false when no
 * hash is stored, otherwise converts the PIN and hash to UTF-8 bytes, verifies them and wipes both
 * copies. onCreate overrides the lockout fields only when the intent carries extras, then wires
 * the logout button.
 */
package com.zalmevia.socrates;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.zalmevia.socrates.api.AppPrefs;
import com.zalmevia.socrates.api.SessionManager;
import com.zalmevia.socrates.realm.models.UserProfile;

import app.db.RealmUtil;
import pin.PinLockActivity;
import app.prefs.PrefsStore;

import at.favre.lib.bytes.Bytes;
import at.favre.lib.crypto.bcrypt.BCrypt;

import io.realm.Realm;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class SocratesPinLockActivity extends PinLockActivity {

    public boolean offlineLogoutAllowed = false;


    @Override
    public final boolean checkPin(String enteredPin) {
        PrefsStore prefs = AppPrefs.getPrefs(this);
        // A missing hash means no PIN is set, so any entry is rejected.
        String storedHash = prefs.getString("key_user_pin", null);
        if (storedHash != null) {
            Charset charset = StandardCharsets.UTF_8;
            char[] pinChars = enteredPin.toCharArray();
            char[] hashChars = storedHash.toCharArray();
            byte[] pinBytes = null;
            byte[] hashBytes = null;
            BCrypt.Result result;
            // The finally block wipes the byte copies even when verification throws; the exception
            // then propagates and nothing is returned.
            try {
                pinBytes = Bytes.from(pinChars, charset).array();
                hashBytes = Bytes.from(hashChars, charset).array();
                // BCrypt reads its salt and cost from the stored hash itself, so only the two byte
                // arrays are needed.
                result = BCrypt.verifyer().verify(pinBytes, hashBytes);
            } finally {
                // wipe the byte copies of the pin and the stored hash
                Bytes.wrap(pinBytes).mutable().secureWipe();
                Bytes.wrap(hashBytes).mutable().secureWipe();
            }
            return result.verified;
        }
        return false;
    }
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        if (intent != null) {
            Bundle extras = intent.getExtras();
            if (extras != null) {
                // Defaults to true when the extras lack this key.
                this.exponentialBackoff = extras.getBoolean("exponential_backoff_algorithm_boolean", true);
                extras.getInt("threshold_time_for_pin_activation", 3);
                extras.getInt("minimum_lockout_time", 3);
                extras.getInt("maximum_lockout_time", 86400);
                extras.getInt("pin_length", 4);
                extras.getInt("number_of_maximum_failed_attempts", 20);
                extras.getInt("number_of_maximum_grace_attempts", 3);
                // Profile values replace the inherited defaults only on this path; without extras
                // the defaults stay in force.
                Realm realm = RealmUtil.getInstance().openRealm(this);
                UserProfile user = RealmUtil.getInstance().findUserProfile(realm);
                this.offlineLogoutAllowed = user.isAllowedOfflineLogout();
                user.getRequiredPinLockThreshold();
                // Profile values are scaled by 1000 here, e.g. 30 becomes 30000.
                this.minLockoutTime = user.getRequiredMinLockoutTime() * 1000;
                this.maxLockoutTime = user.getRequiredMaxLockoutTime() * 1000;
                this.pinLength = user.getRequiredPinLength();
                // The PIN view is resized to match, so the input length equals the required
                // length.
                pinView.setPinLength(pinLength);
                this.maxFailedAttempts = user.getRequiredNumOfMaxFailedAttempts();
                this.maxGraceAttempts = user.getRequiredNmOfMaxGracePeriodAttempts();
                user.getPinlockActivateOnSleepMode();
                user.getPinlockActivateOnUserInactivity();
            }
        }
            // The button is wired whether or not extras were present; without them the flag stays
            // false.
            logoutButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    // Reads offlineLogoutAllowed at click time, so the profile's value applies
                    // once onCreate has set it.
                    SessionManager.logoutWithCleanup(SocratesPinLockActivity.this, SocratesPinLockActivity.this.offlineLogoutAllowed);
                }
            });
        }

    }
