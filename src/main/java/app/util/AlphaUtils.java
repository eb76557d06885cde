/*
 * Static wrapper over ColorUtils.setAlphaComponent that changes only the top byte. For example,
 * setAlpha(0xFF336699, 128) gives 0x80336699, and an alpha outside 0..255 makes ColorUtils throw.
 */
package app.util;

import androidx.core.graphics.ColorUtils;

/**
 * Colour helper: gives a colour a new alpha value (0 transparent .. 255 opaque).
 */
public final class AlphaUtils {

    private AlphaUtils() {
    }

    /** @return color with its alpha component replaced by alpha */
    public static int setAlpha(int color, int alpha) {
        return ColorUtils.setAlphaComponent(color, alpha);
    }
}
