package app.map.lifecycle;

import android.os.IBinder;
import android.os.IInterface;
import ipc.RemoteStub;

/**
 * Binder interface of a wrapped object.
 */
public interface IObjectWrapper extends IInterface {
  /**
   * Binder-side base of IObjectWrapper.
   */
  public static abstract class IObjectWrapperStub extends RemoteStub implements IObjectWrapper {
    public IObjectWrapperStub() {
      // This descriptor must match the one used by asInterface and the proxy.
      super("com.google.android.gms.dynamic.IObjectWrapper");
    }

    /**
     * Returns the local implementation behind the binder if there is one, else a proxy for it.
     */
    public static IObjectWrapper asInterface(IBinder obj) {
      // A null binder gives null.
      if (obj == null) {
        return null;
      }
      IInterface localInterface =
          obj.queryLocalInterface("com.google.android.gms.dynamic.IObjectWrapper");
      // A binder in the same process returns its local object; any other goes through a proxy.
      if (localInterface instanceof IObjectWrapper) {
        return (IObjectWrapper) localInterface;
      }
      return new IObjectWrapperProxy(obj);
    }

  }
}
