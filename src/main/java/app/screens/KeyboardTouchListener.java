/*
 * Touch listener that lets the view handle the touch normally, then hides the soft keyboard and
 * consumes the event.
 */
package app.screens;

import android.view.MotionEvent;
import android.view.View;

import app.helpers.AppUtils;

public class KeyboardTouchListener implements View.OnTouchListener {

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {

        view.onTouchEvent(motionEvent);
        AppUtils.hideKeyboard(view);

        return true;
    }

}
