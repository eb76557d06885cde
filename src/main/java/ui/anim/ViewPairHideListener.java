/*
 * When a pair slide stops, by ending or by being cancelled, this hides both views, resets their
 * horizontal offsets to zero and clears the animating flag.
 */
package ui.anim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

public final class ViewPairHideListener extends AnimatorListenerAdapter {
    public final ViewPairAnimator holder;

    public ViewPairHideListener(ViewPairAnimator holder) {
        this.holder = holder;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        holder.first.setVisibility(View.INVISIBLE);
        holder.second.setVisibility(View.INVISIBLE);
        // Offsets are reset while the views are invisible, so they are at their resting place when
        // next made visible.
        holder.first.setTranslationX(0);
        holder.second.setTranslationX(0);
        holder.animating = false;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        super.onAnimationCancel(animation);
        holder.first.setVisibility(View.INVISIBLE);
        holder.second.setVisibility(View.INVISIBLE);
        holder.first.setTranslationX(0);
        holder.second.setTranslationX(0);
        holder.animating = false;
    }
}
