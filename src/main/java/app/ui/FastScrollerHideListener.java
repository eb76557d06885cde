/*
 * Ends a FastScroller bubble animation by resetting shared scroller state. Both end and cancel
 * leave the bubble invisible and bubbleAnimator null.
 */
package app.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.zalmevia.socrates.ui.views.FastScroller;

/**
 * Hides the scroller's bubble once its animation ends or is cancelled
 */
public final class FastScrollerHideListener extends AnimatorListenerAdapter {
    public final FastScroller scroller;

    public FastScrollerHideListener(FastScroller scroller) {
        this.scroller = scroller;
    }

    @Override public final void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        scroller.bubble.setVisibility(View.INVISIBLE);
        scroller.bubbleAnimator = null;
    }

    @Override public final void onAnimationCancel(Animator animation) {
        // Cancel is handled the same way as end, so an interrupted animation still leaves the
        // bubble hidden and the reference cleared.
        super.onAnimationCancel(animation);
        scroller.bubble.setVisibility(View.INVISIBLE);
        scroller.bubbleAnimator = null;
    }
}
