/*
 * Draws a full-screen splash whose look is driven by the current SplashState. Attaching installs a
 * RotatingState whose animator advances rotationAngle, and endSplash swaps in an EndingState that
 * shrinks currentRadius and alpha. Every animator tick invalidates the view, so onDraw hands the
 * canvas to the state. Both states share the background and circle helpers. When the ending
 * animator finishes, onSplashEnded hides and detaches the view and runs endAction.
 */
package app.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.LinearInterpolator;

/**
 * Loading splash of the home screen: coloured circles rotate around the centre on a solid
 * background until the sync ends. Then SplashEndTask starts the end state, in which the circles
 * move into the centre and the splash fades out over splashDuration; afterwards the view removes
 * itself from its parent (removeFromParentOnEnd) and runs endAction when it is a Runnable.
 */
public class SplashView extends View {

    public boolean removeFromParentOnEnd = true;
    public int splashBackgroundColor = 0xFFFFFFFF;
    /**
     * Radii are canvas pixels, not dp. A value of 90 puts circle centres 90 px from the view
     * centre, and each circle is drawn 18 px in radius.
     */
    public int rotationRadius = 90;
    public int circleRadius = 18;
    /**
     * Durations are milliseconds. rotationDuration and rotationRadius are read at attach, and
     * splashDuration at endSplash, so later changes miss a running state. circleRadius,
     * circleColors and the background colour are read on every draw.
     */
    public int rotationDuration = 1200;
    public int splashDuration = 600;
    /**
     * The number of colours sets the number of circles, spaced evenly around the ring in this
     * order.
     */
    public int[] circleColors = {0xFFFF9600, 0xFF02D1AC, 0xFFFFD200, 0xFF00C6FF, 0xFFFF3C00, 0xFF7D4DC9};

    /** The current drawing state; a RotatingState while loading. */
    public SplashState splashState;
    /** What the home screen wants done when the splash has ended (a Runnable is run). */
    public Object endAction;

    public final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public float rotationAngle;
    public float currentRadius;
    /**
     * Shared fade factor: it stays 1 while rotating and falls to 0 in the EndingState, scaling
     * both background and circle alpha.
     */
    public float alpha = 1f;

    public SplashView(Context context) {
        super(context);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // The splash covers the screen and swallows touches while it is shown.
        setClickable(true);
    }

    public void setRemoveFromParentOnEnd(boolean removeFromParentOnEnd) {
        this.removeFromParentOnEnd = removeFromParentOnEnd;
    }

    public void setSplashBackgroundColor(int color) {
        this.splashBackgroundColor = color;
    }

    public void setRotationRadius(int radius) {
        this.rotationRadius = radius;
    }

    public void setCircleRadius(int radius) {
        this.circleRadius = radius;
    }

    public void setRotationDuration(int duration) {
        this.rotationDuration = duration;
    }

    public void setSplashDuration(int duration) {
        this.splashDuration = duration;
    }

