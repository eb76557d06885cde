/*
 * Scroll listener whose two callbacks are empty, so attaching it changes nothing about scrolling.
 */
package app.screens;

import androidx.recyclerview.widget.RecyclerView;

public final class ScrollListener extends RecyclerView.OnScrollListener {
    @Override
    public final void onScrollStateChanged(RecyclerView recyclerView, int newState) {
    }

    @Override
    public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
    }
}
