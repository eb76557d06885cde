/*
 * Lazily created singleton that turns a font name into an asset path, fetches the Typeface through
 * TypefaceCache and sets it on a TextView. A null view, a null or empty name, or a null typeface
 * leaves the view untouched.
 */
package app.fonts;

import android.graphics.Typeface;
import android.widget.TextView;

import app.ui2.TypefaceCache;

/**
 * Applies the app's bundled fonts to text views. A font is named without folder or extension
 * (e.g. "ubuntu_b") and loaded once from assets/fonts/&lt;name&gt;.ttf; an unknown name leaves the
 * view's typeface as it is.
 */
public final class FontManager {
    public static FontManager instance;

    /**
     * Synchronized, so two threads calling it at once cannot each create an instance.
     */
    public static synchronized FontManager getInstance() {
        if (instance == null) {
            instance = new FontManager();
        }
        return instance;
    }

    public void applyFont(TextView view, String fontName) {
        if (view == null || fontName == null || fontName.isEmpty()) {
            return;
        }
        // The name becomes an assets path, for example "ubuntu_b" becomes "fonts/ubuntu_b.ttf".
        applyFont(view, TypefaceCache.getTypeface(view.getContext(), "fonts/" + fontName + ".ttf"));
    }

    public void applyFont(TextView view, Typeface typeface) {
        if (view != null && typeface != null) {
            view.setTypeface(typeface);
        }
    }
}
