/*
 * A Runnable that sets the held view enabled when it runs.
 */
package app.helpers;

import android.view.View;

public final class ViewEnabler implements Runnable {
    public final View view;

    public ViewEnabler(View view) {
        this.view = view;
    }

    @Override
    public final void run() {
        this.view.setEnabled(true);
    }
}
