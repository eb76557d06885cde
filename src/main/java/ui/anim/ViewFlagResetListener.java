/*
 * Clears the holder's animating flag when its animation ends or is cancelled, and leaves the
 * view's visibility unchanged. This way the flag does not stay set after the animator stops,
 * whichever way it stops.
 */
package ui.anim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public final class ViewFlagResetListener extends AnimatorListenerAdapter {
    public final ViewAnimationHolder holder;

    public ViewFlagResetListener(ViewAnimationHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        holder.animating = false;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        super.onAnimationCancel(animation);
        holder.animating = false;
    }
}
