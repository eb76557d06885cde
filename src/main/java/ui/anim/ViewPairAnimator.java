/*
 * Holds two views and a delay, and builds a single animation that slides both views horizontally
 * together. It moves them either to their resting position or off by their own width.
 */
package ui.anim;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.widget.ImageView;

public final class ViewPairAnimator {
    public View first;
    public View second;
    public long delay;
    public boolean animating;
    public AnimatorSet animatorSet;

    public ViewPairAnimator(View mFabEdit, ImageView mFabSave, long delay) {
        first = mFabEdit;
        second = mFabSave;
        this.delay = delay;
    }

    /**
     * The parameters shadow the fields, so the views passed in are the ones animated. When
     * visible, both move to translationX 0; otherwise each moves right by its own width, so a
     * 120-pixel view ends at 120. Both slides take 300 ms, and only the hiding slide waits for
     * delay.
     */
    public AnimatorSet buildSlideAnimation(View first, View second, boolean visible) {
        float firstVal;
        float secondVal;
        if (visible) {
            firstVal = 0;
            secondVal = 0;
        }
        else {
            // Before layout the width is still 0, so a hiding slide at that point does not move
            // the view.
            firstVal = first.getWidth();
            secondVal = second.getWidth();
        }
        ObjectAnimator firstAnim = ObjectAnimator.ofFloat(first,
                "translationX",
                firstVal);
        ObjectAnimator secondAnim = ObjectAnimator.ofFloat(second,
                "translationX",
                secondVal);

        AnimatorSet set = new AnimatorSet();
        set.playTogether(firstAnim, secondAnim);
        set.setDuration(300);
        if (!visible) {
            set.setStartDelay(delay);
        }
        return set;
    }
}
