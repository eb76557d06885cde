/*
 * Clears the pair's animating flag when its animation ends or is cancelled. Unlike the hide
 * listener, it leaves visibility and offsets as the animation left them.
 */
package ui.anim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public final class ViewPairResetListener extends AnimatorListenerAdapter {
    public final ViewPairAnimator holder;

    public ViewPairResetListener(ViewPairAnimator holder) {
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
