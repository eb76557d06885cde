// Stands in for the unserved Android-Image-Cropper library (com.theartofdev.edmodo:android-image-cropper:2.8.0):
// only the members the app calls, with the library's names.
package com.theartofdev.edmodo.cropper;

import android.net.Uri;

/** Holder of the crop enums and the crop result type (the library's view itself is not needed). */
public final class CropImageView {

    /**
     * Unlike the library, where CropImageView is a view that can be placed in layouts, this class
     * cannot be created at all.
     */
    private CropImageView() {
    }

    /** Shape of the crop window. */
    public enum CropShape {
        RECTANGLE,
        OVAL
    }

    /** When the crop guidelines are shown. */
    public enum Guidelines {
        OFF,
        ON_TOUCH,
        ON
    }

    /** Outcome of a crop: the source image, the cropped image and the error, if any. */
    public static class CropResult {

        private final Uri originalUri;
        private final Uri uri;
        private final Exception error;

        public CropResult(Uri originalUri, Uri uri, Exception error) {
            this.originalUri = originalUri;
            this.uri = uri;
            this.error = error;
        }

        public Uri getOriginalUri() {
            return originalUri;
        }

        /** The cropped image, or null when cropping failed. */
        public Uri getUri() {
            return uri;
        }

        /** The failure, or null on success. */
        public Exception getError() {
            return error;
        }

        public boolean isSuccessful() {
            return error == null;
        }
    }
}
