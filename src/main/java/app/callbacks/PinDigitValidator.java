/*
 * Supplies PinLockView's length rules. It reads PinSetupActivity's fields live, so the rules
 * follow the activity's confirming state as it changes.
 */
package app.callbacks;

import com.zalmevia.nfxutils.pinlockview.PinLockView;

public final class PinDigitValidator implements PinLockView.PinLengthValidator {

    public final PinSetupActivity activity;

    public PinDigitValidator(PinSetupActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean isConfirming() {
        return activity.confirming;
    }

    @Override
    public final boolean isLengthAllowed(int length) {
        // While the first PIN is chosen, any length in the inclusive range is allowed; with min 4
        // and max 6, lengths 4, 5 and 6 pass. While confirming, only exactly maxPinLength passes.
        if (!activity.confirming) {
            return (length >= activity.minPinLength && length <= activity.maxPinLength);
        }

        // Confirming pin
        return (length == activity.maxPinLength);
    }

    @Override
    public final boolean isPositiveLength(int length) {
        return length > 0;
    }
}
