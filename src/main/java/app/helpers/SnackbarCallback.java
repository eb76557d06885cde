/*
 * Relays a Snackbar's shown and dismissed events to whatever listener is currently set on the
 * owning SnackbarHelper.
 */
package app.helpers;

import com.google.android.material.snackbar.Snackbar;

public final class SnackbarCallback extends Snackbar.Callback {
    public final SnackbarHelper helper;

    public SnackbarCallback(SnackbarHelper helper) {
        this.helper = helper;
    }

    public final void notifyShown() {
        // The listener is read when the event fires, so one set or cleared after the bar appeared
        // is the one notified.
        SnackbarHelper.SnackbarListener listener = helper.listener;
        if (listener != null) {
            listener.onShown();
        }
    }

    @Override
    public final void onDismissed(Snackbar transientBar, int event) {
        SnackbarHelper.SnackbarListener listener = helper.listener;
        if (listener != null) {
            listener.onDismissed();
        }
    }

    @Override
    public final void onShown(Snackbar transientBar) {
        notifyShown();
    }
}
