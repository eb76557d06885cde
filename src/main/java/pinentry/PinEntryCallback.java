/*
 * Three methods must be implemented; onPinEmpty has an empty default, so an implementer overrides
 * it only when needed.
 */
package pinentry;

/**
 * Receives PIN keypad events from PinLockView: each change, a completed PIN and a cleared entry.
 */
public interface PinEntryCallback {
    void onPinChanged(int length, String pin);

    void onPinComplete(String pin);

    void onPinCleared();

    /** The entry became empty; most listeners need nothing here. */
    default void onPinEmpty() {
    }
}
