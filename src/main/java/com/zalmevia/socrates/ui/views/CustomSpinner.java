/*
 * Builds a spinner with a fixed height and top margin taken from dimension resources and no
 * padding, and reads pressed and disabled colours from the theme's Touch attributes the same way
 * TouchLinearLayout does.
 */
package com.zalmevia.socrates.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatSpinner;

import com.zalmevia.socrates.R;

import androidx.core.content.ContextCompat;

public class CustomSpinner extends AppCompatSpinner {

	public CustomSpinner(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		int pressedColor = ContextCompat.getColor(context, 2131100378);
		int disabledColor = ContextCompat.getColor(context, 2131100377);

        // Theme values for Touch index 1 (pressed) and index 0 (disabled) replace the resource
        // defaults when set, and the finally block recycles the TypedArray even if a read throws.
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.Touch, 0, 0);
		try {
			pressedColor = typedArray.getColor(1, pressedColor);
			disabledColor = typedArray.getColor(0, disabledColor);
		} finally {
			typedArray.recycle();
		}

        // Fills the width, uses a fixed pixel height, and adds a top margin only.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, context.getResources().getDimensionPixelSize(2131165864));
        lp.setMargins(0, context.getResources().getDimensionPixelSize(2131165409), 0, 0);
        this.setLayoutParams(lp);

        setPadding(0, 0, 0, 0);
    }

    /**
     * This override and setEnabled only pass through to the superclass.
     */
    @Override
	public final boolean onTouchEvent(MotionEvent event) {

        return super.onTouchEvent(event);
	}
	
	@Override
	public void setEnabled (boolean enabled)
	{
        super.setEnabled(enabled);
	}
}
