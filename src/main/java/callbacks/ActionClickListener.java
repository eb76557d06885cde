/*
 * Forwards a tap on a snackbar action to the stored SnackbarListener's onAction; the kind value is
 * kept alongside but plays no part in the click.
 */
package callbacks;

import android.view.View;

import app.helpers.SnackbarHelper;

/**
 * Click listener for a snackbar action button. Tapping the action hands over to the listener's
 * onAction, which for the settings snackbar opens the app's settings page. kind only tells the
 * call sites apart.
 */
public final class ActionClickListener implements View.OnClickListener {
    public final int kind;
    public final SnackbarHelper.SnackbarListener listener;

    public ActionClickListener(int kind, SnackbarHelper.SnackbarListener listener) {
        this.kind = kind;
        this.listener = listener;
    }

    @Override
    public final void onClick(View v) {
        // With no listener the tap does nothing rather than throwing.
        if (listener != null) {
            listener.onAction();
        }
    }
}
