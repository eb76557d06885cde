/*
 * Hands a view to AppUtils.handleFocus each time it gains focus; losing focus is ignored.
 */
package app.form;

import android.view.View;

import app.helpers.AppUtils;

public final class FocusScrollListener implements View.OnFocusChangeListener {

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            AppUtils.handleFocus(v);
        }
    }
}
