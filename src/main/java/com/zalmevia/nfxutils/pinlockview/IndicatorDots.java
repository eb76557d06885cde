/*
 * Rebuilds its child views from scratch on every update: updateDot removes all dots and adds new
 * fixed-size views, filled for positions below the typed length. Setting the type or the PIN
 * length redraws as though nothing was typed, so a caller must call updateDot again to show a PIN
 * already entered.
 */
package com.zalmevia.nfxutils.pinlockview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.zalmevia.socrates.R;

/**
 * Row of dots showing how many PIN digits were typed (after the andrognito IndicatorDots).
 * Type 0 shows pinLength dots and fills them in turn; types 1 and 2 show one filled dot per digit.
 */
public class IndicatorDots extends LinearLayout {
    public static final int TYPE_FIXED = 0;
    public static final int TYPE_FILL = 1;
    public static final int TYPE_FILL_WITH_ANIMATION = 2;

    public int indicatorType = TYPE_FIXED;
    public int pinLength = 4;
    public int dotDiameter;
    public int dotSpacing;

    public IndicatorDots(Context context) {
        this(context, null);
    }

    public IndicatorDots(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        // 12 dp and 8 dp are converted to pixels; example at density 2.0: dots 24 px wide with an
        // 8 px margin on each side, 16 px between neighbours.
        dotDiameter = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        dotSpacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
        updateDot(0);
    }

    public void setIndicatorType(int indicatorType) {
        this.indicatorType = indicatorType;
        updateDot(0);
    }

    public void setPinLength(int pinLength) {
        this.pinLength = pinLength;
        updateDot(0);
    }

    /** Redraws the dots for a PIN of the given length. */
    public void updateDot(int length) {
        removeAllViews();
        // Example: fixed type, pinLength 4, length 2 gives four dots with the first two filled;
        // the fill types with length 2 give two filled dots, and with length 0 an empty row.
        int count = indicatorType == TYPE_FIXED ? pinLength : length;
        for (int i = 0; i < count; i++) {
            View dot = new View(getContext());
            LayoutParams params = new LayoutParams(dotDiameter, dotDiameter);
            params.setMargins(dotSpacing / 2, 0, dotSpacing / 2, 0);
            dot.setLayoutParams(params);
            dot.setBackgroundResource(i < length ? R.drawable.pin_dot_filled : R.drawable.pin_dot_empty);
            // Only the last filled dot grows from zero scale; since every dot is recreated,
            // deleting a digit also animates the new last dot, and length 0 animates none.
            if (indicatorType == TYPE_FILL_WITH_ANIMATION && i == length - 1) {
                dot.setScaleX(0f);
                dot.setScaleY(0f);
                dot.animate().scaleX(1f).scaleY(1f).setDuration(150).start();
            }
            addView(dot);
        }
    }
}
