/*
 * Delivers one user attribute to the bound measurement service on a worker, and logs and drops it
 * when no service is bound.
 */
package app.analytics;

public final class UserAttributeTask implements Runnable {
    public final UserAttributeParcel attribute;
    public final boolean flag;
    public final ServiceRequest2 config;
    public final AppMeasurement2 service;

    @Override
    public final void run() {
        MeasurementService measurementService = service.boundService;
        if (measurementService == null) {
            service.getLogger().error.log("Discarding data. Failed to set user attribute");
        } else {
            // When flag is true, a null attribute is sent in place of the stored one; the request
            // config goes along in both cases.
            service.sendUserAttribute(measurementService, this.flag ? null : this.attribute, this.config);
            this.service.markActive();
        }
    }

    public UserAttributeTask(AppMeasurement2 appMeasurement, boolean flag, UserAttributeParcel userAttributeParcel, ServiceRequest2 serviceRequest) {
        this.service = appMeasurement;
        this.flag = flag;
        this.attribute = userAttributeParcel;
        this.config = serviceRequest;
    }
}
