/*
 * Sends one request to the bound measurement service: action 0 resets data, and any other action
 * sends the measurement-enabled setting. A null bound service or a RemoteException is logged
 * rather than thrown, so the task always returns normally on its worker.
 */
package app.analytics;

import android.os.RemoteException;

public final class ServiceTask implements Runnable {
    public final ServiceRequest2 config;
    public final AppMeasurement2 service;
    public final int action;

    @Override
    public final void run() {
        switch (action) {
            case 0: {
                MeasurementService measurementService = this.service.boundService;
                if (measurementService == null) {
                    this.service.getLogger().error.log("Failed to reset data on the service; null service");
                } else {
                    try {
                        measurementService.resetData(this.config);
                    }
                    catch (RemoteException remoteException) {
                        this.service.getLogger().error.logValue(remoteException, "Failed to reset data on the service");
                    }
                    // Reached whether or not resetData threw, so a failed reset still marks the
                    // service active.
                    this.service.markActive();
                }
                break;
            }
            default: {
                MeasurementService measurementService = this.service.boundService;
                if (measurementService == null) {
                    this.service.getLogger().error.log("Failed to send measurementEnabled to service");
                } else {
                    try {
                        measurementService.sendMeasurementEnabled(this.config);
                        // Unlike the reset path, markActive is skipped when the call throws.
                        this.service.markActive();
                    }
                    catch (RemoteException remoteException) {
                        this.service.getLogger().error.logValue(remoteException, "Failed to send measurementEnabled to the service");
                    }
                }
            }
        }
    }

    /**
     * action selects the branch in run, and only 0 is treated specially.
     */
    public ServiceTask(AppMeasurement2 appMeasurement, ServiceRequest2 serviceRequest2, int action) {
        this.action = action;
        this.service = appMeasurement;
        this.config = serviceRequest2;
    }
}
