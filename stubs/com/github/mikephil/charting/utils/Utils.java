package com.github.mikephil.charting.utils;

import android.content.res.Resources;

/**
 * Stands in for the unserved MPAndroidChart library (com.github.PhilJay:MPAndroidChart): only the
 * members this app calls. Unit conversion for chart sizes.
 */
public final class Utils {

    private Utils() {
    }

    /** Converts density-independent pixels to pixels of the current display. */
    public static float convertDpToPixel(float dp) {
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }
}
