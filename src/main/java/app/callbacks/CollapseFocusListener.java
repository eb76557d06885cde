/*
 * Collapses the given menu item's expanded action view as soon as the watched view loses focus;
 * gaining focus does nothing.
 */
package app.callbacks;

import android.view.MenuItem;
import android.view.View;

public final class CollapseFocusListener implements View.OnFocusChangeListener {
    public final MenuItem menuItem;

    public CollapseFocusListener(MenuItem menuItem) {
        this.menuItem = menuItem;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        if (!hasFocus) {
            menuItem.collapseActionView();
        }
    }
}
