/*
 * Opens a member when the runtime allows it and otherwise carries on without an error.
 */
package reflection;

import java.lang.reflect.AccessibleObject;

/**
 * From Java 9 on the module system may refuse to open a member; such a member stays closed.
 */
final class Java9ReflectionAccessor extends ReflectionAccessor {
  @Override
  public void makeAccessible(AccessibleObject ao) {
    try {
      // Any RuntimeException is swallowed, SecurityException included, so the member may still be
      // closed after this call.
      ao.setAccessible(true);
    } catch (RuntimeException closedByModule) {
      // InaccessibleObjectException (Java 9) is a RuntimeException.
    }
  }
}
