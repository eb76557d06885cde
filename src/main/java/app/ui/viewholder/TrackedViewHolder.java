package app.ui.viewholder;

import android.view.View;

import app.ui.selection.ViewHolderFactory;

/**
 * Row holder the selectable adapter tracks while bound, so its activated (selected) state can be
 * refreshed.
 */
public abstract class TrackedViewHolder extends ContentViewHolder {

    public TrackedViewHolder(View view, ViewHolderFactory adapter) {
        super(view, adapter);
    }
}
