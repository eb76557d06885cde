/*
 * Builds a platform AlertDialog around a single CheckBox from the fragment arguments. It reports
 * the user's choice only through the host activity and keeps no result state of its own.
 */
package dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import dialogs.DeleteDialog;

/**
 * Confirmation dialog with a check box (used to confirm deleting a storage folder). Arguments:
 * "title", "message", "checkbox_text", "buttonText". The OK button tells the host activity
 * (a DeleteDialog.DeleteListener) notifyDeleted(checked); cancelling tells it onNothing().
 */
public class CheckboxAlertDialog extends DialogFragment {

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // With no arguments an empty Bundle is used, which gives a null title and message, an
        // empty box label and an OK button.
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        final CheckBox checkBox = new CheckBox(requireContext());
        checkBox.setText(args.getString("checkbox_text", ""));
        // This converts 20dp to pixels: at a density of 2.0, pad is 40 px, so top and bottom get
        // 20 px and the right side gets 40 px.
        int pad = (int) (20 * getResources().getDisplayMetrics().density);
        checkBox.setPadding(checkBox.getPaddingLeft(), pad / 2, pad, pad / 2);

        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext())
                .setTitle(args.getString("title"))
                .setMessage(args.getString("message"))
                .setView(checkBox)
                .setPositiveButton(args.getString("buttonText", "OK"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The activity is looked up at click time and checked with instanceof, so
                        // a host that does not implement the listener gets no callback.
                        if (getActivity() instanceof DeleteDialog.DeleteListener)
                            ((DeleteDialog.DeleteListener) getActivity()).notifyDeleted(checkBox.isChecked());
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (getActivity() instanceof DeleteDialog.DeleteListener)
                            ((DeleteDialog.DeleteListener) getActivity()).onNothing();
                    }
                });
        return builder.create();
    }
}
