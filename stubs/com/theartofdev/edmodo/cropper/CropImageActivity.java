// Stands in for the unserved Android-Image-Cropper library (com.theartofdev.edmodo:android-image-cropper:2.8.0).
// No interactive crop window: the picked image is cropped around its centre to the requested aspect ratio,
// scaled to the requested output size (oval shapes get a transparent outside) and written to the options'
// output URI. The result comes back like the library's: CropImage.ActivityResult under
// CROP_IMAGE_EXTRA_RESULT, RESULT_OK, or CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE with the error.
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class CropImageActivity extends Activity {

    /** Longest side the source is decoded at before cropping, to keep memory use low. */
    private static final int MAX_DECODE_SIZE = 2048;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getIntent().getBundleExtra(CropImage.CROP_IMAGE_EXTRA_BUNDLE);
        final Uri source = bundle != null ? (Uri) bundle.getParcelable(CropImage.CROP_IMAGE_EXTRA_SOURCE) : null;
        CropImageOptions parcelled = bundle != null ? (CropImageOptions) bundle.getParcelable(CropImage.CROP_IMAGE_EXTRA_OPTIONS) : null;
        final CropImageOptions options = parcelled != null ? parcelled : new CropImageOptions();

        new Thread(new Runnable() {
            @Override
            public void run() {
                Uri output = null;
                Exception error = null;
                try {
                    if (source == null) {
                        throw new IllegalArgumentException("No image to crop");
                    }
                    output = crop(source, options);
                } catch (Exception e) {
                    error = e;
                }
                final CropImage.ActivityResult result = new CropImage.ActivityResult(source, output, error);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Intent data = new Intent();
                        data.putExtra(CropImage.CROP_IMAGE_EXTRA_RESULT, result);
                        setResult(result.getError() == null ? RESULT_OK : CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE, data);
                        finish();
                    }
                });
            }
        }).start();
    }

    private Uri crop(Uri source, CropImageOptions options) throws IOException {
        Bitmap bitmap = decode(source);

        // Centre crop to the aspect ratio (a square for an oval without a fixed ratio).
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // OVAL forces the options' aspect ratio here even with fixAspectRatio off; the library
        // lets an oval take any ratio unless it is fixed.
        float ratio = options.fixAspectRatio || options.cropShape == CropImageView.CropShape.OVAL
                ? (float) options.aspectRatioX / options.aspectRatioY : (float) width / height;
        int cropWidth = width;
        int cropHeight = Math.round(width / ratio);
        if (cropHeight > height) {
            cropHeight = height;
            cropWidth = Math.round(height * ratio);
        }
        // Width and height are applied as given, stretching the crop when their ratio differs; the
        // library's default request-size option, RESIZE_INSIDE, keeps the ratio.
        int outWidth = options.outputRequestWidth > 0 ? options.outputRequestWidth : cropWidth;
        int outHeight = options.outputRequestHeight > 0 ? options.outputRequestHeight : cropHeight;

        Bitmap out = Bitmap.createBitmap(outWidth, outHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        Rect from = new Rect((width - cropWidth) / 2, (height - cropHeight) / 2,
                (width + cropWidth) / 2, (height + cropHeight) / 2);
        RectF to = new RectF(0, 0, outWidth, outHeight);
        // The library returns a rectangular image for OVAL as well; only here is the outside of
        // the oval made transparent.
        if (options.cropShape == CropImageView.CropShape.OVAL) {
            canvas.drawOval(to, paint);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        }
        canvas.drawBitmap(bitmap, from, to, paint);
        bitmap.recycle();

        Uri target = options.outputUri;
        if (target == null || Uri.EMPTY.equals(target)) {
            target = Uri.fromFile(File.createTempFile("cropped", ".png", getCacheDir()));
        }
        boolean jpeg = target.getPath() != null && target.getPath().toLowerCase().matches(".*\\.jpe?g");
        OutputStream stream = getContentResolver().openOutputStream(target);
        if (stream == null) {
            throw new IOException("Cannot write " + target);
        }
        try {
            // Format follows the target's extension and quality is fixed at 90, whereas the
            // library takes outputCompressFormat and outputCompressQuality from the options.
            out.compress(jpeg ? Bitmap.CompressFormat.JPEG : Bitmap.CompressFormat.PNG, 90, stream);
        } finally {
            stream.close();
            out.recycle();
        }
        return target;
    }

    private Bitmap decode(Uri source) throws IOException {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        InputStream in = getContentResolver().openInputStream(source);
        if (in == null) {
            throw new IOException("Cannot read " + source);
        }
        try {
            BitmapFactory.decodeStream(in, null, bounds);
        } finally {
            in.close();
        }
        BitmapFactory.Options decode = new BitmapFactory.Options();
        decode.inSampleSize = 1;
        while (Math.max(bounds.outWidth, bounds.outHeight) / decode.inSampleSize > MAX_DECODE_SIZE) {
            decode.inSampleSize *= 2;
        }
        in = getContentResolver().openInputStream(source);
        if (in == null) {
            throw new IOException("Cannot read " + source);
        }
        try {
            Bitmap bitmap = BitmapFactory.decodeStream(in, null, decode);
            if (bitmap == null) {
                throw new IOException("Not an image: " + source);
            }
            return bitmap;
        } finally {
            in.close();
        }
    }
}
