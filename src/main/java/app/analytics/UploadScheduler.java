/*
 * A Scheduler whose callback checks that analytics is ready, logs the start and then runs an
 * upload on the given core.
 */
package app.analytics;

public final class UploadScheduler extends Scheduler {
    public final Analytics analytics;
    public final MeasurementCore uploader;

    public UploadScheduler(Analytics analytics, MeasurementConfig component, MeasurementCore uploader) {
        super(component);
        this.analytics = analytics;
        this.uploader = uploader;
    }

    @Override // app.analytics.Scheduler
    public final void execute() {
        // The readiness check comes before the log and the upload, so neither runs when it fails.
        this.analytics.verifyReady();
        this.analytics.getLogger().info.logMessage("Starting upload from DelayedRunnable");
        this.uploader.upload();
    }
}
