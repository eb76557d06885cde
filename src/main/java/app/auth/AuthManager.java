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

import y.i_2;

public final class AuthManager {
    public final AtomicReference<bf.d_2> pendingRequest;
    public final AtomicReference<o.c_2> customTabsSession;
    public final AuthStateStore authStateStore;
    public int toolbarColor;
    public net.openid.appauth.c_2 authService;
    public final Runnable completionAction;
    public final Callback<Exception> errorHandler;
    public ExecutorService executor;
    public Uri redirectUri;

    public AuthManager(FragmentActivity context, y.a_2 onSuccess, AuthResultHandler onError) {
        this.pendingRequest = new AtomicReference<>();
        this.customTabsSession = new AtomicReference<>();
        // -1 means no color is set; it is also the int value of opaque white.
        this.toolbarColor = -1;
        completionAction = onSuccess;
        errorHandler = onError;
        executor = Executors.newSingleThreadExecutor();

        // Reuse the shared store while something still holds it; the weak reference lets it be
        // collected otherwise.
        AtomicReference<WeakReference<AuthStateStore>> instanceRef = AuthStateStore.instanceRef;
        AuthStateStore store = instanceRef.get().get();
        if (store == null) {
            // The application context keeps the store from holding on to the calling screen.
            Context applicationContext = context.getApplicationContext();
            store = new AuthStateStore(applicationContext);
            instanceRef.set(new WeakReference<>(store));
        }
        authStateStore = store;
        bf.b_2 serviceConfig = new bf.b_2(s7.a_2.h, df.b_2.a, Boolean.FALSE);
        authService = new net.openid.appauth.c_2(context, serviceConfig);
    }

    /**
     * Needs authState.a() to be non-null; DiscoveryTask only calls this when it is.
     */
    public void buildRequest() {
        net.openid.appauth.a_2 authState = authStateStore.getAuthState();
        bf.d_2.a_2 builder = new bf.d_2.a_2(
                authState.a(),
                AuthConfig.redirectUri);

        // Scopes are given as one space-separated string.
        String scope = "openid email profile offline_access";
        if (TextUtils.isEmpty(scope)) {
            builder.e = null;
        } else {
            // Splitting on one or more spaces keeps doubled spaces from making empty scopes, e.g.
            // "openid  email" gives [openid, email].
            String[] scopes = scope.split(" +");
            builder.e = a0.b_2.n(Arrays.asList(scopes == null ? new String[0] : scopes));
        }
        builder.k = bf.a_2.b(null, bf.d_2.s);
        // The extra parameters are copied and frozen, so later changes to the builder map do not
        // reach the request.
        pendingRequest.set(new bf.d_2(builder.a, builder.b, builder.c, builder.d, null, null, null, null, builder.e,
                builder.f, builder.g, builder.h, builder.i, builder.j, null, null, null,
                Collections.unmodifiableMap(new HashMap<>(builder.k))));
        // The intent is ready before completionAction runs, so the action can launch it at once.
        customTabsSession.set(createCustomTabIntent(pendingRequest.get().d()));
        completionAction.run();
    }

