package app.ui.viewholder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.selection.ViewHolderFactory;

/**
 * Base row holder of the vendored selectable list adapter: keeps the adapter that created it and
 * exposes the row's content view.
 */
public abstract class ContentViewHolder extends RecyclerView.ViewHolder {

    public final ViewHolderFactory adapter;

    public ContentViewHolder(View view, ViewHolderFactory adapter) {
        super(view);
        this.adapter = adapter;
    }

    /** @return the view holding the row's content */
    public final View getContentView() {
        return itemView;
    }

    /** @return the row's root view */
    public final View getItemView() {
        return itemView;
    }
}
