package app.list;

import android.view.View;

import app.ui.selection.ViewHolderFactory;
import app.ui.viewholder.TouchViewHolder;

/**
 * Holder of an ordinary (sub-item) row of the vendored list adapter.
 */
public abstract class ListViewHolderBase extends TouchViewHolder {

    public ListViewHolderBase(View view, ViewHolderFactory adapter) {
        super(view, adapter);
    }
}
