/*
 * Camera callback that stores a captured picture's bytes on the SocratesCameraActivity and then
 * posts message what 1 to the given Handler. Further handling then runs on that handler's thread.
 */
package app.callbacks;

import android.os.Handler;
import android.os.Message;

import com.otaliastudios.cameraview.CameraListener;

import com.zalmevia.socrates.SocratesCameraActivity;

public final class CameraFrameListener extends CameraListener {

    public final SocratesCameraActivity activity;
    public final Handler handler;

    public CameraFrameListener(SocratesCameraActivity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    @Override
    public final void onPictureTaken(com.otaliastudios.cameraview.PictureResult result) {
        // The bytes are stored before the message is sent, so the handler can read them when the
        // message arrives.
        this.activity.pictureData = result.getData();
        Handler handler = this.handler;
        handler.sendMessage(Message.obtain(handler, 1));
    }
}
