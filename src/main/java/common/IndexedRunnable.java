/*
 * Runnable whose behaviour is picked by an int kind; target and value are untyped arguments that
 * run() casts to the types it needs.
 */
package common;

import android.view.View;
import android.widget.TextView;

import app.screens.AuthFragment;

import com.zalmevia.socrates.R;

/**
 * Merged-lambda Runnable: kind selects what run() does. Kind 1 shows AuthFragment's status
 * message; an empty message clears and hides the status line.
 */
public final class IndexedRunnable implements Runnable {
    public final int kind;
    public final Object target;
    public final Object value;

    public IndexedRunnable(int kind, Object target, Object value) {
        this.kind = kind;
        this.target = target;
        this.value = value;
    }

    @Override
    public final void run() {
        // The switch has only a default branch, so every kind value runs the status update. The
        // target must be an AuthFragment and the value a String or null, or the casts throw
        // ClassCastException.
        switch (kind) {
            default: {
                AuthFragment fragment = (AuthFragment) target;
                View root = fragment.getView();
                // Returns quietly if the fragment has no view, for example before its view is
                // created or after it is destroyed.
                if (root == null) {
                    return;
                }
                TextView status = root.findViewById(R.id.status_text);
                if (status == null) {
                    return;
                }
                String message = (String) value;
                status.setText(message);
                status.setVisibility(message == null || message.isEmpty() ? View.GONE : View.VISIBLE);
            }
        }
    }
}
