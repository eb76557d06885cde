/*
 * Runs a deferred operation picked by kind, casting target and argument to the types that branch
 * expects. Kind 0 finishes a sign-in: it checks the sign-in and resolve-account results, wraps the
 * returned binder as an account accessor, passes it with the scopes to the callbacks or reports
 * failure, then disconnects the client. Kind 1 sends a conditional user property built from a
 * Bundle to the remote measurement service, kind 2 resolves a double setting for a thread waiting
 * on an AtomicReference, kind 3 installs a newly connected measurement interface, kind 4 queues a
 * service task, and any other kind hands a task result to its listener.
 */
package apiclient;

import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.text.TextUtils;
import android.util.Log;

import proto.ServiceRequest;

import com.google.android.gms.common.api.Scope;
import com.google.android.gms.measurement.internal.AppMeasurementDynamiteService;

import app.analytics.AppMeasurement2;
import app.analytics.UserAttributeParcel;
import app.analytics.EventParcel;
import app.analytics.MeasurementConstants;
import app.analytics.MeasurementService;
import app.analytics.ServiceRequest2;
import app.analytics.ServiceConnectionListener;
import app.analytics.TriggeredEventRecord;
import app.analytics.AppSettings;
import app.analytics.SessionState;
import app.analytics.ServiceResponse;
import app.analytics.MeasurementConfig;

import client.BaseGmsClient;
import client.IAccountAccessor;
import client.AccountAccessorProxy;
import client.ResolveAccountResponse;
import client.Preconditions;

import connection.ConnectionResult;

import signin.SignInResponse;

import tasks.TaskListener;
import tasks.TaskResult;
import tasks.TaskHolder;

import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;

public final class DispatchTask implements Runnable {

    /**
     * Selects the branch in run; target and argument are untyped, so a pair that does not match
     * the kind fails with ClassCastException only when run executes.
     */
    public final int kind;
    public final Object target;
    public final Object argument;

