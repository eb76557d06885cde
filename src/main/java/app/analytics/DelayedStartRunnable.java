/*
 * A Runnable that, when run, calls start() on the core reached through the MeasurementRunner it
 * was given.
 */
package app.analytics;

public final class DelayedStartRunnable implements Runnable {
    public final MeasurementRunner runner;

    public DelayedStartRunnable(MeasurementRunner measurementCore, boolean z) {
        this.runner = measurementCore;
    }

    @Override // java.lang.Runnable
    public final void run() {
        this.runner.core.start();
    }
}
