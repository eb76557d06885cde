/*
 * Same behaviour as ShowOnFocusListener: toggles the soft keyboard through AppUtils on gaining
 * focus and ignores focus loss.
 */
package app.callbacks;

import android.view.View;

import app.helpers.AppUtils;

public final class ShowOnFocusListener2 implements View.OnFocusChangeListener {
    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            AppUtils.toggleKeyboard(view);
        }
    }
}
