/*
 * Gives a LinearLayout's background a pressed look and a disabled look by setting color filters on
 * its drawable. While a touch is down, a MULTIPLY filter in the highlight color is applied; while
 * the layout is disabled, a DST_IN filter in the disabled color is applied. Each change
 * invalidates so the filter shows on the next draw, and when there is no background, every filter
 * step is skipped.
 */
package com.zalmevia.nfxutils.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import com.zalmevia.socrates.R;

public class TouchLinearLayout extends LinearLayout {

    /**
     * These defaults are replaced by the Touch style attributes when they are set. MULTIPLY with
     * gray 155 scales each color channel to 155/255, about 61%; DST_IN keeps the background's
     * colors and multiplies its alpha by 150/255.
     */
    public int HighlightColor = Color.argb(255, 155, 155, 155);
    public int DisableColor = Color.argb(150, 155, 155, 155);

    public TouchLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.Touch, 0, 0);

        try {

            HighlightColor = a.getColor(R.styleable.Touch_touch_highlightColor, HighlightColor);
            DisableColor = a.getColor(R.styleable.Touch_touch_disabledColor, DisableColor);

        } finally {
            a.recycle();
        }

    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {

        final int actionMasked = event.getActionMasked();
        Drawable backgroundDrawable = getBackground();

        // A disabled view keeps its disabled filter through a touch.
        if (backgroundDrawable != null && isEnabled()) {

            if (actionMasked == MotionEvent.ACTION_DOWN) {

                PorterDuffColorFilter colorFilter = new PorterDuffColorFilter(HighlightColor, PorterDuff.Mode.MULTIPLY);

                backgroundDrawable.setColorFilter(colorFilter);

                invalidate();

            } else if (actionMasked == MotionEvent.ACTION_UP || actionMasked == MotionEvent.ACTION_CANCEL) {

                backgroundDrawable.clearColorFilter();
                backgroundDrawable.setColorFilter(null);

                invalidate();

            }

        }

        return super.onTouchEvent(event);

    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        if (getBackground() != null) {
            if (enabled) {
                getBackground().clearColorFilter();
                getBackground().setColorFilter(null);
            } else {
                PorterDuffColorFilter colorFilter = new PorterDuffColorFilter(DisableColor, PorterDuff.Mode.DST_IN);

                getBackground().setColorFilter(colorFilter);

            }
        }
        invalidate();
    }

    /**
     * Sets or clears the pressed look by hand, replacing whatever filter the background holds
     * regardless of the enabled state.
     */
    public void setHighlighted(boolean highlighted) {
        if (getBackground() != null) {
            if (highlighted) {
                PorterDuffColorFilter colorFilter = new PorterDuffColorFilter(HighlightColor, PorterDuff.Mode.MULTIPLY);

                getBackground().setColorFilter(colorFilter);
            } else {
                getBackground().clearColorFilter();
                getBackground().setColorFilter(null);
            }
        }
        invalidate();
    }

}
