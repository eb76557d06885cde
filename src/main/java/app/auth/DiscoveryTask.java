package app.auth;

import android.content.Context;
import android.net.Uri;

import app.audio.player.ResultCallback;

/**
 * Rebuilds the auth service from scratch, then builds the request directly if the stored state
 * already yields a(), otherwise runs discovery first.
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
        net.openid.appauth.c_2 authService = _this.authService;
        if (authService != null) {
            // Dispose the old service before replacing it so its connection is not left open.
            authService.a();
        }
        bf.b_2 serviceConfig = new bf.b_2(s7.a_2.h, df.b_2.a, Boolean.FALSE);
        _this.authService = new net.openid.appauth.c_2(context, serviceConfig);
        // Drop any request and intent made for the previous service.
        _this.pendingRequest.set(null);
        _this.customTabsSession.set(null);
        if (_this.authStateStore.getAuthState().a() != null) {
            _this.buildRequest();
        } else {
            Uri discoveryUri = AuthConfig.issuerUri;
            ResultCallback discoveryCallback = new ResultCallback(5, _this);
            // Discovery lives under the issuer path plus .well-known/openid-configuration.
            Uri uri = discoveryUri.buildUpon().appendPath(".well-known").appendPath("openid-configuration").build();
            a0.h_2.A(uri, "openIDConnectDiscoveryUri cannot be null");
            new net.openid.appauth.d_2.a_2(uri, discoveryCallback).execute(new Void[0]);
        }
    }
}
