/*
 * Subclass that adds read access to the superclass's fields and animator, so outside code can
 * follow the bubble, the handle and the scrollbar state. Each getter returns the superclass's own
 * object or value directly.
 */
package ui.anim;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import eu.davidea.fastscroller.FastScroller;

/**
 * FlexibleAdapter's FastScroller with the protected state that FastScrollerScrollListener reads
 * (bubble, handle, track height, scroll threshold, scrollbar animation) opened to this package.
 */
public class TrackedFastScroller extends FastScroller {

    public TrackedFastScroller(Context context) {
        super(context);
    }

    public TrackedFastScroller(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TrackedFastScroller(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Returns the superclass's bubble view itself, so changes made through it show on screen.
     */
    public TextView getBubble() {
        return bubble;
    }

    public ImageView getHandle() {
        return handle;
    }

    /** The scroller's height in pixels, the length the handle travels along. */
    public int getTrackHeight() {
        return height;
    }

    /** Scrolls of at most this many pixels don't show the scrollbar; 0 shows it on every scroll. */
    public int getMinimumScrollThreshold() {
        return minimumScrollThreshold;
    }

    public boolean isScrollbarAnimating() {
        // Delegates to the scrollbar animator held by the superclass.
        return scrollbarAnimator.isAnimating();
    }

    @Override
    public void setBubbleAndHandlePosition(float y) {
        super.setBubbleAndHandlePosition(y);
    }
}
