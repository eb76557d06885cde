/*
 * Handler callback run after a photo is taken. On message code 1 it hides the camera progress bar
 * and swaps a PhotoPreviewFragment into the overlay container. The fragment receives the captured
 * bytes, the output path and whether the front camera was used. The activity's pictureData and
 * outputPath are read here, so they must already be set when the message arrives.
 */
package app.callbacks;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.screens.PhotoPreviewFragment;
import com.otaliastudios.cameraview.controls.Facing;
import com.zalmevia.socrates.R;
import com.zalmevia.socrates.SocratesCameraActivity;

public class CapturedImageHandler
        implements Handler.Callback
{
    private final SocratesCameraActivity activity;

    public CapturedImageHandler(SocratesCameraActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message message)
    {
        if(message.what == 1)
        {
            activity.progressBar.setVisibility(View.GONE);

            FragmentManager fragmentManager = activity.getSupportFragmentManager();
            FragmentTransaction fragmentTransaction =
                    fragmentManager.beginTransaction();
            PhotoPreviewFragment previewFragment =
                    new PhotoPreviewFragment();
            Bundle bundle = new Bundle();
            bundle.putByteArray("image", activity.pictureData);
            bundle.putString("uri", activity.outputPath);
            // The flag is added only for the front camera; for the back camera the key is absent,
            // so the fragment sees its default.
            if(activity.cameraView.getFacing() ==
                    Facing.FRONT)
                bundle.putBoolean("front_camera", true);

            previewFragment.setArguments(bundle);
            fragmentTransaction.replace(
                    R.id.pager_overlay_parent, previewFragment, null);
            fragmentTransaction.commit();
        }

        return false;
    }
}
