/*
 * Shared click listener whose action code picks both the behaviour and the type the target must
 * have. Code 1 treats the target as a voice enrolment activity and either opens its recorder or
 * asks for microphone permission. Code 0 treats it as the camera activity and steps the flash
 * through on, auto and off. Any other code forwards the click to a SnackbarHelper's listener. A
 * target of the wrong type for its code fails with a ClassCastException when clicked.
 */
package app.callbacks;

import android.view.View;

import app.helpers.SnackbarHelper;
import com.otaliastudios.cameraview.controls.Flash;
import com.zalmevia.socrates.R;
import com.zalmevia.socrates.SocratesCameraActivity;
import com.zalmevia.socrates.VoiceEnrolmentActivity;
import androidx.core.content.ContextCompat;
import androidx.core.app.ActivityCompat;

public class ControlClickListener
        implements View.OnClickListener
{
    private final int action;
    private final Object target;

    public ControlClickListener(int action, Object target)
    {
        this.action = action;
        this.target = target;
    }

    public void onClick(View view)
    {
        switch(action)
        {
            case 1:
            {
                VoiceEnrolmentActivity activity =
                        (VoiceEnrolmentActivity) target;

                // While a permission rationale should be shown, permission is requested again
                if (!ActivityCompat.shouldShowRequestPermissionRationale(activity,
                        "android.permission.RECORD_AUDIO"))
                {
                    // Check for permission
                    boolean allowAudio = ContextCompat.checkSelfPermission(activity,
                            "android.permission.RECORD_AUDIO") == 0;
                    // A check result of 0 is read as granted; the request code 1 comes back to the
                    // activity with the permission result.
                    if(allowAudio)
                    {
                        // If permission granted, then show recorder
                        activity.showRecorderDialog();
                    }
                    else
                    {
                        // If permission not granted, request permission
                        ActivityCompat.requestPermissions(activity, new String[]{
                                "android.permission.RECORD_AUDIO"}, 1);
                    }
                }
                else
                {
                    // Ask again so recording stays reachable after an earlier denial
                    ActivityCompat.requestPermissions(activity, new String[]{
                            "android.permission.RECORD_AUDIO"}, 1);
                }
                break;
            }

            case 0:
                SocratesCameraActivity activity =
                        (SocratesCameraActivity) target;
                // The next mode follows the current one's ordinal: 0 goes to on, 1 to auto and 2
                // to off, with flashStatus set to 1, 2 and 0 to match; any other ordinal leaves
                // the flash and flashStatus unchanged.
                switch(activity.cameraView.getFlash().ordinal())
                {
                    case 0:
                        // Turn flash on
                        activity.flashButton.setImageResource(
                                R.drawable.flash_on);
                        activity.flashStatus = 1;
                        activity.cameraView.setFlash(Flash.ON);
                        break;
                    case 1:
                        // Switch to automatic flash
                        activity.flashButton.setImageResource(
                                R.drawable.flash_auto);
                        activity.flashStatus = 2;
                        activity.cameraView.setFlash(Flash.AUTO);
                        break;
                    case 2:
                        // Turn flash off
                        activity.flashButton.setImageResource(
                                R.drawable.flash_off);
                        activity.flashStatus = 0;
                        activity.cameraView.setFlash(Flash.OFF);
                        break;
                }

                // Store manual flash setting
                activity.manualFlash = true;
                // flashMode copies flashStatus after the switch, so it holds the new mode, or the
                // old one when no case matched.
                activity.flashMode = activity.flashStatus;
                break;

            default:
                SnackbarHelper helper = (SnackbarHelper) target;
                SnackbarHelper.SnackbarListener listener =
                        helper.listener;

                // A helper with no listener makes the click do nothing.
                if(listener != null)
                {
                    listener.onAction();
                }
        }
    }
}