    public DispatchTask(int i, Object obj, Object obj2) {
        this.kind = i;
        this.target = obj;
        this.argument = obj2;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                ApiCall apiCall = (ApiCall) this.target;
                SignInResponse signInConnection = (SignInResponse) this.argument;
                ConnectionResult connectionResult = signInConnection.connectionResult;
                // Only a zero status code goes on; any other sign-in result is passed straight to
                // onSignInFailed by the outer else.
                if (connectionResult.statusCode == 0) {
                    ResolveAccountResponse resolveResponse = signInConnection.resolveAccountResponse;
                    Preconditions.checkNotNull(resolveResponse);
                    // The variable is reused, so the resolve-account failure branch below reports
                    // this second result rather than the sign-in one.
                    connectionResult = resolveResponse.connectionResult;
                    if (connectionResult.statusCode == 0) {
                        ApiClientCallbacks callbacks = (ApiClientCallbacks) apiCall.listener;
                        Set<Scope> set = apiCall.scopes;
                        IBinder iBinder = resolveResponse.accountAccessor;
                        // Stays null when no binder was returned, which leads to the null-response
                        // failure branch.
                        IAccountAccessor iAccountAccessor = null;
                        if (iBinder != null) {
                            // reads the stub's static field before the binder is wrapped
                            int stubCode = IAccountAccessor.Stub.code;
                            // queryLocalInterface yields the local object when the binder lives in
                            // this process; otherwise a proxy is built to carry calls across the
                            // process boundary.
                            IInterface queryLocalInterface = iBinder.queryLocalInterface("com.google.android.gms.common.internal.IAccountAccessor");
                            if (queryLocalInterface instanceof IAccountAccessor) {
                                iAccountAccessor = (IAccountAccessor) queryLocalInterface;
                            } else {
                                iAccountAccessor = new AccountAccessorProxy(iBinder);
                            }
                        }
                        // Accessor and scopes are stored on the callbacks whether or not they are
                        // connected; getRemoteService is only called now when connected is already
                        // set.
                        if (iAccountAccessor != null && set != null) {
                            callbacks.accountAccessor = iAccountAccessor;
                            callbacks.scopes = set;
                            if (callbacks.connected) {
                                callbacks.client.getRemoteService(iAccountAccessor, set);
                            }
                        } else {
                            Log.wtf("GoogleApiManager", "Received null response from onSignInSuccess", new Exception());
                            callbacks.onSignInFailed(new ConnectionResult(4));
                        }
                    } else {
                        String description = String.valueOf(connectionResult);
                        Exception exception = new Exception();
                        // A fresh Exception is logged only to capture a stack trace; the failed
                        // result then goes to the callbacks.
                        Log.wtf("SignInCoordinator", "Sign-in succeeded with resolve account failure: ".concat(description), exception);
                        ((ApiClientCallbacks) apiCall.listener).onSignInFailed(connectionResult);
                    }
                } else {
                    ((ApiClientCallbacks) apiCall.listener).onSignInFailed(connectionResult);
                }
                ((BaseGmsClient) apiCall.client).disconnect();
                return;
            case 1:
                MeasurementService measurementService = (MeasurementService) this.target;
                Bundle bundle = (Bundle) this.argument;
                // Must run on the worker thread of an initialized service; these checks come
                // before the bundle is read.
                measurementService.checkOnWorkerThread();
                measurementService.checkInitialized();
                // name, origin and value are required, so a bundle missing any of them fails here
                // before collection is even checked.
                Preconditions.checkNotNull(bundle);
                Preconditions.checkNotEmpty(bundle.getString("name"));
                Preconditions.checkNotEmpty(bundle.getString("origin"));
                Preconditions.checkNotNull(bundle.get("value"));
                // With collection disabled nothing is sent and only a debug line is logged.
                if (((MeasurementConfig) measurementService.owner).isCollectionEnabled()) {
                    String name = bundle.getString("name");
                    long triggeredTimestamp = bundle.getLong("triggered_timestamp");
                    Object value = bundle.get("value");
                    String origin = bundle.getString("origin");
                    UserAttributeParcel userAttribute = new UserAttributeParcel(name, origin, triggeredTimestamp, value);
                    EventParcel triggeredEvent;
                    EventParcel timedOutEvent;
                    EventParcel expiredEvent;
                    try {
                        // The three events differ only in their name and params keys; all share
                        // app_id and origin and pass a timestamp of 0.
                        triggeredEvent = measurementService.utils().createEvent(bundle.getString("app_id"), bundle.getString("triggered_event_name"), bundle.getBundle("triggered_event_params"), bundle.getString("origin"), 0L);
                        timedOutEvent = measurementService.utils().createEvent(bundle.getString("app_id"), bundle.getString("timed_out_event_name"), bundle.getBundle("timed_out_event_params"), bundle.getString("origin"), 0L);
                        expiredEvent = measurementService.utils().createEvent(bundle.getString("app_id"), bundle.getString("expired_event_name"), bundle.getBundle("expired_event_params"), bundle.getString("origin"), 0L);
                    } catch (IllegalArgumentException unused) {
                        // If any event fails to build, the property is dropped without logging and
                        // no record is sent.
                        return;
                    }
                    String appId = bundle.getString("app_id");
                    String recordOrigin = bundle.getString("origin");
                    // Bundle.getLong returns 0 for an absent key, so missing timestamps, timeouts
                    // or lifetimes arrive as 0 rather than failing.
                    long creationTimestamp = bundle.getLong("creation_timestamp");
                    String triggerEventName = bundle.getString("trigger_event_name");
                    long triggerTimeout = bundle.getLong("trigger_timeout");
                    long timeToLive = bundle.getLong("time_to_live");
                    TriggeredEventRecord record = new TriggeredEventRecord(appId, recordOrigin, userAttribute, creationTimestamp, false, triggerEventName, timedOutEvent, triggerTimeout, triggeredEvent, timeToLive, expiredEvent);
                    // Only reached when all three events were built; the record goes to the remote
                    // service as a single conditional property.
                    measurementService.remoteService().sendConditionalProperty(record);
                    return;
                } else {
                    measurementService.logger().debug.log("Conditional property not sent since collection is disabled");
                    return;
                }
            case 2:
                // Holding the reference's monitor is what makes the notify in finally legal, and
                // finally ensures the waiting thread is woken even if reading settings throws.
                synchronized ((AtomicReference) this.argument) {
                    try {
                        AtomicReference atomicReference = (AtomicReference) this.argument;
                        AppSettings settings = ((MeasurementService) this.target).settings();
                        SessionState session = ((MeasurementService) this.target).session();
                        session.checkInitialized();
                        String appId = session.appId;
                        MeasurementConstants.ConstantKey constantKey = MeasurementConstants.DOUBLE_SETTING;
                        double doubleValue;
                        // The labeled block exits early once a stored value parses; a null app id,
                        // an empty stored string or a NumberFormatException all fall through to
                        // resolve(null).
                        resolved: {
                            if (appId != null) {
                                String stored = settings.source.lookup(appId, constantKey.key);
                                if (!TextUtils.isEmpty(stored)) {
                                    try {
                                        // For a stored string of 2.5, parseDouble gives 2.5, which
                                        // is passed through constantKey.resolve and cast back to
                                        // Double.
                                        doubleValue = (Double) constantKey.resolve(Double.parseDouble(stored));
                                        break resolved;
                                    } catch (NumberFormatException unused2) {
                                    }
                                }
                            }
                            doubleValue = (Double) constantKey.resolve(null);
                        }
                        // Set before finally runs notify, so the woken thread reads the resolved
                        // value.
                        atomicReference.set(doubleValue);
                    } finally {
                        ((AtomicReference) this.argument).notify();
                    }
                }
                return;
            case 3:
                // The connecting flag is cleared under the listener's lock whether or not the
                // response is used.
                synchronized ((ServiceConnectionListener) this.target) {
                    ((ServiceConnectionListener) this.target).connecting = false;
                    // If the service already reports a connection, the new response is ignored.
                    if (!((ServiceConnectionListener) this.target).service.isConnected()) {
                        ((ServiceConnectionListener) this.target).service.logger().debug.log("Connected to remote service");
                        AppMeasurement2 appMeasurement2 = ((ServiceConnectionListener) this.target).service;
                        ServiceResponse serviceResponse = (ServiceResponse) this.argument;
                        appMeasurement2.checkOnWorkerThread();
                        Preconditions.checkNotNull(serviceResponse);
                        // The response becomes the remote interface before onConnected and
                        // flushPending run, so both see the new connection.
                        appMeasurement2.remoteInterface = serviceResponse;
                        appMeasurement2.onConnected();
                        appMeasurement2.flushPending();
                    }
                }
                return;
            case 4:
                // The host's measurement client must be on its worker thread and initialized
                // before it builds its own request and queues a ServiceTask carrying both
                // requests.
                AppMeasurement2 serviceClient = ((AppMeasurementDynamiteService) this.target).host.serviceClient();
                ServiceRequest serviceRequest = (ServiceRequest) this.argument;
                serviceClient.checkOnWorkerThread();
                serviceClient.checkInitialized();
                ServiceRequest2 request = serviceClient.buildRequest(false);
                serviceClient.enqueue(new ServiceTask(serviceClient, request, serviceRequest, 2));
                return;
            default:
                // The listener is read and invoked while holding the holder's lock; when none is
                // set the result is dropped.
                synchronized (((TaskHolder) this.target).lock) {
                    TaskListener taskListener = ((TaskHolder) this.target).listener;
                    if (taskListener != null) {
                        taskListener.onComplete((TaskResult) this.argument);
                    }
                }
                return;
        }
    }
}
