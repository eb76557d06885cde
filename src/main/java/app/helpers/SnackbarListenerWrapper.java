/*
 * Forwards a Snackbar's shown and dismissed events straight to the CheckinDialogListener passed
 * in, stored as a SnackbarListener; with a null listener both events are ignored.
 */
package app.helpers;

import com.google.android.material.snackbar.Snackbar;

import app.callbacks.CheckinDialogListener;

public final class SnackbarListenerWrapper extends Snackbar.Callback {
    public final SnackbarHelper.SnackbarListener listener;

    public SnackbarListenerWrapper(CheckinDialogListener listener) {
        this.listener = listener;
    }

    public final void notifyShown() {
        if (listener != null) {
            listener.onShown();
        }
    }

    @Override
    public final void onDismissed(Snackbar transientBar, int event) {
        if (listener != null) {
            listener.onDismissed();
        }
    }

    @Override
    public final void onShown(Snackbar transientBar) {
        notifyShown();
    }
}
