/*
 * Filters events and one user-property value and forwards the ones that pass to AppMeasurement
 * under the "fcm" string. Both methods do nothing when v7.a_2.b contains "fcm". An event is also
 * dropped when its name is in v7.a_2.a, or when its bundle holds any key listed in v7.a_2.c.
 */
package analytics;

import android.os.Bundle;

import com.google.android.gms.measurement.AppMeasurement;

import app.analytics.o1_2;

import j5.Preconditions;

import java.util.concurrent.ConcurrentHashMap;

public final class FcmMeasurementBridge implements MeasurementListener {
    public static volatile FcmMeasurementBridge instance;
    public final AppMeasurement measurement;

    public FcmMeasurementBridge(AppMeasurement appMeasurement) {
        Preconditions.checkNotNull(appMeasurement);
        this.measurement = appMeasurement;
        new ConcurrentHashMap<>();
    }

    @Override
    public final void onEvent(String name, Bundle params) {
        if (v7.a_2.b.contains("fcm")) {
            return;
        }
        if (v7.a_2.a.contains(name)) {
            return;
        }
        for (String key : v7.a_2.c) {
            if (params.containsKey(key)) {
                return;
            }
        }
        // For "_cmp" events the caller's bundle is modified in place: "_cis" is set to
        // "fcm_integration" before logging, so the caller sees the added key afterwards.
        if ("_cmp".equals(name)) {
            if (v7.a_2.b.contains("fcm")) {
                return;
            }
            for (String key : v7.a_2.c) {
                if (params.containsKey(key)) {
                    return;
                }
            }
            params.putString("_cis", "fcm_integration");
        }
        this.measurement.logEventInternal("fcm", name, params);
    }

    @Override
    public final void setUserProperty(String value) {
        if (v7.a_2.b.contains("fcm")) {
            return;
        }
        AppMeasurement appMeasurement = this.measurement;
        Preconditions.checkNotEmpty("fcm");
        // appMeasurement.c chooses between two write paths. The second calls service.c() and then
        // passes "fcm", "_ln", the value, true and the current wall-clock time to service.B.
        if (appMeasurement.c) {
            appMeasurement.b.a(value);
        } else {
            o1_2 service = appMeasurement.a.p();
            service.c();
            service.B("fcm", "_ln", value, true, System.currentTimeMillis());
        }
    }
}
