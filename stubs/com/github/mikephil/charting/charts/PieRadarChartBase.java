package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.utils.MPPointF;

/**
 * Stands in for the unserved MPAndroidChart library (com.github.PhilJay:MPAndroidChart): only the
 * members this app calls. The base of the round charts: their rotation and the distance of a
 * touch from their centre.
 */
public abstract class PieRadarChartBase<T> extends Chart<T> {

    /** Angle in degrees the first slice or web axis starts at; 270 is 12 o'clock. */
    private float mRotationAngle = 270f;

    public PieRadarChartBase(Context context) {
        super(context);
    }

    public PieRadarChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PieRadarChartBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** Sets the start angle in degrees, kept in [0, 360). */
    public void setRotationAngle(float angle) {
        mRotationAngle = ((angle % 360f) + 360f) % 360f;
    }

    public float getRotationAngle() {
        return mRotationAngle;
    }

    /** Distance in pixels of the point x, y from the chart's centre. */
    public float distanceToCenter(float x, float y) {
        MPPointF c = getCenterOffsets();
        float xDist = x - c.x;
        float yDist = y - c.y;
        return (float) Math.sqrt(xDist * xDist + yDist * yDist);
    }
}
