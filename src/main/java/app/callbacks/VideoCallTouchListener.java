/*
 * A touch listener for a view in VideoCallActivity. On action 0 it restyles the window's system
 * bars, and on action 1 it performs a click. It then returns the view's own onTouchEvent result,
 * or true when the view is null.
 */
package app.callbacks;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;

import com.zalmevia.socrates.VideoCallActivity;

public final class VideoCallTouchListener implements View.OnTouchListener {

    public final VideoCallActivity activity;

    public VideoCallTouchListener(VideoCallActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        Activity callActivity = activity;
        // A null event gives a null action, so neither branch runs.
        Integer action = motionEvent != null ? Integer.valueOf(motionEvent.getAction()) : null;
        if (action != null && action.intValue() == 0) {
            Window window = callActivity.getWindow();
            window.clearFlags(67108864);
            window.addFlags(Integer.MIN_VALUE);
            window.setStatusBarColor(0);
            window.setNavigationBarColor(-16777216);
        } else if (action != null && action.intValue() == 1) {
            // performClick lets the view's click handling and accessibility services treat the
            // touch as a click.
            view.performClick();
        }
        return view != null ? view.onTouchEvent(motionEvent) : true;
    }
}
