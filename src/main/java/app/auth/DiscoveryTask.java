/*
 * Resets an AuthManager for a fresh login and then either calls buildRequest or starts OpenID
 * discovery. When discovery is needed, its result goes to a ResultCallback created with 5 and the
 * manager.
 */
package app.auth;

import android.content.Context;
import android.net.Uri;

import app.audio.player.ResultCallback;

import net.openid.appauth.AppAuthConfiguration;
import net.openid.appauth.AuthorizationService;
import net.openid.appauth.AuthorizationServiceConfiguration;
import net.openid.appauth.Preconditions;
import net.openid.appauth.browser.AnyBrowserMatcher;
import net.openid.appauth.connectivity.DefaultConnectionBuilder;

/**
 * Rebuilds the auth service from scratch, then builds the request directly if the stored state
 * already yields getAuthorizationServiceConfiguration(), otherwise runs discovery first.
 */
public final class DiscoveryTask implements Runnable {
    public final AuthManager manager;
    public final Context context;
    public DiscoveryTask(AuthManager manager, Context context) {
        this.manager = manager;
        this.context = context;
    }
    @Override
    public void run() {
        AuthManager _this = manager;
        AuthorizationService authService = _this.authService;
        if (authService != null) {
            // Disposing the old service first lets it release its browser connection before the
            // replacement service is created.
            authService.dispose();
        }
        AppAuthConfiguration serviceConfig = new AppAuthConfiguration.Builder()
                .setBrowserMatcher(AnyBrowserMatcher.INSTANCE)
                .setConnectionBuilder(ServerConnectionBuilder.INSTANCE)
                .setSkipIssuerHttpsCheck(false)
                .build();
        _this.authService = new AuthorizationService(context, serviceConfig);
        // Clearing these stops a request built for the disposed service from being launched.
        // buildRequest sets both again.
        _this.pendingRequest.set(null);
        _this.customTabsSession.set(null);
        // A configuration kept from an earlier discovery in the stored state lets the network
        // fetch be skipped.
        if (_this.authStateStore.getAuthState().getAuthorizationServiceConfiguration() != null) {
            _this.buildRequest();
        } else {
            Uri discoveryUri = AuthConfig.issuerUri;
            ResultCallback discoveryCallback = new ResultCallback(5, _this);
            // Adds the segments .well-known and openid-configuration after the issuer's realm
            // path.
            Uri uri = discoveryUri.buildUpon().appendPath(".well-known").appendPath("openid-configuration").build();
            Preconditions.checkNotNull(uri, "openIDConnectDiscoveryUri cannot be null");
            // The fetch runs asynchronously, so run returns before discoveryCallback gets the
            // configuration or an error.
            AuthorizationServiceConfiguration.fetchFromUrl(uri, discoveryCallback, ServerConnectionBuilder.INSTANCE);
        }
    }
}
