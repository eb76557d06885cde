/*
 * A MeasurementTaskBase whose isEnabled always returns false; it adds nothing else.
 */
package app.analytics;

public final class NoOpTask extends MeasurementTaskBase {
    public NoOpTask(MeasurementCore measurementCore) {
        super(measurementCore);
    }

    @Override // app.analytics.MeasurementTaskBase
    public final boolean isEnabled() {
        return false;
    }
}
