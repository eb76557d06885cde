/*
 * Fetches the app instance id from the bound measurement service on a worker and hands it back
 * through a shared AtomicReference. A non-null id is also cached in user state and preferences.
 * The caller is expected to wait on the same reference object, and every exit path ends by
 * notifying it while its lock is held.
 */
package app.analytics;

import android.os.RemoteException;

import java.util.concurrent.atomic.AtomicReference;

public final class AppInstanceIdTask
implements Runnable {
    public final AtomicReference result;
    public final ServiceRequest2 config;
    public final AppMeasurement2 service;

    public AppInstanceIdTask(AppMeasurement2 appMeasurement, AtomicReference atomicReference, ServiceRequest2 serviceRequest) {
        this.service = appMeasurement;
        this.result = atomicReference;
        this.config = serviceRequest;
    }

    @Override
    public final void run() {
        // The lock on the reference is needed for the notify in the finally block to be legal.
        synchronized (this.result) {
            try {
                MeasurementService boundService = this.service.boundService;
                if (boundService != null) {
                    this.result.set(boundService.getAppInstanceId(this.config));
                    String appInstanceId = (String) this.result.get();
                    if (appInstanceId != null) {
                        this.service.getUserState().appInstanceId.set(appInstanceId);
                        this.service.getPrefs().cachedAppInstanceId.setValue(appInstanceId);
                    }
                    this.service.markActive();
                    return;
                }
                // With no bound service, or when the remote call throws, the reference is left
                // unchanged, so the woken caller sees whatever it held before.
                this.service.getLogger().error.log("Failed to get app instance id");
            } catch (RemoteException remoteException) {
                this.service.getLogger().error.logValue(remoteException, "Failed to get app instance id");
                return;
            } finally {
                // Wake up the thread waiting on the result.
                this.result.notify();
            }
        }
    }
}
