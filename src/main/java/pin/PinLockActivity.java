/*
 * All PIN handling runs through one entry point. The keypad listener hands each complete PIN to
 * onPinEntered. That method either clears every stored lock value and finishes, or counts the
 * failure and may start a timed lockout. onResume and onPause keep the on-screen countdown matched
 * to the stored lockout end, so a recreated screen continues the remaining wait instead of
 * restarting it. pinLength is applied once in onCreate, so a subclass must set it before calling
 * super.onCreate.
 */
package pin;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zalmevia.nfxutils.pinlockview.IndicatorDots;
import com.zalmevia.nfxutils.pinlockview.PinLockView;
import com.zalmevia.socrates.R;

import app.prefs.PreferenceProvider;
import base.AppActivity;
import pinentry.PinEntryCallback;

/**
 * PIN lock screen. A subclass checks the entered PIN (checkPin) and sets the limits in onCreate.
 * A correct PIN finishes with RESULT_OK. After maxGraceAttempts wrong PINs every further wrong PIN
 * locks the keypad for a while: minLockoutTime, doubled per extra failure when exponentialBackoff
 * is set, never more than maxLockoutTime (ms). The lockout end is kept in the plain preferences
 * as "countdown_expiration_time" on the boot clock (SystemClock.elapsedRealtime), which
 * SocratesApp and PinLockReceiver carry across a reboot. Back does not bypass the lock: it only
 * moves the app to the background.
 */
public abstract class PinLockActivity extends AppActivity {

    public boolean exponentialBackoff = true;
    public long minLockoutTime = 3000;
    public long maxLockoutTime = 86400000;
    public int pinLength = 4;
    public int maxFailedAttempts = 20;
    public int maxGraceAttempts = 3;
    /**
     * Count of wrong PINs. It is loaded from pin_failed_attempts in onCreate and saved after each
     * change, so the backoff keeps growing across restarts of the screen.
     */
    public int failedAttempts;

    public TextView titleView;
    public TextView messageView;
    public IndicatorDots indicatorDots;
    public PinLockView pinView;
    public Button logoutButton;
    public CountDownTimer countDownTimer;

    /** true when the entered PIN is the user's PIN. */
    public abstract boolean checkPin(String enteredPin);

    /**
     * Only a completed PIN is acted on; changed and cleared entries are ignored here.
     */
    public final PinEntryCallback pinEntryListener = new PinEntryCallback() {
        @Override
        public void onPinChanged(int length, String pin) {
        }

        @Override
        public void onPinComplete(String pin) {
            onPinEntered(pin);
        }

        @Override
        public void onPinCleared() {
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pin_lock);
        titleView = (TextView) findViewById(R.id.pin_lock_title);
        messageView = (TextView) findViewById(R.id.pin_lock_message);
        indicatorDots = (IndicatorDots) findViewById(R.id.pin_lock_dots);
        pinView = (PinLockView) findViewById(R.id.pin_lock_view);
        logoutButton = (Button) findViewById(R.id.pin_lock_logout);
        pinView.indicatorDots = indicatorDots;
        pinView.setPinLockListener(pinEntryListener);
        pinView.setPinLength(pinLength);
        failedAttempts = PreferenceProvider.getPreferences(this).getInt("pin_failed_attempts", 0);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Recomputed from preferences on every resume. A lockout started before a pause or
        // recreation goes on with what is left; 0 re-enables the keypad.
        long remaining = getLockoutRemaining();
        if (remaining > 0) {
            startLockout(remaining);
        } else {
            setKeypadEnabled(true);
        }
    }

    @Override
    public void onPause() {
        // Stops ticks while the screen is paused; onResume builds a new timer from the stored end.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        // The lock stays in force; the PIN screen is shown again when the app comes back.
        moveTaskToBack(true);
    }

