/*
 * Binder proxy for IObjectWrapper; asInterface returns one when the binder has no local
 * implementation.
 */
package app.map.lifecycle;

import android.os.IBinder;
import ipc.RemoteProxy;

public final class IObjectWrapperProxy extends RemoteProxy implements IObjectWrapper {
  public IObjectWrapperProxy(IBinder impl) {
    super(impl, "com.google.android.gms.dynamic.IObjectWrapper", 0);
  }

}
