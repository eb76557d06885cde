package app.list;

import android.view.View;

import app.ui.selection.ViewHolderFactory;
import app.ui.viewholder.TrackedViewHolder;

/**
 * Holder of a header row of the vendored list adapter; headers do not expand.
 */
public abstract class HeaderViewHolderBase extends TrackedViewHolder {

    public HeaderViewHolderBase(View view, ViewHolderFactory adapter) {
        super(view, adapter);
    }
}
