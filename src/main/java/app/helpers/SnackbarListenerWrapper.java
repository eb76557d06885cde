package app.helpers;

import com.google.android.material.snackbar.Snackbar;

import app.callbacks.CheckinDialogListener;

/**
 * Same forwarding as SnackbarCallback, but the listener is fixed at construction. A null listener
 * makes every event a no-op.
 */
public final class SnackbarListenerWrapper extends Snackbar.a_2 {
    public final SnackbarHelper.SnackbarListener listener;

    public SnackbarListenerWrapper(CheckinDialogListener listener) {
        this.listener = listener;
    }

    @Override
    public final void c() {
        if (listener != null) {
            listener.onAction();
        }
    }

    @Override
    public final void a(int event, Object transientBar) {
        if (listener != null) {
            listener.onDismissed();
        }
    }

    @Override
    public final void b(Object transientBar) {
        // Routed to c, so this event also reports onAction.
        c();
    }
}
