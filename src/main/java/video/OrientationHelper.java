/*
 * Listens to device rotation at sensor rate 3 and steps the layout's O value through a small state
 * machine. When the angle reaches the matching range, it clears the requested orientation (-1,
 * unspecified), resets O to 0 and disables layout.N.
 */
package video;

import android.app.Activity;
import android.content.Context;
import android.view.OrientationEventListener;

import com.zalmevia.finder.video.FullscreenVideoLayout;

public final class OrientationHelper extends OrientationEventListener {
    public final FullscreenVideoLayout layout;

    public OrientationHelper(FullscreenVideoLayout fullscreenVideoLayout, Context context) {
        super(context, 3);
        this.layout = fullscreenVideoLayout;
    }

    @Override
    public final void onOrientationChanged(int orientation) {
        FullscreenVideoLayout fullscreenVideoLayout = this.layout;
        int state = fullscreenVideoLayout.O;
        // 1 at 60–120 or 240–300 becomes 2, and 3 at 300–359 or 0–45 becomes 4. 2 at 40 or below
        // or 320 or above, and 4 at 240–300 or 60–130, fall through to the release. For example,
        // state 1 at 90 becomes 2, then an angle of 10 releases.
        if (state == 0 || state != 1 || ((orientation < 60 || orientation > 120) && (orientation < 240 || orientation > 300))) {
            if (state == 0 || state != 2 || (orientation > 40 && orientation < 320)) {
                if (state == 0 || state != 3 || ((orientation < 300 || orientation > 359) && (orientation < 0 || orientation > 45))) {
                    if (state == 0 || state != 4 || ((orientation > 300 || orientation < 240) && (orientation > 130 || orientation < 60))) {
                        return;
                    }
                } else {
                    this.layout.O = 4;
                    return;
                }
            }
        } else {
            fullscreenVideoLayout.O = 2;
            return;
        }
        ((Activity) this.layout.e).setRequestedOrientation(-1);
        this.layout.O = 0;
        this.layout.N.disable();
    }
}
