/*
 * Opens a cancellable dialog with two image source options and passes the user's choice to a new
 * ImageSourceChoiceListener bound to the same field.
 */
package app.form;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import java.util.ArrayList;

/** Lets the user choose between camera and gallery as image source */
public final class ImageSourceClickListener implements View.OnClickListener {
    public final ImageField imageField;

    public ImageSourceClickListener(final ImageField imageField) {
        super();
        this.imageField = imageField;
    }

    @Override
    public final void onClick(final View v) {
        // Order matters: ImageSourceChoiceListener treats the first entry as index 0 (camera) and
        // the second as index 1 (gallery).
        ArrayList<String> options = new ArrayList<>();
        options.add(imageField.activity.getString(2131821514));
        options.add(imageField.activity.getString(2131821516));
        AlertDialog.Builder builder = new AlertDialog.Builder(imageField.activity);
        String title = imageField.activity.getString(2131821946);
        builder.setTitle(title);
        CharSequence[] items = (CharSequence[]) options.toArray(new String[0]);
        ImageSourceChoiceListener choiceListener = new ImageSourceChoiceListener(imageField);
        builder.setItems(items, choiceListener);
        // Cancelling closes the dialog without calling the choice listener, so no file is created.
        builder.setCancelable(true);
        builder.create().show();
    }
}
