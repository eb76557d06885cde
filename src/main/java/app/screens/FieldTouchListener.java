package app.screens;

import android.view.MotionEvent;
import android.view.View;

import app.helpers.AppUtils;

/**
 * Passes touch events on to the view, hides the keyboard and consumes the event.
 */
public final class FieldTouchListener implements View.OnTouchListener {

    /**
     * Returning true consumes the touch after it has been passed to the view and the keyboard
     * hidden.
     */
    @Override
    public final boolean onTouch(View v, MotionEvent event) {

        v.onTouchEvent(event);

        // Hide the keyboard
        AppUtils.hideKeyboard(v);

        return true;
    }
}
