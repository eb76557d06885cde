/*
 * Gives a LinearLayout pressed, disabled and highlighted looks by putting a colour filter on its
 * background. Both colours come from the theme's Touch attributes, with grey defaults set in the
 * constructor. A touch adds and removes the pressed filter. setEnabled and setHighlighted set or
 * clear the filter directly.
 */
package com.zalmevia.socrates.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import com.zalmevia.socrates.R;

public class TouchLinearLayout extends LinearLayout {

    public int pressedColor;
	public int disabledColor;
	
	public TouchLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
        
		// Defaults: an opaque mid grey for pressed, and the same grey at alpha 150 for disabled.
		pressedColor = Color.argb(255, 155, 155, 155);
		disabledColor = Color.argb(150, 155, 155, 155);

        // Index 1 overrides pressedColor and index 0 overrides disabledColor, and only when the
        // attribute is set.
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.Touch, 0, 0);
		try {
			pressedColor = typedArray.getColor(1, pressedColor);
			disabledColor = typedArray.getColor(0, disabledColor);
		} finally {
			typedArray.recycle();
		}
    }

    @Override
	public final boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();

        Drawable background = getBackground();
        // A disabled view keeps its disabled filter through a touch.
        if(background != null && isEnabled()) {
            // MULTIPLY darkens the background by pressedColor, and the filter is removed on
            // ACTION_UP or ACTION_CANCEL. Returning super's result keeps normal click handling.
            if(action == MotionEvent.ACTION_DOWN) {
                // MULTIPLY with the default grey scales each colour channel by 155/255, so white
                // 255 becomes about 155.
                ColorFilter colorFilter = new PorterDuffColorFilter(pressedColor, PorterDuff.Mode.MULTIPLY);
                background.setColorFilter(colorFilter);
                invalidate();

            } else if(action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                background.clearColorFilter();
                background.setColorFilter(null);
                invalidate();
            }
        }
        return super.onTouchEvent(event);
	}
	
	/**
	 * Unlike onTouchEvent, this calls getBackground() without a null check, so the view must have
	 * a background.
	 */
	@Override
	public void setEnabled (boolean enabled)
	{
        super.setEnabled(enabled);
        if(enabled)
        {
            getBackground().clearColorFilter();
            getBackground().setColorFilter(null);
        }
        else
        {
            // DST_IN keeps the background's pixels and scales their alpha by the filter colour's
            // alpha. With the default alpha of 150, the background shows at about 59% opacity.
            ColorFilter colorFilter = new PorterDuffColorFilter(disabledColor, PorterDuff.Mode.DST_IN);
            getBackground().setColorFilter(colorFilter);
        }
        invalidate();
	}

	/**
	 * Applies the same filter as a press, but it stays until this is called with false or
	 * setEnabled(true) clears it. A background is required here too.
	 */
	public void setHighlighted(boolean highlighted)
	{
        if(highlighted)
        {
            ColorFilter colorFilter = new PorterDuffColorFilter(pressedColor, PorterDuff.Mode.MULTIPLY);
            getBackground().setColorFilter(colorFilter);
        }
        else
        {
            getBackground().clearColorFilter();
            getBackground().setColorFilter(null);
        }
        invalidate();
	}
}
