/*
 * Lists the authentication methods, each with a numeric code. byCode turns a code back into its
 * constant, and toString returns the code rather than the constant's name.
 */
package app.model2;

import android.util.SparseArray;

import java.util.EnumSet;

public enum AuthMethod
{
    None(0),
    Password(1),
    Pin(2),
    VoiceRegistration(3),
    VoiceRegistered(4),
    TwoFactor(5);

    public int code;

    private AuthMethod(int code) { this.code = code; }

    @Override
    public final String toString() { return String.format("%d", code); }

    public static final SparseArray<AuthMethod> byCode = new SparseArray<AuthMethod>();

    /**
     * This block runs after all constants exist, so each one is registered by its code.
     */
    static
    {
        for (AuthMethod authMethod : EnumSet.allOf(AuthMethod.class))
        {
            byCode.put(authMethod.code, authMethod);
        }
    }
}