    public void setCircleColors(int[] colors) {
        // A null or empty array is ignored, which keeps at least one circle, so drawCircles never
        // spaces the circles by zero colours.
        if (colors != null && colors.length > 0) {
            this.circleColors = colors;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        currentRadius = rotationRadius;
        if (splashState == null) {
            // A state set before attaching is kept, so an EndingState started early is not
            // replaced by rotation.
            splashState = new RotatingState();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (splashState != null) {
            splashState.cancel();
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (splashState != null) {
            splashState.draw(canvas);
        }
    }

    /** Starts the end of the splash; called on the UI thread by SplashEndTask. */
    public void endSplash() {
        // A second call during the ending returns here, so the fade is not restarted and
        // onSplashEnded runs once.
        if (splashState instanceof EndingState) {
            return;
        }
        if (splashState != null) {
            // Cancelling the rotation freezes rotationAngle at its last value, and the ending
            // draws the circles from that angle.
            splashState.cancel();
        }
        splashState = new EndingState();
    }

    public void drawBackground(Canvas canvas) {
        // Only the colour's own alpha is scaled. For example, 0xFFFFFFFF at alpha 0.5 gives
        // round(255 × 0.5) = 128 and is drawn as 0x80FFFFFF; the mask keeps the RGB part.
        int a = Math.round(Color_alpha(splashBackgroundColor) * alpha);
        canvas.drawColor((a << 24) | (splashBackgroundColor & 0x00FFFFFF));
    }

    public void drawCircles(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // With six colours the step is 2π/6, or 60°. At rotationAngle 0 and radius 90, circle 1
        // sits at cx + 90·cos 60° = cx + 45 and cy + 90·sin 60° ≈ cy + 77.9, below the centre
        // because canvas y grows downwards.
        double step = 2 * Math.PI / circleColors.length;
        for (int i = 0; i < circleColors.length; i++) {
            double angle = i * step + rotationAngle;
            float x = (float) (cx + currentRadius * Math.cos(angle));
            float y = (float) (cy + currentRadius * Math.sin(angle));
            circlePaint.setColor(circleColors[i]);
            // Setting alpha after the colour replaces each colour's own alpha with the shared
            // fade, so all circles fade together.
            circlePaint.setAlpha(Math.round(255 * alpha));
            canvas.drawCircle(x, y, circleRadius, circlePaint);
        }
    }

    public static int Color_alpha(int color) {
        // The unsigned shift keeps the top byte positive: 0xFF000000 gives 255, where a signed
        // shift would give -1.
        return color >>> 24;
    }

    /** One drawing phase of the splash. */
    public abstract static class SplashState {
        public abstract void draw(Canvas canvas);

        public void cancel() {
        }
    }

    /** Circles turning around the centre, one turn per rotationDuration, until cancelled. */
    public class RotatingState extends SplashState {
        public ValueAnimator animator;

        public RotatingState() {
            // One linear 0..2π pass per rotationDuration, repeated forever, gives a constant
            // angular speed and no jump at the wrap, since 2π and 0 are the same angle.
            animator = ValueAnimator.ofFloat(0f, (float) (2 * Math.PI));
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.setDuration(rotationDuration);
            animator.setInterpolator(new LinearInterpolator());
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    rotationAngle = (float) animation.getAnimatedValue();
                    invalidate();
                }
            });
            animator.start();
        }

        @Override
        public void draw(Canvas canvas) {
            drawBackground(canvas);
            drawCircles(canvas);
        }

        @Override
        public void cancel() {
            // finishSplash may already have cancelled and dropped the animator
            if (animator != null) {
                animator.cancel();
                animator = null;
            }
        }
    }

    /** Circles move into the centre while everything fades out; then the splash is finished. */
    public class EndingState extends SplashState {
        public ValueAnimator animator;

        public EndingState() {
            // The radius at the moment the ending starts is captured, so the contraction begins
            // where the circles currently are.
            final float startRadius = currentRadius;
            animator = ValueAnimator.ofFloat(1f, 0f);
            animator.setDuration(splashDuration);
            animator.setInterpolator(new AccelerateInterpolator());
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // The animated value already includes the AccelerateInterpolator. At half time
                    // it eases to 1 − 0.5² = 0.75, so a start radius of 90 becomes 67.5 and alpha
                    // becomes 0.75, with motion speeding up towards 0.
                    float fraction = (float) animation.getAnimatedValue();
                    currentRadius = startRadius * fraction;
                    alpha = fraction;
                    invalidate();
                }
            });
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    onSplashEnded();
                }
            });
            animator.start();
        }

        @Override
        public void draw(Canvas canvas) {
            drawBackground(canvas);
            drawCircles(canvas);
        }

        @Override
        public void cancel() {
            // The animator reference is kept here. ValueAnimator.cancel on a running animation
            // also delivers onAnimationEnd, so detaching mid-fade still calls onSplashEnded.
            if (animator != null) {
                animator.cancel();
            }
        }
    }

    public void onSplashEnded() {
        // Hiding first stops further drawing even when the view is not removed. Removal needs
        // removeFromParentOnEnd and a ViewGroup parent. endAction runs last, and an endAction that
        // is not a Runnable is left alone.
        setVisibility(GONE);
        if (removeFromParentOnEnd && getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        if (endAction instanceof Runnable) {
            ((Runnable) endAction).run();
        }
    }
}
