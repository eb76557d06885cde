/*
 * Wraps a remote IBinder as a RemoteProxy for the auth service, tagged with that service's
 * interface descriptor.
 */
package auth;

import android.os.IBinder;

import ipc.RemoteProxy;

/**
 * The auth service's binder on the client side, under the descriptor AuthServiceClient binds.
 */
public final class AuthServiceProxy extends RemoteProxy {
  public AuthServiceProxy(IBinder remote) {
    super(remote, "com.google.android.gms.auth.api.internal.IAuthService", 0);
  }
}
