/*
 * Lets the user attach one image to a form and reports it as a scaled, base64-encoded PNG string.
 * Tapping the field opens a camera-or-gallery dialog, and the choice fills imageFile and imageUri.
 * setImageUri shows a preview. getValue reloads the file, scales it to the profile's size limit
 * and encodes it, and restoreValue writes such a string back into a new file. getValue and
 * setImageUri test imageUri but read imageFile's path, so both fields must point at the same
 * image. The camera permission flag is set from outside through setPlaceholder and setDefault.
 */
package app.form;

import android.Manifest;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.db.RealmUtil;
import app.ui2.BitmapUtils;
import base.AppActivity;
import androidx.core.content.ContextCompat;
import com.zalmevia.nfxutils.ui.views.CircleImageView;
import com.zalmevia.socrates.R;
import com.zalmevia.socrates.realm.models.UserProfile;
import logging.Logger;
import util.LogUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Check for CAMERA permission and gather image from camera or gallery
 */
public final class ImageField extends FormField {
    public final static String logTag = LogUtils.createTag(ImageField.class, new StringBuilder("Socrates::"));
    public Context context;
    public TextView titleView;
    public LinearLayout container;
    public AppActivity activity;
    public boolean permissionGranted;
    public String caption;
    public ImageView previewView;
    public CircleImageView thumbnailView;

    public File imageFile;
    public Uri imageUri;

    /**
     * Set up image picker
     *
     * @param context
     * @param title
     */
    public ImageField(Context context, final String key, String title) {
        super(context, key, title, false);
        this.context = context;
        // The context is cast to AppActivity, so this field can only be built from one.
        this.activity = (AppActivity) context;

        Resources res = context.getResources();
        titleView = new TextView(context);
        titleView.setText(label);
        titleView.setLayoutParams(FormActivity.FULL_WIDTH_PARAMS);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, res.getDimension(R.dimen.form_field_text_size));
        int padding = context.getResources().getDimensionPixelSize(R.dimen.form_field_margin);
        titleView.setPadding(0, 0, 0, padding);
        titleView.setTextColor(ContextCompat.getColor(context, R.color.font_black));
        Typeface typeface = Typeface.createFromAsset(res.getAssets(), res.getString(R.string.font_poppins_light));
        titleView.setTypeface(typeface);
        titleView.setPaintFlags(titleView.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);

        final LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        container = (LinearLayout) layoutInflater.inflate(R.layout.content_form_imagefield, null);

        TextView captionView = (TextView) container.findViewById(R.id.form_imagefield_caption);
        thumbnailView = (CircleImageView) container.findViewById(R.id.form_imagefield_thumbnail);

        captionView.setText(caption);
        fieldContainer.setEnabled(true);
        // Tapping the field opens the image source dialog. Tapping contentLayout shows the
        // permission hint until setPlaceholder hides that layout.
        fieldContainer.setOnClickListener(new ImageSourceClickListener(this));
        contentLayout.setOnClickListener(new PermissionHintClickListener());

        previewView = new ImageView(context);

