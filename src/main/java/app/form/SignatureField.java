/*
 * Form field for a signature image kept as a file and exchanged as Base64 text, with signatureUri
 * as the state joining its methods. A click on the field goes to SignatureClickListener; once an
 * image file exists, showImage records its Uri, draws the preview, shows the clear button and sets
 * the container height. getValue reads the file at signatureUri and Base64-encodes its bytes,
 * returning an empty string when there is no Uri or the read fails. restoreValue writes decoded
 * bytes to a new signature file and points signatureUri at it, without redrawing the preview.
 */
package app.form;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.Uri;
import android.util.Base64;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import com.zalmevia.socrates.R;
import logging.Logger;

public final class SignatureField extends FormField {

    public static final String LOG_TAG = "Socrates::" + SignatureField.class.getSimpleName();

    public Uri signatureUri;

    public String value;

    public Context context;

    public LinearLayout container;

    public ImageView previewView;

    public TextView clearButton, labelView;

    public SignatureField(Context context, String key, String label) {
        super(context, key, label, false);

        this.context = context;

        Resources resources = context.getResources();
        // context must be an AppCompatActivity, or this cast throws ClassCastException.
        AppCompatActivity appActivity = (AppCompatActivity) context;

        View root = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.signature_field, null);

        container = (LinearLayout) root;

        labelView = new TextView(context);
        labelView.setText(this.label);
        labelView.setLayoutParams(FormActivity.FULL_WIDTH_PARAMS);
        labelView.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.text_size_0));
        labelView.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary));
        labelView.setPadding(0, 0, 0, context.getResources().getDimensionPixelSize(R.dimen.margin_1));

        Typeface t = Typeface.createFromAsset(resources.getAssets(), resources.getString(R.string.fontRegular));
        labelView.setTypeface(t);
        labelView.setPaintFlags(labelView.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);

        // The listener sits on the whole field container, so a tap anywhere on the field starts
        // it.
        fieldContainer.setOnClickListener(new SignatureClickListener(this, context, key));

        previewView = (ImageView) container.findViewById(R.id.img_preview);
        clearButton = (TextView) container.findViewById(R.id.text_clear);

        fieldContainer.addView(labelView);

        // If previously saved image handles restoring value
        if (this.signatureUri == null) {
            // The preview container is placed below the label.
            fieldContainer.addView(container);
        } else {

            BitmapFactory.Options options = new BitmapFactory.Options();
            Bitmap bitmap = BitmapFactory.decodeFile(this.signatureUri.getPath(), options);

            previewView.setImageBitmap(bitmap);

            ViewGroup.LayoutParams layoutParams = container.getLayoutParams();
            layoutParams.height = context.getResources().getDimensionPixelSize(R.dimen
                    .signature_wrapper_height) - (context.getResources().getDimensionPixelSize(R.dimen
                    .signature_margin_height) * 2);

            container.setLayoutParams(layoutParams);
        }
    }

    public void showImage(Uri photoUri) {

        signatureUri = photoUri;

        BitmapFactory.Options options = new BitmapFactory.Options();
        // decodeFile returns null when the file cannot be decoded, which leaves the preview empty.
        Bitmap bitmap = BitmapFactory.decodeFile(signatureUri.getPath(), options);
        previewView.setImageBitmap(bitmap);

        clearButton.setVisibility(View.VISIBLE);
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The signature file is deleted and signatureUri is dropped, so getValue returns
                // an empty value.
                SignatureField.this.clear();
                // Unlike clear alone, the Uri is dropped even when deletion failed.
                signatureUri = null;
                previewView.setImageDrawable(null);
                clearButton.setVisibility(View.GONE);
            }
        });

        ViewGroup.LayoutParams layoutParams = container.getLayoutParams();
        // Height is the wrapper height minus a margin on each side; e.g. a 200 px wrapper with 16
        // px margins gives 168 px.
        layoutParams.height = context.getResources().getDimensionPixelSize(R.dimen
                .signature_wrapper_height) - (context.getResources().getDimensionPixelSize(R.dimen
                .signature_margin_height) * 2);

        container.setLayoutParams(layoutParams);
    }

    @Override
    public void clear() {
        // When deletion fails the Uri is kept and only a message is logged, so getValue can still
        // read the file.
        if (signatureUri != null) {
            if (new File(signatureUri.getPath()).delete()) {
                signatureUri = null;
            } else {
                Logger.logMessage(LOG_TAG, "Unable to delete " + signatureUri.getPath());
            }
        }
    }

    @Override
    public String getValue() {
        String encodedSignature = "";

        try {
            if (signatureUri != null) {
                File file = new File(signatureUri.getPath());
                FileInputStream input = new FileInputStream(file);
                // Lengths past the int range wrap in intValue and fail this check: a
                // 3,000,000,000-byte file gives a negative size, so an empty string is returned.
                int size = Long.valueOf(file.length()).intValue();
                if (file.length() <= size) {
                    byte[] buffer = new byte[size];
                    input.read(buffer);
                    encodedSignature = Base64.encodeToString(buffer, Base64.DEFAULT);
                }
                input.close();
            }
        } catch (Exception e) {
            Logger.logMessage(LOG_TAG, e.toString());
        }

        return encodedSignature;
    }

    @Override
    public void setValue(String value) {
        // Only kept in the value member; getValue builds its result from the file, not from this
        // string.
        this.value = value;
    }

    @Override
    public void restoreValue(String value) {

        // Regenerate file from encoded string
        if (value == null || value.length() <= 0) {
            return;
        }

        // Malformed Base64 makes decode throw IllegalArgumentException, which the IOException
        // handler below does not catch.
        byte[] bytes = Base64.decode(value, Base64.DEFAULT);
        Uri uri = Uri.fromFile(FileProvider2.createFile(context, MediaType.SIGNATURE));

        try {
            FileOutputStream out = new FileOutputStream(uri.getPath());
            out.write(bytes);
            out.close();
            // signatureUri changes only after the whole write succeeded; on IOException the
            // earlier Uri stays.
            this.signatureUri = uri;
        } catch (IOException e) {
            Logger.logMessage(LOG_TAG, e.toString());
        }
    }

    /**
     * Draws bm onto a new ARGB_8888 bitmap of the same size over a transparent canvas and writes
     * it as PNG to p's path; the quality 100 has no effect because PNG is lossless.
     */
    public void saveAsPng(Bitmap bm, Uri p) throws IOException {

        Bitmap output = Bitmap.createBitmap(bm.getWidth(), bm.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        canvas.drawColor(Color.TRANSPARENT);
        canvas.drawBitmap(bm, 0, 0, null);
        OutputStream os = new FileOutputStream(p.getPath());
        output.compress(Bitmap.CompressFormat.PNG, 100, os);
        os.close();
    }
}
