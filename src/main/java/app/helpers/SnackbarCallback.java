package app.helpers;

import com.google.android.material.snackbar.Snackbar;

/**
 * Forwards snackbar events to the helper's listener as it stands at each event, so the listener
 * can be swapped after showing.
 */
public final class SnackbarCallback extends Snackbar.a_2 {
    public final SnackbarHelper helper;

    public SnackbarCallback(SnackbarHelper helper) {
        this.helper = helper;
    }

    @Override
    public final void c() {
        SnackbarHelper.SnackbarListener listener = helper.listener;
        if (listener != null) {
            listener.onAction();
        }
    }

    @Override
    public final void a(int event, Object transientBar) {
        SnackbarHelper.SnackbarListener listener = helper.listener;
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
