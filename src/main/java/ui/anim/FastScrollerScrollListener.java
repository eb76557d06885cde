/*
 * Keeps a fast scroller's bubble and handle in step with a RecyclerView as it scrolls, and shows
 * the scrollbar when scrolling happens.
 */
package ui.anim;

import androidx.recyclerview.widget.RecyclerView;

import eu.davidea.fastscroller.FastScroller;

public final class FastScrollerScrollListener extends RecyclerView.OnScrollListener {
    public final TrackedFastScroller scroller;

    public FastScrollerScrollListener(TrackedFastScroller scroller) {
        this.scroller = scroller;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // Nothing is moved when the scroller is disabled, has no bubble, or its handle is
        // selected.
        if (!scroller.isEnabled() || scroller.getBubble() == null || scroller.getHandle().isSelected())
            return;
        // The offset is divided by the range minus the track height. For example, offset 500,
        // range 2000 and track 1000 give 0.5, which places the handle at 500.
        float proportion = (float)recyclerView.computeVerticalScrollOffset() / ((float)recyclerView.computeVerticalScrollRange() - this.scroller.getTrackHeight());
        this.scroller.setBubbleAndHandlePosition(this.scroller.getTrackHeight() * proportion);
        // Small non-zero steps within the threshold leave the scrollbar as it is, unless a
        // scrollbar animation is running; a threshold of zero turns this check off.
        if (scroller.getMinimumScrollThreshold() != 0 && dy != 0
                && Math.abs(dy) <= this.scroller.getMinimumScrollThreshold()
                && !this.scroller.isScrollbarAnimating()) {
            // abort
        } else {
            scroller.showScrollbar();
            // When auto-hide is on, hiding is requested right after showing.
            if (this.scroller.isAutoHideEnabled())
                scroller.hideScrollbar();
        }
    }
}
