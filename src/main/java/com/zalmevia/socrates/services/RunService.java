/*
 * Bound service whose onBind hands every client the same binder instance.
 */
package com.zalmevia.socrates.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Bound service that runs in its own process (":runService", see SocratesApp.onCreate) and
 * answers IRunService.isRunning for RootDetector's hidden-root check. HomeActivity binds it in
 * onStart and unbinds in onStop.
 */
public class RunService extends Service {

    /**
     * One binder is created with each service instance, so all bindings to that instance share it.
     */
    public final RunServiceBinder binder = new RunServiceBinder();

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
