/*
 * Gives charts an animator and a centre taken from the view padding alone, unlike MPAndroidChart,
 * whose centre comes from its viewport's content area.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.utils.MPPointF;

/**
 * Stands in for the unserved MPAndroidChart library (com.github.PhilJay:MPAndroidChart): only the
 * members this app calls. The base of the charts: its animator and the centre of the area
 * inside the padding that it draws in.
 */
public abstract class Chart<T> extends View {

    protected ChartAnimator mAnimator = new ChartAnimator();

    public Chart(Context context) {
        super(context);
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Chart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ChartAnimator getAnimator() {
        return mAnimator;
    }

    /** Width of the drawing area inside the padding. */
    protected float getContentWidth() {
        return Math.max(0, getWidth() - getPaddingLeft() - getPaddingRight());
    }

    /** Height of the drawing area inside the padding. */
    protected float getContentHeight() {
        return Math.max(0, getHeight() - getPaddingTop() - getPaddingBottom());
    }

    /** Centre of the drawing area, in view pixels. */
    public MPPointF getCenterOffsets() {
        return MPPointF.getInstance(getPaddingLeft() + getContentWidth() / 2f,
                getPaddingTop() + getContentHeight() / 2f);
    }
}
