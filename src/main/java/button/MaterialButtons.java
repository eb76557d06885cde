/*
 * Calls MaterialButton's non-public setInternalBackground by reflection, looking the method up on
 * first use and caching it for later calls. A failed lookup or access becomes an
 * IllegalStateException. An exception thrown inside the method itself is unwrapped and rethrown
 * unchanged when unchecked.
 */
package button;

import android.graphics.drawable.Drawable;

import com.google.android.material.button.MaterialButton;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * MaterialButton.setInternalBackground is package-private: it sets the background through
 * AppCompatButton.setBackgroundDrawable, past MaterialButton's own override (which would mark the
 * button's background as overwritten). It is reached here by reflection.
 */
final class MaterialButtons {
    /**
     * Filled on the first successful lookup and reused afterwards; it stays null if the lookup
     * throws, so the next call tries again.
     */
    private static Method setInternalBackground;

    private MaterialButtons() {
    }

    static void setInternalBackground(MaterialButton button, Drawable background) {
        try {
            if (setInternalBackground == null) {
                Method method = MaterialButton.class.getDeclaredMethod("setInternalBackground", Drawable.class);
                // Needed because the method is not public; without it invoke throws
                // IllegalAccessException.
                method.setAccessible(true);
                setInternalBackground = method;
            }
            setInternalBackground.invoke(button, background);
        } catch (NoSuchMethodException | IllegalAccessException e) {
            throw new IllegalStateException("MaterialButton.setInternalBackground is not available", e);
        } catch (InvocationTargetException e) {
            // Callers see the method's own RuntimeException or Error, not the reflection wrapper;
            // only a checked cause gets wrapped again.
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) throw (RuntimeException) cause;
            if (cause instanceof Error) throw (Error) cause;
            throw new IllegalStateException(cause);
        }
    }
}
