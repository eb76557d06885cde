/*
 * Shows a message in a dialog, falling back to a loading text, with cancelability taken from the
 * "cancelable" argument and no closing on an outside touch. The instance is retained, and when the
 * dialog is cancelable its dismissal is passed on to the hosting activity if that activity listens
 * for dismissals.
 */
package app.dialog2;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.zalmevia.socrates.R;

import androidx.fragment.app.DialogFragment;

public class ProgressDialog extends DialogFragment {
    public AlertDialog alertDialog;

    @Override
    public final void onDestroyView() {
        // Clearing the dismiss message keeps the retained instance's view teardown from being
        // reported as a dismissal, so it does not reach onDismiss below.
        if (getDialog() != null && getRetainInstance()) {
            getDialog().setDismissMessage(null);
        }
        super.onDestroyView();
    }

    @Override
    public final Dialog onCreateDialog(final Bundle savedInstanceState) {
        final String message = getArguments().getString("message");
        // A missing "cancelable" entry reads as false, which gives a dialog that the back action
        // cannot close.
        final boolean cancelable = getArguments().getBoolean("cancelable");
        final LayoutInflater inflater = (LayoutInflater)getActivity().
                getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        final View view = inflater.inflate(R.layout.progress_dialog, null);
        final TextView progressView = view.findViewById(R.id.textview);
        // A null message falls back to the loading string.
        progressView.setText(message == null ? getString(R.string.loading) : message);
        final AlertDialog.Builder builder = new AlertDialog.Builder(
                getActivity());
        builder.setView(view);
        setRetainInstance(true);
        alertDialog = builder.create();
        alertDialog.setCancelable(cancelable);
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        final View progressView2 = alertDialog.findViewById(R.id.progress);
        // Stored by setCancelable because onDismiss reads it to decide whether to forward the event.
        setCancelable(cancelable);
        if (getDialog() != null) {
            getDialog().setCancelable(cancelable);
        }
        return alertDialog;
    }

    @Override
    public final void onDismiss(final DialogInterface dialog) {
        super.onDismiss(dialog);
        // The dismissal is forwarded only when cancelable was set and getActivity() implements
        // OnDismissListener.
        if (isCancelable() && getActivity() instanceof DialogInterface.OnDismissListener) {
            ((DialogInterface.OnDismissListener)getActivity()).onDismiss(dialog);
        }
    }
}
