/*
 * Returns true to consume every long click, so the view's default long-press handling does not
 * run.
 */
package app.callbacks;

import android.view.View;

public final class NoOpLongClickListener implements View.OnLongClickListener {
    @Override
    public final boolean onLongClick(View view) {
        return true;
    }
}
