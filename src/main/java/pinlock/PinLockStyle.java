/*
 * Mutable style values with no logic: deleteEnabled starts true, and the other fields stay 0 or
 * null until set.
 */
package pinlock;

import android.graphics.drawable.Drawable;

/**
 * Look of the PIN keypad keys; sizes are in pixels. Null backgrounds keep the layouts' own.
 */
public final class PinLockStyle {
    public int textColor;
    public float textSize;
    public int buttonSize;
    public Drawable buttonBackground;
    public Drawable deleteButtonBackground;
    public boolean deleteEnabled = true;
}
