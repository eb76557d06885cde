package ui.anim;

import androidx.recyclerview.widget.RecyclerView;

import eu.davidea.fastscroller.FastScroller;

/**
 * Keeps the fast-scroller handle and bubble in step with the list's scroll position.
 */
public final class FastScrollerScrollListener extends RecyclerView.OnScrollListener {
    public final FastScroller scroller;

    public FastScrollerScrollListener(FastScroller scroller) {
        this.scroller = scroller;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // No update while disabled, while e is null, or while f is selected.
        if (!scroller.isEnabled() || scroller.e == null || scroller.f.isSelected())
            return;
        // For example, offset 500, range 1500 and g 500 give 0.5, placing the handle at 250.
        float proportion = (float)recyclerView.computeVerticalScrollOffset() / ((float)recyclerView.computeVerticalScrollRange() - this.scroller.g);
        this.scroller.setBubbleAndHandlePosition(this.scroller.g * proportion);
        // A scroll of at most i pixels is ignored unless v.e is set. An i of 0 turns this
        // threshold off.
        if (scroller.i != 0 && dy != 0
                && Math.abs(dy) <= this.scroller.i
                && !this.scroller.v.e) {
            // abort
        } else {
            scroller.d();
            if (this.scroller.q)
                scroller.b();
        }
    }
}
