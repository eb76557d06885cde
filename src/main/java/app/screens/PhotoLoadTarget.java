package app.screens;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.otaliastudios.cameraview.BitmapCallback;

/**
 * Holds the preview fragment and the image view that a decoded image is delivered to.
 */
public final class PhotoLoadTarget implements BitmapCallback {

    public final PhotoPreviewFragment fragment;
    public final ImageView imageView;

    public PhotoLoadTarget(PhotoPreviewFragment fragment, ImageView imageView) {
        this.fragment = fragment;
        this.imageView = imageView;
    }

    /**
     * Keeps the decoded image on the fragment, where OK writes it out, and shows it. A failed
     * decode delivers null and leaves the view empty.
     */
    @Override
    public final void onBitmapReady(Bitmap bitmap) {
        fragment.bitmap = bitmap;
        imageView.setImageBitmap(bitmap);
    }

}
