/*
 * Opens the member directly; any exception from setAccessible reaches the caller.
 */
package reflection;

import java.lang.reflect.AccessibleObject;

/**
 * Before Java 9 any member can be opened directly.
 */
final class PreJava9ReflectionAccessor extends ReflectionAccessor {
  @Override
  public void makeAccessible(AccessibleObject ao) {
    ao.setAccessible(true);
  }
}