    public void onPinEntered(String pin) {
        // A PIN entered during a lockout is dropped without counting as a failure, even if a key
        // press gets through while the keypad is disabled.
        if (getLockoutRemaining() > 0) {
            pinView.resetPinLockView();
            return;
        }
        if (checkPin(pin)) {
            failedAttempts = 0;
            // Success resets every stored lock value in one synchronous commit before finish. This
            // includes has_pin_timeout_fired, which on its own is enough to raise the lock again
            // on the next resume.
            SharedPreferences.Editor editor = PreferenceProvider.getPreferences(this).edit();
            editor.putInt("pin_failed_attempts", 0);
            editor.putLong("countdown_expiration_time", 0L);
            editor.putBoolean("has_pin_timeout_fired", false);
            editor.remove("TimeOut");
            editor.commit();
            setResult(RESULT_OK);
            finish();
            return;
        }
        failedAttempts++;
        // Saved at once, so the count survives the activity being killed before the next attempt.
        PreferenceProvider.getPreferences(this).edit().putInt("pin_failed_attempts", failedAttempts).commit();
        pinView.resetPinLockView();
        if (failedAttempts >= maxGraceAttempts) {
            long lockout = minLockoutTime;
            if (exponentialBackoff) {
                // With the defaults (minimum 3000 ms, 3 grace attempts), the 3rd wrong PIN locks
                // for 3000 ms, the 4th for 6000 and the 5th for 12000. The shift is capped at 30
                // because a long shift uses only the low six bits of its count.
                int extra = Math.min(failedAttempts - maxGraceAttempts, 30);
                lockout = minLockoutTime << extra;
            }
            // With the defaults, the doubling passes 86400000 ms at the 18th failure (3000 << 15 =
            // 98304000) and is clamped to the maximum. From the 20th failure on, the maximum
            // applies directly. lockout <= 0 catches a shift that overflowed into the sign bit.
            if (failedAttempts >= maxFailedAttempts || lockout <= 0 || lockout > maxLockoutTime) {
                lockout = maxLockoutTime;
            }
            // The end is stored as an absolute boot-clock time before the countdown starts, so
            // getLockoutRemaining and a later onResume see the same deadline.
            PreferenceProvider.getPreferences(this).edit()
                    .putLong("countdown_expiration_time", SystemClock.elapsedRealtime() + lockout).commit();
            startLockout(lockout);
        } else {
            // Below the grace limit the message counts down. For example, after the first wrong
            // PIN with 3 grace attempts it shows the plural for 2.
            int left = maxGraceAttempts - failedAttempts;
            messageView.setText(getResources().getQuantityString(R.plurals.pin_lock_attempts_left, left, left));
            messageView.setVisibility(View.VISIBLE);
        }
    }

    /** Milliseconds of lockout still to run, 0 when the keypad may be used. */
    public long getLockoutRemaining() {
        long end = PreferenceProvider.getPreferences(this).getLong("countdown_expiration_time", 0L);
        // Both values are on the elapsedRealtime clock. A stored 0 or an end already passed gives
        // a negative difference, which is reported as 0.
        long remaining = end - SystemClock.elapsedRealtime();
        return remaining > 0 ? remaining : 0;
    }

    public void startLockout(long millis) {
        setKeypadEnabled(false);
        // Only one timer runs at a time; a new lockout replaces the old countdown.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        countDownTimer = new CountDownTimer(millis, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Rounds up to whole seconds: 2500 ms left shows 3 and 1 ms shows 1, so the text
                // never reads 0 while still locked.
                messageView.setText(getString(R.string.pin_lock_wait, (millisUntilFinished + 999) / 1000));
                messageView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFinish() {
                // Cleared before re-enabling, so onPause has nothing left to cancel. Enabling also
                // puts back the enter-PIN prompt.
                countDownTimer = null;
                setKeypadEnabled(true);
            }
        };
        countDownTimer.start();
    }

    public void setKeypadEnabled(boolean enabled) {
        pinView.setEnabled(enabled);
        // Disabled keys are dimmed to 40 percent opacity. The message is left alone when
        // disabling, so the countdown or attempts text stays visible.
        pinView.setAlpha(enabled ? 1f : 0.4f);
        if (enabled) {
            messageView.setText(R.string.pin_lock_enter);
        }
    }
}
