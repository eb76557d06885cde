/*
 * Groups a view with its animator and an animating flag, which the hide and reset listeners clear.
 */
package ui.anim;

import android.animation.ObjectAnimator;
import android.view.View;
import android.widget.TextView;

public final class ViewAnimationHolder {
    public View view;
    public ObjectAnimator animator;
    public boolean animating;

    public ViewAnimationHolder(TextView mBtnTouched) {
        view = mBtnTouched;
    }
}
