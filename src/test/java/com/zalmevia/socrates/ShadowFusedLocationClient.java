/*
 * Replaces the fused location client in tests by relaying LocationManager fixes.
 * requestLocationUpdates wraps the app's LocationCallback in a LocationListener, registers it with
 * each enabled GPS or network provider on the given looper, and keeps it in a static map.
 * removeLocationUpdates uses that map to unregister the same listener. getLastLocation reads the
 * GPS provider's last fix, and every method answers with a Task that is already complete.
 */
package com.zalmevia.socrates;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stands in for Google Play services' fused location provider, which a desktop host lacks: the
 * client that LocationServices.getFusedLocationProviderClient hands out (play-services-location
 * 21.0.1) passes the fixes of the device's own LocationManager (GPS or network, as a phone's fused
 * provider does) to the app's LocationCallback on the caller's looper. Tests report a fix the way
 * the device does, through shadowOf(LocationManager).simulateLocation.
 */
@Implements(className = "com.google.android.gms.internal.location.zzbp")
public class ShadowFusedLocationClient {
    /**
     * Static, so it is shared by every client instance in the sandbox. It is keyed by the callback
     * object, so the same callback must reach removeLocationUpdates to stop its updates.
     */
    private static final Map<LocationCallback, LocationListener> LISTENERS = new HashMap<>();

    @SuppressLint("MissingPermission")
    @Implementation
    protected Task<Void> requestLocationUpdates(LocationRequest request, LocationCallback callback, Looper looper) {
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // Each fix reaches the callback as a one-element LocationResult, one call per fix.
        LocationListener listener = location -> callback.onLocationResult(LocationResult.create(Collections.singletonList(location)));
        LISTENERS.put(callback, listener);
        for (String provider : new String[] {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            // Only providers enabled at the time of the request are registered, so enabling one
            // afterwards delivers nothing to this callback. A minimum distance of 0 passes every
            // fix on, at the request's interval.
            if (lm.isProviderEnabled(provider)) {
                lm.requestLocationUpdates(provider, request.getIntervalMillis(), 0f, listener, looper);
            }
        }
        return Tasks.forResult(null);
    }

    @Implementation
    protected Task<Void> removeLocationUpdates(LocationCallback callback) {
        // An unknown or already removed callback gives null here; nothing is unregistered and the
        // task still succeeds.
        LocationListener listener = LISTENERS.remove(callback);
        if (listener != null) {
            ((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                    .removeUpdates(listener);
        }
        return Tasks.forResult(null);
    }

    @Implementation
    protected Task<Location> getLastLocation() {
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        @SuppressLint("MissingPermission")
        Location last = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        return Tasks.forResult(last);
    }
}
