/*
 * Helpers for Android bitmaps: a camera-feature check, shrinking a bitmap to fit bounds, and
 * decoding image files upright using their EXIF orientation. Both load methods decode the file,
 * read the EXIF Orientation tag, map it to 0, 90, 180 or 270 degrees and return a rotated copy
 * made through a Matrix. decodeSampledRotatedBitmap first reads only the image bounds to pick a
 * sample size. Any exception while reading EXIF or rotating is logged and turns into a null
 * result.
 */
package app.ui2;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import androidx.fragment.app.FragmentActivity;

import logging.Logger;

public final class BitmapUtils {
    public static final int DEFAULT_ROTATION = 0;

    public static boolean hasCamera(final FragmentActivity activity) {
        final boolean hasSystemFeature = activity.getPackageManager().hasSystemFeature("android.hardware.camera");
        boolean result = true;
        if (!hasSystemFeature) {
            // Reached only when the back camera feature is missing, so the result is true when
            // either a back or a front camera is reported.
            result = (activity.getPackageManager().hasSystemFeature("android.hardware.camera.front") && result);
        }
        return result;
    }
    
    // Shrinks the bitmap to fit the bounds while keeping its aspect ratio; smaller bitmaps keep their size.
    public static Bitmap scaleToFit(final Bitmap bitmap, final int maxWidth, final int maxHeight) {
        // Zero or negative bounds return the input bitmap itself, unscaled.
        if (maxHeight > 0 && maxWidth > 0) {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            // The larger ratio decides the scale so both sides fit; 2000x1000 into 500x500 gives
            // ratios 4 and 2, so 4 is used and the result is 500x250, with fractions truncated.
            final float max = Math.max(width / (float)maxWidth, height / (float)maxHeight);
            if (!(max < 1.0f)) {
                width = (int)(width / max);
                height = (int)(height / max);
            }
            return Bitmap.createScaledBitmap(bitmap, width, height, true);
        }
        return bitmap;
    }
    
    public static Bitmap loadRotatedBitmap(final String path) {
        final Bitmap bitmap = BitmapFactory.decodeFile(path);
        try {
            // A missing tag falls back to 1, which takes the 0-degree branch.
            final int attributeInt = new ExifInterface(path).getAttributeInt("Orientation", 1);
            int rotation;
            // Only 3, 6 and 8 rotate (180, 90 and 270); every other value, mirrored ones included,
            // gives 0.
            if (attributeInt != 3) {
                if (attributeInt != 6) {
                    if (attributeInt != 8) {
                        rotation = 0;
                    }
                    else {
                        rotation = 270;
                    }
                }
                else {
                    rotation = 90;
                }
            }
            else {
                rotation = 180;
            }
            Logger.info("BitmapUtils", "EXIF Says rotate by " + rotation);
            final Matrix matrix = new Matrix();
            matrix.postRotate(rotation);
            // If decodeFile failed and returned null, getWidth throws inside the try, so the catch
            // returns null.
            return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        }
        catch (Exception ex) {
            Logger.error("BitmapUtils", ex.getLocalizedMessage());
            return null;
        }
    }
    
    public static Bitmap decodeSampledRotatedBitmap(final String pathName, final int reqWidth, final int reqHeight) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds set, decodeFile only fills outWidth and outHeight and allocates
        // no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(pathName, options);
        // Integer division: a 4000x3000 image with 1000x1000 requested gives max(4, 3) = 4. A zero
        // reqWidth or reqHeight throws ArithmeticException here, outside the try.
        final int sampleSize = Math.max(options.outWidth / reqWidth, options.outHeight / reqHeight);
        // Must be cleared, or the second decode would again return only the bounds and no bitmap.
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        final Bitmap bitmap = BitmapFactory.decodeFile(pathName, options);
        try {
            final int attributeInt = new ExifInterface(pathName).getAttributeInt("Orientation", 1);
            int rotation;
            if (attributeInt != 3) {
                if (attributeInt != 6) {
                    if (attributeInt != 8) {
                        rotation = 0;
                    }
                    else {
                        rotation = 270;
                    }
                }
                else {
                    rotation = 90;
                }
            }
            else {
                rotation = 180;
            }
            Logger.info("BitmapUtils", "EXIF Says rotate by " + rotation);
            final Matrix matrix = new Matrix();
            matrix.postRotate(rotation);
            return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        }
        catch (Exception ex) {
            Logger.error("BitmapUtils", ex.getLocalizedMessage());
            return null;
        }
    }
}
