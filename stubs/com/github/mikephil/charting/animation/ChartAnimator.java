/*
 * Phases a chart reads when drawing, fixed at 1.
 */
package com.github.mikephil.charting.animation;

/**
 * Stands in for the unserved MPAndroidChart library (com.github.PhilJay:MPAndroidChart): only the
 * members this app calls. The animation phases a chart draws with; the stand-in charts do not
 * animate, so both phases stay at 1 (fully shown).
 */
public class ChartAnimator {

    protected float mPhaseX = 1f;
    protected float mPhaseY = 1f;

    public float getPhaseX() {
        return mPhaseX;
    }

    public float getPhaseY() {
        return mPhaseY;
    }
}
