package com.github.mikephil.charting.utils;

import android.content.res.Resources;

/**
 * Stands in for the unserved MPAndroidChart library (com.github.PhilJay:MPAndroidChart): only the
 * members this app calls. Unit conversion for chart sizes and points round a centre.
 */
public final class Utils {

    private Utils() {
    }

    /** Converts density-independent pixels to pixels of the current display. */
    public static float convertDpToPixel(float dp) {
        // System metrics here; the library's need Utils.init and otherwise return dp unchanged.
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }

    /** Sets outputPoint to the point dist pixels from center at angle degrees (0 = 3 o'clock, clockwise). */
    public static void getPosition(MPPointF center, float dist, float angle, MPPointF outputPoint) {
        outputPoint.x = (float) (center.x + dist * Math.cos(Math.toRadians(angle)));
        outputPoint.y = (float) (center.y + dist * Math.sin(Math.toRadians(angle)));
    }
}
