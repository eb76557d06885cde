/*
 * Turns a long press on an option row into onItemChanged for the bound DocItemHolder, and returns
 * true so the press counts as handled.
 */
package app.storage.ui;

import android.view.View;

import app.menu.ItemActionListener;
import app.ui.DocItemHolder;

public final class OptionLongClickListener implements View.OnLongClickListener {
    public final ItemActionListener<DocItemHolder> callback;
    public final DocItemHolder option;

    public OptionLongClickListener(ItemActionListener<DocItemHolder> callback, int i, DocItemHolder dh) {
        this.callback = callback;
        this.option = dh;
    }

    @Override
    public boolean onLongClick(View view) {
        callback.onItemChanged(option);
        return true;
    }
}
