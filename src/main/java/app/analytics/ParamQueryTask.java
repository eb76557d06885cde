/*
 * A Callable that readies the core and then queries stored params for an explicitly given app id,
 * event name and origin. The result is returned as a plain Object.
 */
package app.analytics;

import java.util.concurrent.Callable;

public final class ParamQueryTask implements Callable {
    public final String appId;
    public final String eventName;
    public final String origin;
    public final MeasurementHost owner;

    public ParamQueryTask(MeasurementHost measurementHost, String str, String str2, String str3) {
        owner = measurementHost;
        appId = str;
        eventName = str2;
        origin = str3;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() {
        // ensureReady has to run before getDatabase so the query runs against a prepared core.
        owner.core.ensureReady();
        return owner.core.getDatabase().queryParams(appId, eventName, origin);
    }
}
