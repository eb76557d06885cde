/*
 * Adds one throwable to another's suppressed list, choosing between the JDK call and the Kotlin
 * platform fallback by the Android SDK level. The level is read once, by reflection, when the
 * holder class is first used.
 */
package app.compat.throwable;

import kotlin.jvm.internal.Intrinsics;

import java.lang.reflect.Field;

public class ThrowableSuppressionStrategy extends kotlin.internal.PlatformImplementations {

    public static final class SdkIntHolder {
        public static final Integer sdkInt;

        static {
            Integer version;

            try {
                // Reflection keeps this class loadable off Android; any failure, such as the class
                // not existing, leaves the level null.
                Class<?> buildVersion = Class.forName("android.os.Build$VERSION");
                Field sdkIntField = buildVersion.getField("SDK_INT");
                Object value = sdkIntField.get(null);
                version = (value instanceof Integer) ? (Integer) value : null;
            } catch (Throwable thr) {
                version = null;
            }

            Integer validSdkInt = null;

            // Zero or negative levels count as unknown and become null.
            if (version != null && version > 0) {
                validSdkInt = version;
            }

            sdkInt = validSdkInt;
        }
    }

    @Override
    public final void addSuppressed(Throwable cause, Throwable exception) {
        Intrinsics.checkNotNullParameter(cause, "cause");
        Intrinsics.checkNotNullParameter(exception, "exception");
        Integer sdkInt = SdkIntHolder.sdkInt;
        // Example: SDK 18 gives false and uses the superclass fallback; a null level gives true.
        boolean hasApi19 = sdkInt == null || sdkInt >= 19;

        /* API 19 and up, or an unknown SDK level, support suppressed exceptions. */
        if (hasApi19) {
            cause.addSuppressed(exception);
        } else {
            super.addSuppressed(cause, exception);
        }
    }

}
