/*
 * A two-step PIN setup screen: the user enters a PIN and then enters it again to confirm, with
 * PinLockView driving pinListener. The confirming flag selects the step, and PinDigitValidator
 * reads it together with minPinLength and maxPinLength. On a match, the plain PIN goes into the
 * result intent, a bcrypt hash is written to secure preferences under key_user_pin and the
 * activity finishes. On a mismatch, a red error message is shown and the keypad is reset. Clearing
 * the entry during confirmation returns to the first step.
 */
package app.callbacks;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import at.favre.lib.bytes.Bytes;
import at.favre.lib.crypto.bcrypt.BCrypt;
import at.favre.lib.crypto.bcrypt.LongPasswordStrategies;
import at.favre.lib.crypto.bcrypt.LongPasswordStrategy;

import com.zalmevia.nfxutils.pinlockview.IndicatorDots;
import com.zalmevia.nfxutils.pinlockview.PinLockView;
import com.zalmevia.socrates.HomeActivity;
import com.zalmevia.socrates.R;
import com.zalmevia.socrates.api.AppPrefs;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Random;

import pinentry.PinEntryCallback;
import app.prefs.PrefsStore;

public class PinSetupActivity extends HomeActivity {
    public Toolbar toolbar;
    public TextView toolbarTitle;
    public PinLockView pinLockView;
    public IndicatorDots pinIndicatorDots;

    public TextView messageView;
    public String statusMessage = "";
    /**
     * The inclusive range of allowed PIN lengths. When min and max are equal, a fixed-length tip
     * is shown instead of a range tip.
     */
    public int minPinLength;
    public int maxPinLength;
    /**
     * The latest keypad contents, updated on every change.
     */
    public String enteredPin;
    /**
     * The first entry and the confirmation entry, compared with equals when the second one
     * completes.
     */
    public String currentPin, currentConfirmPin;
    public boolean confirming = false;
    /** bcrypt cost (log2 rounds) of the stored PIN hash. */
    public static final int PIN_HASH_COST = 10;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * Shows text in the accent colour; the mismatch error sets red itself instead of using this
     * helper.
     */
    public final void showMessage(TextView message, String text) {
        message.setText(text);
        message.setTextColor(ContextCompat.getColor(this, R.color.color_accent));
        message.setVisibility(View.VISIBLE);
    }


    // PIN entry callback implementation
    public final PinEntryCallback pinListener = new PinEntryCallback() {
        @Override
        public void onPinChanged(int length, String pin) {
            enteredPin = pin;
            if (!confirming) {
                // With min 4 and max 6, the range tip is filled with 4 and 6; with both set to 4,
                // the single-length tip gets 4.
                if (minPinLength != maxPinLength) {
                    statusMessage = getResources().getString(R.string.pin_setup_range,
                            minPinLength, maxPinLength);
                } else {
                    statusMessage = getResources().getString(R.string.pin_setup_tip,
                            minPinLength);
                }

                showMessage(messageView, statusMessage);
            } else {
                messageView.setVisibility(View.INVISIBLE);
                // The second entry completes on its own once it reaches the first PIN's length.
                // currentPin is never null here, because onPinComplete stores it before setting
                // confirming.
                if (length == currentPin.length()) {
                    onPinComplete(enteredPin);
                } else {
                    statusMessage = getResources().getString(R.string.pin_setup_tip_confirm);
                    showMessage(messageView, statusMessage);
                }
            }
        }

        @Override
        public void onPinComplete(String pin) {
            if (!confirming) {
                // PIN complete, transition to confirmation
                currentPin = pin;
                confirming = true;
                toolbarTitle.setText(R.string.pin_setup_banner_confirm);
                messageView.setText(R.string.pin_setup_tip_confirm);
            } else {
                // Compare current pin to previous entry to confirm
                currentConfirmPin = pin;
                if (currentPin.equals(currentConfirmPin)) {
                    Intent result = new Intent();
                    result.putExtra("pin_confirmed_by_user", currentConfirmPin);
                    // The caller receives the plain PIN in the pin_confirmed_by_user extra, while
                    // only its hash is kept in preferences.
                    setResult(RESULT_OK, result);

                    //generating hash and saving it
                    String confirmedPin = currentConfirmPin;
                    BCrypt.Version version = BCrypt.Version.VERSION_2A;
                    SecureRandom secureRandom = new SecureRandom();
                    // The strict strategy makes the hasher reject input longer than bcrypt's limit
                    // instead of truncating it.
                    LongPasswordStrategy passwordStrategy = LongPasswordStrategies.strict(version);
                    BCrypt.Hasher hasher = BCrypt.with(version, secureRandom, passwordStrategy);
                    char[] pinChars = confirmedPin.toCharArray();
                    if (pinChars == null) {
                        throw new IllegalArgumentException("provided password must not be null");
                    }
                    byte[] pinBytes = null;
                    byte[] hashBytes;
                    try {
                        // The PIN is converted to UTF-8 bytes for hashing, and the finally block
                        // wipes those bytes even if hashing throws.
                        pinBytes = Bytes.from(pinChars, StandardCharsets.UTF_8).array();
                        Random saltRandom = secureRandom;
                        // A fresh 16-byte salt, the size bcrypt uses, so the same PIN hashed twice
                        // gives different stored values.
                        byte[] salt = new byte[16];
                        saltRandom.nextBytes(salt);
                        // The result is the full bcrypt string as bytes, with version, cost and
                        // salt included, so it begins with $2a$10$ and can be verified on its own
                        // later.
                        hashBytes = hasher.hash(PIN_HASH_COST, Bytes.from(salt).array(), pinBytes);
                    } finally {
                        // Wipe the plain PIN bytes from memory
                        Bytes.wrap(pinBytes).mutable().secureWipe();
                    }
                    Charset charset = StandardCharsets.UTF_8;
                    String hashedPin = new String(hashBytes, charset);
                    PrefsStore prefs = AppPrefs.getSecurePrefs(PinSetupActivity.this);
                    // PrefsEditor is an inner class of PrefsStore, so it is created through the
                    // prefs instance.
                    PrefsStore.PrefsEditor editor = prefs.new PrefsEditor();
                    editor.putString("key_user_pin", hashedPin);
                    editor.commit();
                    finish();
                } else {
                    statusMessage = getResources().getString(R.string.pin_setup_tip_error);
                    messageView.setText(statusMessage);
                    messageView.setTextColor(ContextCompat.getColor(PinSetupActivity.this, R.color.red1));
                    messageView.setVisibility(View.VISIBLE);
                }
            }

            // Clean up keypad
            pinLockView.resetPinLockView();
        }

        @Override
        public void onPinCleared() {
            // A clear in the first step changes nothing. In the confirming step the old currentPin
            // stays stored, but it is replaced by the next completed first entry.
            if (confirming) {
                // If the user clears the PIN prompt it should revert to the original prompt
                confirming = false;
                toolbarTitle.setText(R.string.pin_setup_banner);
                if (minPinLength != maxPinLength) {
                    statusMessage = getResources().getString(R.string.pin_setup_range,
                            minPinLength, maxPinLength);
                } else {
                    statusMessage = getResources().getString(R.string.pin_setup_tip, minPinLength);
                }

                showMessage(messageView, statusMessage);
            }
        }

        @Override
        public void onPinEmpty() {
            // do nothing
        }
    };
}
