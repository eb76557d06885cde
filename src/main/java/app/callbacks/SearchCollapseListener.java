/*
 * Collapses a menu item's action view whenever the watched view loses focus; gaining focus changes
 * nothing.
 */
package app.callbacks;

import android.view.MenuItem;
import android.view.View;

public final class SearchCollapseListener implements View.OnFocusChangeListener {

    public final MenuItem menuItem;

    public SearchCollapseListener(MenuItem menuItem) {
        this.menuItem = menuItem;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        MenuItem menuItem = this.menuItem;

        if (!hasFocus) {
            // Used with the contact search field, so clearing focus in code also closes the
            // expanded search item.
            menuItem.collapseActionView();
        }
    }
}
