/*
 * Shows the soft keyboard whenever the view it is attached to gains focus; losing focus does
 * nothing.
 */
package app.form;

import android.view.View;

import app.helpers.AppUtils;

public final class FocusKeyboardListener implements View.OnFocusChangeListener {

    @Override
    public final void onFocusChange(View view, boolean focus) {
        if (focus) {
            AppUtils.showKeyboard(view);
        }
    }
}
