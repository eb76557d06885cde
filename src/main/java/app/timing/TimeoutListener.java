/*
 * The single no-argument method gives no way to tell a full timeout from an interrupted one.
 */
package app.timing;

/**
 * Told by DelayedCallback when its wait runs out (or is interrupted).
 */
public interface TimeoutListener {
    void onTimeout();
}
