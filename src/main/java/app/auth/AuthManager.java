/*
 * Prepares the browser step of an OAuth authorization-code login. The constructor reuses or
 * creates the shared AuthStateStore and builds an AuthorizationService. buildRequest reads the
 * stored state, builds the request from AuthConfig and a Custom Tabs intent for its URI, and
 * stores both in atomic references before running the success action. DiscoveryTask replaces
 * authService and clears both references before it calls buildRequest, so a caller sees either a
 * matched request and intent or nothing.
 */
package app.auth;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import app.screens.AuthResultHandler;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import androidx.browser.customtabs.CustomTabColorSchemeParams;
import androidx.browser.customtabs.CustomTabsIntent;

import net.openid.appauth.AppAuthConfiguration;
import net.openid.appauth.AuthState;
import net.openid.appauth.AuthorizationRequest;
import net.openid.appauth.AuthorizationService;
import net.openid.appauth.ResponseTypeValues;
import net.openid.appauth.browser.AnyBrowserMatcher;
import net.openid.appauth.connectivity.DefaultConnectionBuilder;

public final class AuthManager {
    /**
     * Set by buildRequest and reset to null by DiscoveryTask; completionAction runs only after
     * this is set.
     */
    public final AtomicReference<AuthorizationRequest> pendingRequest;
    /**
     * Built from the URI of pendingRequest, so it always describes the request that was current
     * when it was built.
     */
    public final AtomicReference<CustomTabsIntent> customTabsSession;
    public final AuthStateStore authStateStore;
    /**
     * Stays at -1 unless changed from outside, and createCustomTabIntent checks it on every call.
     */
    public int toolbarColor;
    public AuthorizationService authService;
    public final Runnable completionAction;
    public final Callback<Exception> errorHandler;
    public ExecutorService executor;
    public Uri endSessionUri;

    public AuthManager(FragmentActivity context, Runnable onSuccess, AuthResultHandler onError) {
        this.pendingRequest = new AtomicReference<>();
        this.customTabsSession = new AtomicReference<>();
        this.toolbarColor = -1;
        completionAction = onSuccess;
        errorHandler = onError;
        executor = Executors.newSingleThreadExecutor();

        // The store is shared through a weak reference. It is reused while some object still holds
        // it and is recreated from SharedPreferences once it has been collected.
        AtomicReference<WeakReference<AuthStateStore>> instanceRef = AuthStateStore.instanceRef;
        AuthStateStore store = instanceRef.get().get();
        if (store == null) {
            // The application context is used so that the cached store does not keep this activity
            // alive.
            Context applicationContext = context.getApplicationContext();
            store = new AuthStateStore(applicationContext);
            instanceRef.set(new WeakReference<>(store));
        }
        authStateStore = store;
        AppAuthConfiguration serviceConfig = new AppAuthConfiguration.Builder()
                .setBrowserMatcher(AnyBrowserMatcher.INSTANCE)
                .setConnectionBuilder(ServerConnectionBuilder.INSTANCE)
                .setSkipIssuerHttpsCheck(false)
                .build();
        authService = new AuthorizationService(context, serviceConfig);
    }

    /**
     * Needs authState.getAuthorizationServiceConfiguration() to be non-null; DiscoveryTask only calls this when it is.
     */
    public void buildRequest() {
        // Loads and caches the state from SharedPreferences on first use, or starts a new empty
        // state.
        AuthState authState = authStateStore.getAuthState();
        AuthorizationRequest.Builder builder = new AuthorizationRequest.Builder(
                authState.getAuthorizationServiceConfiguration(),
                AuthConfig.clientId,
                ResponseTypeValues.CODE,
                AuthConfig.redirectUri);

        // Scopes are given as one space-separated string.
        String scope = "openid email profile offline_access";
        if (TextUtils.isEmpty(scope)) {
            builder.setScope(null);
        } else {
            // Splitting on runs of spaces turns the scope string into four scopes, and repeated
            // spaces give no empty entries.
            String[] scopes = scope.split(" +");
            builder.setScopes(Arrays.asList(scopes == null ? new String[0] : scopes));
        }
        builder.setAdditionalParameters(null);
        // The request must be stored before the next line, which reads it back to build the tab
        // intent for its URI.
        pendingRequest.set(builder.build());
        customTabsSession.set(createCustomTabIntent(pendingRequest.get().toUri()));
        // Runs only after both references are set, so the success action can launch the stored
        // intent.
        completionAction.run();
    }

    public CustomTabsIntent createCustomTabIntent(Uri uri) {
        // AuthorizationService builds the tab on a session warmed up for the likely URI; a disposed
        // service throws here.
        CustomTabsIntent.Builder builder = authService.createCustomTabsIntentBuilder(uri);
        // Lets the address bar scroll away while the page scrolls.
        builder.setUrlBarHidingEnabled(true);
        builder.setShareState(CustomTabsIntent.SHARE_STATE_OFF);
        builder.setInstantAppsEnabled(false);

        // -1 means no color is set. Toolbar and navigation bar get a forced opaque alpha, e.g.
        // 0x00336699 becomes 0xFF336699; the secondary toolbar keeps the value as given.
        if (this.toolbarColor != -1) {
            builder.setDefaultColorSchemeParams(new CustomTabColorSchemeParams.Builder()
                    .setToolbarColor(this.toolbarColor | 0xFF000000)
                    .setSecondaryToolbarColor(this.toolbarColor)
                    .setNavigationBarColor(this.toolbarColor | 0xFF000000)
                    .build());
        }

        // setData puts the authorization URI on the intent, so launching it opens the login page.
        CustomTabsIntent customTabsIntent = builder.build();
        customTabsIntent.intent.setData(uri);
        return customTabsIntent;
    }
}