        fieldContainer.addView(titleView);
        // previewView sits between the title and the caption container, so once the container is
        // removed the preview comes directly after the title.
        fieldContainer.addView(previewView);
        fieldContainer.addView(container);
    }

    /** Delete the image file */
    @Override
    public void clear() {
        if (imageFile != null) {
            // The references are cleared only when deletion succeeds. On failure imageFile and
            // imageUri still point at the file, so a later clear tries again.
            if (imageFile.delete()) {
                imageUri = null;
                imageFile = null;
            } else {
                Logger.logError(logTag, "Unable to delete " + imageFile.getPath());
            }
        }
    }

    /**
     * @return permission list for image actions
     */
    @Override
    @NonNull
    public ArrayList<String> getValueList() {
        // Each call returns a new list that holds only the CAMERA permission.
        ArrayList<String> permissions = new ArrayList<>();
        if (!permissions.contains(Manifest.permission.CAMERA)) {
            permissions.add(Manifest.permission.CAMERA);
        }
        return permissions;
    }

    /**
     * Return image as scaled, base64 encoded PNG image
     *
     * @return empty string if no value is available, null if the image could not be encoded
     */
    @Override
    public String getValue() {
        if (imageUri != null) {
            // get limits
            int mImageSize = 0;
            // The size stays 0 when the profile config has no max_image_size or cannot be parsed.
            try {
                RealmUtil ru = RealmUtil.getInstance();
                UserProfile profile = ru.getUserProfile(activity);
                if (!TextUtils.isEmpty(profile.getConfig())) {
                    JSONObject jObj = new JSONObject(profile.getConfig());
                    if (jObj.has("max_image_size")) {
                        mImageSize = jObj.getInt("max_image_size");
                    }
                }
            } catch (JSONException e) {
                Logger.logError(logTag, e.getMessage());
                mImageSize = 0;
            }
            // Load, scale, compress and convert image
            Bitmap srcBitmap = BitmapUtils.loadRotatedBitmap(imageFile.getPath());
            if (srcBitmap != null) {
                Bitmap imageBitmap = BitmapUtils.scaleToFit(srcBitmap, mImageSize, mImageSize);
                try {
                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    // PNG is lossless, so the quality argument of 100 has no effect on the output.
                    imageBitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                    // Base64.DEFAULT inserts line breaks, and Base64.decode in restoreValue
                    // accepts them, so this string can be passed straight to restoreValue.
                    return Base64.encodeToString(stream.toByteArray(), Base64.DEFAULT);
                } catch (Exception e) {
                    Logger.logError("BitmapUtils", e.getMessage());
                    // null, unlike the empty string, means an image was loaded but could not be
                    // encoded.
                    return null;
                }
            }
        }
        return "";
    }

    /**
     * Enable the field and hide the permission hint once the camera permission is granted
     *
     * @param permission
     */
    @Override
    public void setPlaceholder(final String permission) {
        // The flag is sticky. Once CAMERA has been granted, any later call also enables the field
        // and hides the hint, until setDefault clears the flag.
        if (Manifest.permission.CAMERA.equals(permission)) {
            permissionGranted = true;
        }
        if (permissionGranted) {
            fieldContainer.setEnabled(true);
            contentLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Save a base64 encoded image from a string to a new image file
     *
     * @param base64String given as PNG image
     */
    @Override
    public void restoreValue(final String base64String) {
        // Null or empty input leaves the current image as it is.
        if (base64String != null && base64String.length() > 0) {
            byte[] imageBytes = Base64.decode(base64String, Base64.DEFAULT);

            // The bytes always go into a new media file; the existing imageFile is not reused.
            Uri uri = Uri.fromFile(FileProvider2.createMediaFile(context, MediaType.IMAGE));
            try {
                FileOutputStream fos = new FileOutputStream(uri.getPath());
                fos.write(imageBytes);
                fos.close();
                // imageUri and imageFile are replaced only after the bytes are written, so on an
                // IOException the previous image stays. Removing the container hides the caption
                // and thumbnail, but no preview is drawn here.
                imageUri = uri;
                imageFile = new File(imageUri.getPath());
                fieldContainer.removeView(container);
            } catch (IOException e) {
                Logger.logError(logTag, e.toString());
            }
        }
    }

    /** Set image uri and display preview */
    public void setImageUri(Uri imageUri) {
        this.imageUri = imageUri;
        if (this.imageUri != null) {
            // get size limit
            RealmUtil ru = RealmUtil.getInstance();
            UserProfile profile = ru.getUserProfile(activity);
            int maxSize = profile.getMaxImageSize();
            // show preview
            Bitmap bitmap = BitmapUtils.decodeSampledRotatedBitmap(imageFile.getPath(), thumbnailView.getWidth(), thumbnailView.getHeight());
            bitmap = BitmapUtils.scaleToFit(bitmap, maxSize, maxSize);
            previewView.setImageBitmap(bitmap);
            fieldContainer.removeView(container);
        }
    }

    /** Set image caption */
    @Override
    public void setValue(String caption) {
        this.caption = caption;
        // The caption view is looked up in container on each call. Container still holds that view
        // after it has been removed from the field.
        TextView captionView = (TextView) container.findViewById(R.id.form_imagefield_caption);
        captionView.setText(caption);
    }

    /**
     * Forget the camera permission when it has not been granted
     *
     * @param permission to check
     */
    @Override
    public void setDefault(String permission) {
        // Only the CAMERA permission changes the flag, and the views are left as they are.
        if (Manifest.permission.CAMERA.equals(permission)) {
            permissionGranted = false;
        }
    }

}
