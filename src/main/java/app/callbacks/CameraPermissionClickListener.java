/*
 * Click listener that sends the user from the camera screen to the app's system settings page,
 * where permissions can be granted by hand.
 */
package app.callbacks;

import android.view.View;

import app.helpers.PermissionUtil;
import com.zalmevia.socrates.SocratesCameraActivity;

public class CameraPermissionClickListener
        implements View.OnClickListener
{
    private final SocratesCameraActivity activity;

    public CameraPermissionClickListener(
            SocratesCameraActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        PermissionUtil.openAppSettings(activity);
    }
}
