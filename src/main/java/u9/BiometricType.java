/*
 * A single constant, so VOICE.ordinal() is 0 and values() has length 1.
 */
package u9;

/**
 * Kind of biometric sample sent to the enrol and verify endpoints (the "type" form field, sent as
 * the constant's name). Only voice samples are recorded by the app.
 */
public enum BiometricType {
    VOICE
}
