/*
 * Passes a tap on an option row to the ItemActionListener's onItemClick, with the tapped view and
 * the DocItemHolder bound to that row.
 */
package app.storage.ui;

import android.view.View;

import app.menu.ItemActionListener;
import app.ui.DocItemHolder;

public final class OptionClickListener implements View.OnClickListener {
    public final ItemActionListener<DocItemHolder> callback;
    public final DocItemHolder option;

    public OptionClickListener(ItemActionListener<DocItemHolder> callback, int i, DocItemHolder dh) {
        this.callback = callback;
        this.option = dh;
    }

    @Override
    public void onClick(View view) {
        callback.onItemClick(view, option);
    }
}
