/*
 * Acts on the image source chosen in the dialog. Index 0 starts the in-app camera activity writing
 * to a new media file, index 1 opens a system chooser for local images, and other indexes do
 * nothing. Both paths set the field as the FormActivity's pendingImageItem before starting the
 * request, so imageField.activity must be a FormActivity.
 */
package app.form;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import base.AppActivity;
import com.zalmevia.socrates.SocratesCameraActivity;

import java.io.File;

/** Starts the camera or the gallery chooser for the image field */
public final class ImageSourceChoiceListener implements DialogInterface.OnClickListener {
    public final ImageField imageField;

    public ImageSourceChoiceListener(final ImageField imageField) {
        super();
        this.imageField = imageField;
    }

    @Override
    public void onClick(final DialogInterface dialogInterface, final int which) {
        if(which == 0) {
            Intent intent = new Intent(imageField.activity, SocratesCameraActivity.class);
            File file = FileProvider2.createMediaFile(imageField.context, MediaType.IMAGE);
            imageField.imageFile = file;
            // Up to API 23 a plain file URI is stored; later versions store a URI from
            // FileProvider2 instead.
            imageField.imageUri = Build.VERSION.SDK_INT <= 23 ? Uri.fromFile(file) : FileProvider2.getUri(imageField.context, file);
            // The camera activity receives the file path, not the URI, under the "output" extra.
            intent.putExtra("output", imageField.imageFile.getPath());
            AppActivity activity = imageField.activity;
            ((FormActivity) activity).pendingImageItem = imageField;
            // Request code 1002 marks a camera request, and 1001 below marks a gallery request.
            activity.startActivityForResult(intent, 1002);
        } else if(which == 1) {
            Intent intent = new Intent();
            intent.setType("image/*");
            intent.setAction("android.intent.action.GET_CONTENT");
            // Limits the picker to content already stored on the device.
            intent.putExtra("android.intent.extra.LOCAL_ONLY", true);
            AppActivity activity = imageField.activity;
            ((FormActivity) activity).pendingImageItem = imageField;
            activity.startActivityForResult(Intent.createChooser(intent, activity.getString(2131821915)), 1001);
        }
    }
}
