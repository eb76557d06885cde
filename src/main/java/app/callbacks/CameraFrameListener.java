package app.callbacks;

import android.os.Handler;
import android.os.Message;

import app.camera.PictureCallback;

import com.zalmevia.socrates.SocratesCameraActivity;

public final class CameraFrameListener extends PictureCallback {

    public final SocratesCameraActivity activity;
    public final Handler handler;

    public CameraFrameListener(SocratesCameraActivity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    @Override
    public final void onPictureTaken(com.otaliastudios.cameraview.f_2 result) {
        // The frame is stored on the activity before message 1 is posted, so the handler always
        // reads the new picture data.
        this.activity.pictureData = result.a;
        Handler handler = this.handler;
        handler.sendMessage(Message.obtain(handler, 1));
    }
}
