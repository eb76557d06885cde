package auth;

import android.accounts.Account;
import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;
import android.text.TextUtils;

import apiclient.k_2;

import j5.ClientSettings;
import j5.g_2;

import auth.b_2;

/**
 * Binds the auth service through the descriptor and start action below; extras built in the
 * constructor are what s() returns.
 */
public final class AuthServiceClient extends g_2 {
  public final Bundle extras;

  public AuthServiceClient(
      Context context,
      Looper looper,
      ClientSettings clientSettings,
      d5.c_2 options,
      i5.c_2 connectionCallbacks,
      k_2 connectionFailedListener) {
    super(context, looper, 16, clientSettings, connectionCallbacks, connectionFailedListener);
    extras = options == null ? new Bundle() : new Bundle((Bundle) null);
  }

  @Override
  public final boolean l() {
    ClientSettings settings = this.y;
    Account account = settings.a;
    // A null account, or one with a null or empty name, makes this return false; otherwise the
    // result depends on settings.b being non-empty.
    if (!TextUtils.isEmpty(account != null ? account.name : null)) {
      h5.a_2 key = d5.b_2.a;
      if (settings.d.get(key) != null) {
        throw null;
      }
      return !settings.b.isEmpty();
    }
    return false;
  }

  @Override
  public final int getMinApkVersion() {
    return 12451000;
  }

  @Override
  public final IInterface createServiceInterface(IBinder binder) {
    if (binder == null) {
      return null;
    }
    // A local interface that is already a b_2 is reused as is; any other binder is wrapped in a
    // new b_2.
    IInterface iInterface = binder.queryLocalInterface("com.google.android.gms.auth.api.internal.IAuthService");
    return iInterface instanceof b_2 ? (b_2) iInterface : new b_2(binder);
  }

  @Override
  public final Bundle s() {
    return extras;
  }

  @Override
  public final String getServiceDescriptor() {
    // Must match the descriptor queried in createServiceInterface, or the local lookup never
    // matches.
    return "com.google.android.gms.auth.api.internal.IAuthService";
  }

  @Override
  public final String getStartServiceAction() {
    return "com.google.android.gms.auth.service.START";
  }
}
