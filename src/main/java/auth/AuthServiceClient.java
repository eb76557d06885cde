package auth;

import android.accounts.Account;
import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;
import android.text.TextUtils;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.common.internal.GmsClient;

/**
 * Binds the auth service through the descriptor and start action below; extras built in the
 * constructor are what getGetServiceRequestExtraArgs() returns.
 */
public final class AuthServiceClient extends GmsClient<IInterface> {
  public final Bundle extras;

  public AuthServiceClient(
      Context context,
      Looper looper,
      ClientSettings clientSettings,
      Auth.AuthCredentialsOptions options,
      GoogleApiClient.ConnectionCallbacks connectionCallbacks,
      GoogleApiClient.OnConnectionFailedListener connectionFailedListener) {
    super(context, looper, 16, clientSettings, connectionCallbacks, connectionFailedListener);
    extras = options == null ? new Bundle() : new Bundle(options.zba());
  }

  @Override
  public final boolean requiresSignIn() {
    ClientSettings settings = getClientSettings();
    Account account = settings.getAccount();
    // A null account, or one with a null or empty name, makes this return false; otherwise the
    // result depends on the required scopes being non-empty.
    if (!TextUtils.isEmpty(account != null ? account.name : null)) {
      Api<?> key = Auth.CREDENTIALS_API;
      if (settings.zad().get(key) != null) {
        return !settings.getApplicableScopes(key).isEmpty();
      }
      return !settings.getRequiredScopes().isEmpty();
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
    // A local interface that is already an AuthServiceProxy is reused as is; any other binder is
    // wrapped in a new one.
    IInterface iInterface = binder.queryLocalInterface("com.google.android.gms.auth.api.internal.IAuthService");
    return iInterface instanceof AuthServiceProxy ? (AuthServiceProxy) iInterface : new AuthServiceProxy(binder);
  }

  @Override
  public final Bundle getGetServiceRequestExtraArgs() {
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
