/*
 * Toggles the soft keyboard through AppUtils when the watched view gains focus; losing focus does
 * nothing.
 */
package app.callbacks;

import android.view.View;

import app.helpers.AppUtils;

public final class ShowOnFocusListener implements View.OnFocusChangeListener {
    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            AppUtils.toggleKeyboard(v);
        }
    }
}
