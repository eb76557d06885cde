/*
 * When the watched view loses focus, toggles the soft keyboard through AppUtils; gaining focus is
 * ignored.
 */
package app.callbacks;

import android.view.View;

import app.helpers.AppUtils;

public final class CollapseOnFocusLoseListener implements View.OnFocusChangeListener {

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        if (!hasFocus) {
            AppUtils.toggleKeyboard(v);
        }
    }
}
