/*
 * Shared set-up for the Robolectric tests. server() starts the back end once and publishes its URL
 * and two random keys as system properties. bindRunService makes bindService for RunService
 * receive a real binder. forgetProcessState clears the app's process-wide singletons, by
 * reflection and by direct assignment. waitFor pumps the main looper while polling a condition,
 * and server() must run before anything reads the properties it sets.
 */
package com.zalmevia.socrates;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.security.SecureRandom;
import java.util.Base64;
import java.util.function.BooleanSupplier;

import server.StandInServer;

/**
 * What every test needs: the back-end stand-in on a free port of this machine, the setting that
 * points the app's hosts at it, keys made at random for this run, and a wait that runs the main
 * looper while the app's requests travel.
 */
final class TestEnv {
    /**
     * There is one server per loaded TestEnv class. Tests read this field directly, so it stays
     * null until server() has run.
     */
    static StandInServer server;

    private TestEnv() {
    }

    private static String ekey, akey;

    /**
     * The settings are set again on every call: test classes that run in another Robolectric
     * sandbox load their own TestEnv and server, and the system properties are shared by all.
     */
    static synchronized StandInServer server() {
        // Port 0 lets the system pick a free port. The keys are made once, together with the
        // server, so every later call republishes the same values.
        if (server == null) {
            server = StandInServer.start(0);
            byte[] key = new byte[32];
            new SecureRandom().nextBytes(key);
            ekey = Base64.getEncoder().encodeToString(key);
            // The same array is refilled for the second key; this works because the first key was
            // already encoded to a string.
            new SecureRandom().nextBytes(key);
            akey = Base64.getEncoder().encodeToString(key);
        }
        System.setProperty("socrates.server", server.baseUrl());
        System.setProperty("socrates.ekey", ekey);
        System.setProperty("socrates.akey", akey);
        return server;
    }

    /**
     * Binding to the app's RunService returns that service's own binder, as the system would
     * (Robolectric otherwise connects a null binder).
     */
    static void bindRunService() {
        // A separate RunService instance is created here, not one the app starts. bindService for
        // this exact intent then receives that instance's onBind result.
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        com.zalmevia.socrates.services.RunService service =
                org.robolectric.Robolectric.buildService(com.zalmevia.socrates.services.RunService.class).create().get();
        android.content.Intent intent = new android.content.Intent(app, com.zalmevia.socrates.services.RunService.class);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, intent.getComponent(),
                service.onBind(intent));
    }

    /**
     * Each test starts the app as a new process would: the app's process-wide singletons (the
     * pinning set-up, which refuses a second start, the API client and request queue that keep the
     * first Application, the in-memory Realm data, the shared sign-in state store) are forgotten
     * when a test ends.
     */
    static void forgetProcessState() {
        try {
            setStatic(com.datatheorem.android.trustkit.TrustKit.class, "trustKitInstance", null);
            setStatic(com.datatheorem.android.trustkit.pinning.TrustManagerBuilder.class, "baselineTrustManager", null);
            setStatic(app.network.RequestQueueHolder.class, "instance", null);
            // The Realm stores map is private to its class, so it is found by name and emptied in
            // place rather than replaced.
            java.lang.reflect.Field stores = Class.forName("io.realm.RealmStore").getDeclaredField("STORES");
            stores.setAccessible(true);
            ((java.util.Map<?, ?>) stores.get(null)).clear();
            // FileProvider keeps the paths of the app's data folder, which each test has anew.
            setStatic(androidx.core.content.FileProvider.class, "sCache", new java.util.HashMap<>());
        } catch (ReflectiveOperationException e) {
            // A missing class or field becomes a test failure instead of leaving stale state
            // behind.
            throw new AssertionError(e);
        }
        app.helpers.TrustKitPins.instance = null;
        app.auth.AuthStateStore.instanceRef.set(new java.lang.ref.WeakReference<>(null));
        com.zalmevia.socrates.api.ApiClient.instance = null;
    }

    private static void setStatic(Class<?> owner, String name, Object value) throws ReflectiveOperationException {
        java.lang.reflect.Field field = owner.getDeclaredField(name);
        // setAccessible allows private static fields to be written, and the null receiver selects
        // the static field.
        field.setAccessible(true);
        field.set(null, value);
    }

    /** Runs the main looper until the condition holds (or thirty seconds pass); returns the condition. */
    static boolean waitFor(BooleanSupplier condition) {
        // The deadline is thirty seconds of real time. Each pass idles the main looper and then
        // sleeps 20 ms, so work on other threads can finish and post back.
        long end = System.currentTimeMillis() + 30_000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return true;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // The interrupt flag is restored and the wait reports false at once.
                Thread.currentThread().interrupt();
                return false;
            }
        }
        // One last idle and check after the deadline, so a condition met during the final sleep
        // still counts.
        shadowOf(Looper.getMainLooper()).idle();
        return condition.getAsBoolean();
    }
}
