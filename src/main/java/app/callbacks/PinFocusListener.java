/*
 * Focus listener for the PIN screen. It revalidates on every focus change and hides the keyboard
 * when a view loses focus and the PIN field does not hold it.
 */
package app.callbacks;

import android.view.View;

import app.helpers.AppUtils;

public final class PinFocusListener implements View.OnFocusChangeListener {
    public final PinActivity pinActivity;

    public PinFocusListener(PinActivity activity) {
        pinActivity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        pinActivity.validatePin();

        if (!hasFocus) {
            if (!pinActivity.pinField.hasFocus()) {
                AppUtils.hideKeyboard(v);
            }
        }
    }
}
