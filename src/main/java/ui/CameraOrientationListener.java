/*
 * Turns raw sensor angles into one of four counter-rotations. rotateView is called only when that
 * value changes, so the three buttons animate once per quarter turn rather than on every sensor
 * reading. The last applied value is kept in rotation, which starts at 0 for the portrait layout.
 */
package ui;

import android.content.Context;
import android.view.OrientationEventListener;

import com.zalmevia.socrates.SocratesCameraActivity;

/**
 * Follows the device orientation while the camera screen is locked to portrait and turns the
 * capture, switch and flash buttons so their icons stay upright. Orientation is snapped to the
 * nearest quarter turn; the buttons are only animated when that quarter changes.
 */
public final class CameraOrientationListener extends OrientationEventListener {

    public final SocratesCameraActivity activity;
    public int rotation = 0;

    public CameraOrientationListener(SocratesCameraActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public final void onOrientationChanged(int orientation) {
        // ORIENTATION_UNKNOWN is reported when the device lies flat; skipping it keeps the buttons
        // at their last rotation.
        if (orientation == ORIENTATION_UNKNOWN) {
            return;
        }
        // 0..359 degrees clockwise; the views turn the other way to compensate
        int quarter = ((orientation + 45) / 90) % 4;
        // Adding 45 before dividing rounds to the nearest quarter: 44 gives 0, 46 gives 1, and 350
        // gives 395 / 90 = 4, wrapped to 0 by % 4. Quarters 1, 2 and 3 map to -90, -180 and +90,
        // so the third quarter is +90 rather than -270.
        int newRotation = quarter == 0 ? 0 : -(quarter * 90 == 270 ? -90 : quarter * 90);
        // An equal value means the same quarter, so no animation starts.
        if (newRotation != rotation) {
            rotation = newRotation;
            SocratesCameraActivity.rotateView(activity, activity.captureButton, rotation);
            SocratesCameraActivity.rotateView(activity, activity.cameraSwitchButton, rotation);
            SocratesCameraActivity.rotateView(activity, activity.flashButton, rotation);
        }
    }
}
