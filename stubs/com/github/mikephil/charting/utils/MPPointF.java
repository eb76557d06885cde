package com.github.mikephil.charting.utils;

/**
 * Stands in for the unserved MPAndroidChart library (com.github.PhilJay:MPAndroidChart): only the
 * members this app calls. A mutable point with float coordinates.
 */
public class MPPointF {

    public float x;
    public float y;

    public MPPointF(float x, float y) {
        this.x = x;
        this.y = y;
    }

    /** A point at x, y (the library pools these; the stand-in makes a new one). */
    public static MPPointF getInstance(float x, float y) {
        return new MPPointF(x, y);
    }
}
