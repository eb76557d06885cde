/*
 * Callbacks for a click on an item, given with its view, and for a change to an item.
 */
package app.menu;

import android.view.View;

public interface ItemActionListener<T> {

    void onItemClick(View view, Object obj);

    void onItemChanged(Object obj);
}