    public o.c_2 createCustomTabIntent(Uri uri) {
        net.openid.appauth.c_2 service = authService;
        Uri[] uris = {uri};
        // A disposed service cannot make sessions; using it throws.
        if (service.e) {
            throw new IllegalStateException("Service has been disposed and rendered inoperable");
        }
        cf.e_2 tabManager = service.c;
        // Give the browser connection a moment to come up before creating a session.
        try {
            // Waits at most one second; on timeout it goes on with whatever client is present,
            // possibly none.
            tabManager.c.await(1L, TimeUnit.SECONDS);
        } catch (InterruptedException ex) {
            ef.a_2.b().c(4, null, "Interrupted while waiting for browser connection", new Object[0]);
            // Counting down after an interrupt keeps later waits from blocking on the same latch.
            tabManager.c.countDown();
        }
        o.b_2 client = tabManager.b.get();
        o.e_2 authTabSession;
        if (client != null) {
            o.a_2 sessionCallback = new o.a_2();
            boolean created;
            try {
                created = client.a.S(sessionCallback);
            } catch (RemoteException ex) {
                created = false;
            }
            // A session exists only if the client accepts the callback; a RemoteException counts
            // as refusal.
            authTabSession = created ? new o.e_2(client.a, sessionCallback, client.b) : null;
            if (authTabSession != null) {
                // Tell the browser which URI is likely to be opened.
                List<Bundle> otherLikelyBundles = Collections.emptyList();
                Uri likelyUri = uris[0];
                Bundle mayLaunchExtras = new Bundle();
                PendingIntent sessionId = authTabSession.d;
                if (sessionId != null) {
                    mayLaunchExtras.putParcelable("android.support.customtabs.extra.SESSION_ID", sessionId);
                }
                try {
                    // A failed warm-up is ignored; the intent is still built.
                    authTabSession.a.U(authTabSession.b, likelyUri, mayLaunchExtras, otherLikelyBundles);
                } catch (RemoteException ex) {
                }
            } else {
                ef.a_2.b().c(5, null, "Failed to create custom tabs session through custom tabs client", new Object[0]);
            }
        } else {
            authTabSession = null;
        }

        Integer toolbarColor = this.toolbarColor != -1 ? this.toolbarColor : null;

        Bundle colorScheme = null;
        if (toolbarColor != null) {
            colorScheme = new Bundle();
            Integer colorInt = toolbarColor;
            // Toolbar and navigation bar get a forced opaque alpha, e.g. 0x00336699 becomes
            // 0xFF336699; the secondary toolbar keeps the value as given.
            Integer toolbarColorValue = colorInt | 0xFF000000;
            Integer secondaryToolbarColorValue = colorInt;
            Integer navigationBarColorValue = colorInt| 0xFF000000;
            if (toolbarColorValue != null) {
                colorScheme.putInt("android.support.customtabs.extra.TOOLBAR_COLOR", toolbarColorValue);
            }
            if (secondaryToolbarColorValue != null) {
                colorScheme.putInt("android.support.customtabs.extra.SECONDARY_TOOLBAR_COLOR", secondaryToolbarColorValue);
            }
            if (navigationBarColorValue != null) {
                colorScheme.putInt("androidx.browser.customtabs.extra.NAVIGATION_BAR_COLOR", navigationBarColorValue);
            }
        }

        Intent intent = new Intent(Intent.ACTION_VIEW);
        if (authTabSession != null) {
            // Ties the intent to the browser that owns the session.
            intent.setPackage(authTabSession.c.getPackageName());
            a.a_2.a_3 sessionBinder = (a.a_2.a_3) authTabSession.b;
            PendingIntent sessionId = authTabSession.d;
            Bundle sessionExtras = new Bundle();
            i_2.b(sessionExtras, "android.support.customtabs.extra.SESSION", sessionBinder);
            if (sessionId != null) {
                sessionExtras.putParcelable("android.support.customtabs.extra.SESSION_ID", sessionId);
            }
            intent.putExtras(sessionExtras);
        }
        intent.putExtra("android.support.customtabs.extra.SHARE_MENU_ITEM", false);
        intent.putExtra("android.support.customtabs.extra.ENABLE_URLBAR_HIDING", true);
        intent.putExtra("android.support.customtabs.extra.TITLE_VISIBILITY", 0);
        // The session extra is always present, with a null binder when there is no session.
        if (!intent.hasExtra("android.support.customtabs.extra.SESSION")) {
            Bundle session = new Bundle();
            i_2.b(session, "android.support.customtabs.extra.SESSION", null);
            intent.putExtras(session);
        }
        intent.putExtra("android.support.customtabs.extra.EXTRA_ENABLE_INSTANT_APPS", false);
        intent.putExtras(new Bundle());
        if (colorScheme != null) {
            intent.putExtras(colorScheme);
        }
        intent.putExtra("androidx.browser.customtabs.extra.SHARE_STATE", 2);
        o.c_2 customTabsIntent = new o.c_2(intent);
        intent.setData(uri);
        return customTabsIntent;
    }
}
