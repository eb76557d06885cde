package app.dialog2;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.zalmevia.nfxutils.ui.R;

import base.CancelableDialog;

public class ProgressDialog extends CancelableDialog {
    public AlertDialog alertDialog;

    @Override
    public final void J() {
        if (j0 != null && F) {
            j0.setDismissMessage(null);
        }
        super.J();
    }

    @Override
    public final Dialog m0(final Bundle savedInstanceState) {
        final String message = k.getString("message");
        // A missing "cancelable" key reads as false, so the dialog cannot be cancelled unless
        // asked for.
        final boolean cancelable = k.getBoolean("cancelable");
        final LayoutInflater inflater = (LayoutInflater)l().
                getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        final View view = inflater.inflate(R.layout.progress_dialog, null);
        final TextView progressView = view.findViewById(R.id.textview);
        // A null message falls back to the loading string.
        progressView.setText(message == null ? x(R.string.loading) : message);
        final AlertDialog.Builder builder = new AlertDialog.Builder(
                l());
        builder.a.o = view;
        i0();
        alertDialog = builder.a();
        alertDialog.setCancelable(cancelable);
        // An outside touch never cancels, even when cancelable is true.
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        final View progressView2 = alertDialog.findViewById(R.id.progress);
        // Stored in e0 because onDismiss reads it to decide whether to forward the event.
        this.e0 = cancelable;
        if (j0 != null) {
            j0.setCancelable(cancelable);
        }
        return alertDialog;
    }

    @Override
    public final void onDismiss(final DialogInterface dialog) {
        super.onDismiss(dialog);
        // The dismissal is forwarded only when cancelable was set and l() implements
        // OnDismissListener.
        if (e0 && l() instanceof DialogInterface.OnDismissListener) {
            ((DialogInterface.OnDismissListener)l()).onDismiss(dialog);
        }
    }
}
