/*
 * Hides the holder's view and clears its animating flag once the animation stops, whether it ends
 * normally or is cancelled.
 */
package ui.anim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

public final class ViewHideListener extends AnimatorListenerAdapter {
    public final ViewAnimationHolder holder;

    public ViewHideListener(ViewAnimationHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        // INVISIBLE keeps the view's layout space, unlike GONE, so neighbouring views do not
        // shift.
        holder.view.setVisibility(View.INVISIBLE);
        holder.animating = false;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        super.onAnimationCancel(animation);
        holder.view.setVisibility(View.INVISIBLE);
        holder.animating = false;
    }
}
