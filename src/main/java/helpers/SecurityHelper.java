/*
 * Holds one string constant, with no methods or state.
 */
package helpers;

/**
 * Log tag for the security provider update in SocratesApp.onCreate.
 */
public final class SecurityHelper {
    public static final String TAG = "Socrates::SecurityHelper";
}
