/*
 * Gives typed access to parts of the MeasurementConfig passed to the constructor. Each accessor
 * casts the stored component to MeasurementConfig and returns the part it needs.
 */
package app.analytics;

import m1.BaseComponent;

public class ServiceFacade extends BaseComponent {
    public ServiceFacade(MeasurementConfig result) {
        super(result);
    }

    public final LocalStore getStore() {
        MeasurementConfig config = (MeasurementConfig) this.component;
        // The store is initialized through MeasurementConfig before it is handed out, so callers
        // receive it ready to use.
        MeasurementConfig.initialize(config.store);
        return config.store;
    }

    @Override // m1.BaseComponent
    public final void checkThread() {
        ((MeasurementConfig) this.component).getScheduler().verifyCurrentThread();
    }

    public final void ensureInitialized() {
        ((MeasurementConfig) this.component).getClass();
    }

    public final MeasurementService getReporter() {
        return ((MeasurementConfig) this.component).getMeasurementService();
    }

    public final SessionState getUploader() {
        return ((MeasurementConfig) this.component).getSessionState();
    }

    public final AppMeasurement2 getSettings() {
        return ((MeasurementConfig) this.component).getAppSettings();
    }

    public final EventLogger getEventLogger() {
        return ((MeasurementConfig) this.component).getEventLoggerImpl();
    }
}
