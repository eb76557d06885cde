/*
 * Shrinks a text view's text, one pixel at a time, until it fits the space inside the compound
 * padding. Any change of text, text size or view size requests a layout, and onLayout then runs
 * fitText, which measures candidate sizes with StaticLayout. fitText applies its result through
 * the parent's setTextSize, so the ceiling in maxTextSize is not lowered. The ceiling comes from
 * the layout or setTextSize, and the floor is 8sp in pixels.
 */
package com.zalmevia.nfxutils.ui.views;

import android.content.Context;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A TextView that shrinks its text, down to minTextSize pixels, until it fits the view's width
 * and height. The size set in the layout (or by setTextSize) is the largest it uses.
 */
public class AutoResizeTextView extends AppCompatTextView {
    /**
     * Upper bound in pixels, set by the constructor and by setTextSize; fitText goes around the
     * override, so its own size changes leave this value as it is.
     */
    public float maxTextSize;
    public float minTextSize;

    public AutoResizeTextView(Context context) {
        this(context, null);
    }

    public AutoResizeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public AutoResizeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        maxTextSize = getTextSize();
        // 8sp turned into pixels at the current display density; fitText never applies a smaller
        // size.
        minTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 8, getResources().getDisplayMetrics());
    }

    @Override
    public void setTextSize(int unit, float size) {
        super.setTextSize(unit, size);
        // getTextSize returns pixels whatever unit was passed, so maxTextSize always stays in
        // pixels.
        maxTextSize = getTextSize();
        requestLayout();
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        requestLayout();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w != oldw || h != oldh) {
            requestLayout();
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Space left for text: the view bounds minus padding and compound drawables on each side.
        int width = right - left - getCompoundPaddingLeft() - getCompoundPaddingRight();
        int height = bottom - top - getCompoundPaddingTop() - getCompoundPaddingBottom();
        if (width > 0 && height > 0) {
            fitText(width, height);
        }
    }

    /** Largest size from maxTextSize down (1px steps) whose layout fits the box. */
    private void fitText(int width, int height) {
        CharSequence text = getText();
        if (text == null || text.length() == 0 || maxTextSize <= 0) {
            return;
        }
        TextPaint paint = new TextPaint(getPaint());
        float size = maxTextSize;
        // With max 30.5 and min 16, the sizes tried are 30.5, 29.5 and so on down to 16.5; if none
        // fits, size ends at 15.5 and is raised back to 16 below.
        while (size > minTextSize) {
            paint.setTextSize(size);
            StaticLayout layout = StaticLayout.Builder.obtain(text, 0, text.length(), paint, width)
                    .setAlignment(Layout.Alignment.ALIGN_NORMAL)
                    .setLineSpacing(getLineSpacingExtra(), getLineSpacingMultiplier())
                    .setIncludePad(getIncludeFontPadding())
                    .build();
            // A maxLines of zero or less counts here as no line limit.
            boolean fitsLines = getMaxLines() <= 0 || layout.getLineCount() <= getMaxLines();
            if (layout.getHeight() <= height && fitsLines) {
                break;
            }
            size -= 1;
        }
        size = Math.max(size, minTextSize);
        // Setting the same size again would request another layout pass and run this fit once
        // more.
        if (getTextSize() != size) {
            super.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        }
    }
}
