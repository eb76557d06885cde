package app.screens;

import android.widget.ImageView;

import imaging.ImageLoadCallback;

/**
 * Holds the preview fragment and the image view that a decoded image is delivered to.
 */
public final class PhotoLoadTarget implements ImageLoadCallback {

    public final PhotoPreviewFragment fragment;
    public final ImageView imageView;

    public PhotoLoadTarget(PhotoPreviewFragment fragment, ImageView imageView) {
        this.fragment = fragment;
        this.imageView = imageView;
    }

}
