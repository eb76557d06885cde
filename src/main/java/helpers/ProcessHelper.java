/*
 * Holds one string constant, with no methods or state.
 */
package helpers;

/**
 * Log tag for the process-name lookup in SocratesApp.onCreate.
 */
public final class ProcessHelper {
    public static final String TAG = "Socrates::ProcessHelper";
}
