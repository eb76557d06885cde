/*
 * Click listener whose action code picks both the behaviour and the target's type. Code 0 switches
 * the camera activity between the back and front cameras. Code 1 shows a short "No files deleted"
 * toast from a delete confirmation listener. Any other code forwards the click to a snackbar
 * listener.
 */
package app.callbacks;

import android.view.View;
import android.widget.Toast;

import app.helpers.SnackbarHelper;
import app.storage.ui.DeleteConfirmListener;
import com.otaliastudios.cameraview.controls.Facing;
import com.zalmevia.socrates.SocratesCameraActivity;
import com.otaliastudios.cameraview.CameraView;

public class MultiClickListener
        implements View.OnClickListener
{
    private final int action;
    private final Object target;

    public MultiClickListener(int action, Object target)
    {
        this.action = action;
        this.target = target;
    }

    public void onClick(View view)
    {
        switch(action)
        {
            case 0:
                SocratesCameraActivity activity =
                        (SocratesCameraActivity) target;
                CameraView cameraView = activity.cameraView;
                // While a picture is being taken the click does nothing, including no flash button
                // update.
                boolean allowFacing = !cameraView.isTakingPicture();
                if(allowFacing)
                {
                    // Switch to the other camera
                    switch (cameraView.getFacing().ordinal())
                    {
                    // Ordinal 0 switches to the front camera and 1 to the back; any other ordinal
                    // leaves facing as is.
                    case 0:
                        cameraView.setFacing(Facing.FRONT);
                        break;
                    case 1:
                        cameraView.setFacing(Facing.BACK);
                    }

                    // The flash button is refreshed each time facing is switched.
                    activity.updateFlashButton();
                }
                break;

            case 1:
                final DeleteConfirmListener listener =
                        (DeleteConfirmListener) target;
                Toast.makeText(listener.holder.adapter.activity,
                        "No files deleted", Toast.LENGTH_SHORT).show();
                break;
            default:
            {
                SnackbarHelper.SnackbarListener snackbarListener =
                        (SnackbarHelper.SnackbarListener) target;
                if(snackbarListener != null)
                    snackbarListener.onAction();
            }
        }
    }
}
