/*
 * Opens a signature dialog when its view is tapped. Once the user signs, it saves the drawing as a
 * PNG in a new signature media file and shows it on the SignatureField. The dialog gets the given
 * title and the field's current value as its hint, and the callback is attached directly to the
 * fragment instance.
 */
package app.form;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import app.dialog2.SignatureDialogFragment;
import logging.Logger;
import app.util.NetworkUtils;

import java.io.IOException;

public final class SignatureClickListener implements View.OnClickListener {
    public final SignatureField signatureField;
    public final Context context;
    public final String title;

    public SignatureClickListener(final SignatureField signatureField, final Context context, final String title) {
        super();
        this.signatureField = signatureField;
        this.context = context;
        this.title = title;
    }

    @Override
    public final void onClick(final View v) {
        // The context must resolve to a FragmentActivity, whose fragment manager is used below.
        FragmentActivity fragmentActivity = (FragmentActivity) (Activity) NetworkUtils.castTo(Activity.class, context);
        final String t = title;
        // The hint is read at tap time, so the dialog shows the field's current value.
        final String hint = signatureField.value;
        SignatureDialogFragment.SignatureListener sDl = new SignatureDialogFragment.SignatureListener() {
            /**
             * Save the bitmap to a new signature file and show it on the field
             * @param bitmap
             */
            @Override
            public void onSigned2(final Bitmap bitmap) {
                // A null bitmap is ignored, and cancelling does nothing as well.
                if(bitmap != null) {
                    try {
                        // Each signature goes into a new file. If writing fails, the IOException
                        // is logged and nothing is shown.
                        Uri imageUri = Uri.fromFile(FileProvider2.createMediaFile(context, MediaType.SIGNATURE));
                        signatureField.saveAsPng(bitmap, imageUri);
                        signatureField.showImage(imageUri);

                    } catch (IOException e) {
                        Logger.logError(SignatureField.LOG_TAG, e.toString());
                    }
                }
            }

            @Override
            public void onCancelled() {
            }
        };

        SignatureDialogFragment sH = new SignatureDialogFragment();

        final Bundle args = new Bundle();
        args.putInt("args_dialog_tag", 550);
        args.putString("args_dialog_title", t);
        args.putString("args_dialog_hint", hint);
        sH.setArguments(args);
        sH.listener = sDl;
        // Showing a dialog after the activity has saved its state would throw
        // IllegalStateException, so in that state the tap does nothing.
        if (!fragmentActivity.getSupportFragmentManager().isStateSaved())
            sH.show(fragmentActivity.getSupportFragmentManager(), "fragment_signaturedialog");
    }
}
