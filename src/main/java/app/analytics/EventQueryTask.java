/*
 * A Callable that makes sure the core is ready and then queries the database for stored params.
 * The app id comes from the request, and the name and origin come from the caller.
 */
package app.analytics;

import java.util.concurrent.Callable;

public final class EventQueryTask implements Callable {
    public final String name;
    public final ServiceRequest2 event;
    public final String origin;
    public final MeasurementHost owner;

    public EventQueryTask(MeasurementHost measurementHost, ServiceRequest2 serviceRequest2, String str, String str2) {
        owner = measurementHost;
        event = serviceRequest2;
        name = str;
        origin = str2;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() {
        // The core must be ready before getDatabase is used.
        owner.core.ensureReady();
        return owner.core.getDatabase().queryParams(event.appId, name, origin);
    }
}
