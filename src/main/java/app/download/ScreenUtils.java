/*
 * Static helper that reads the orientation from the given context's current Configuration; the
 * value may also be ORIENTATION_UNDEFINED.
 */
package app.download;

import android.content.Context;

/**
 * Screen helpers.
 */
public final class ScreenUtils {

    private ScreenUtils() {
    }

    /**
     * @return the current screen orientation (Configuration.ORIENTATION_PORTRAIT or
     * ORIENTATION_LANDSCAPE)
     */
    public static int getOrientation(Context context) {
        return context.getResources().getConfiguration().orientation;
    }
}
